/*
 * Pages through a list of image URLs, with one PhotoView page per URL. For each position,
 * instantiateItem inflates a new page, sets a click listener, and adds loading and progress
 * listeners that share the page's progress TextView. It then starts the load and returns the page
 * view itself as the key, and destroyItem removes that view.
 */
package com.evrinor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrinor.R;
import com.evrinor.utils.ImageConfig;

import java.util.List;

/**
 * ImageViewPager适配器
 */
public class UniversalImagePagerAdapter extends PagerAdapter {
    Context context;
    private List<String> imageUrls;
    private ImageLoader imageLoader = ImageConfig.getImageLoader();
    private DisplayImageOptions imageOptions = ImageConfig.getPhotoOptions();

    public UniversalImagePagerAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.image_viewpager, null);
        final TextView tv_progress=(TextView) view.findViewById(R.id.tv_progress);
        final PhotoView photoView = (PhotoView) view.findViewById(R.id.photoView);
        photoView.enable();
        //设置点击事件
        photoView.setOnClickListener(new PagerPhotoClickListener(UniversalImagePagerAdapter.this));
        //加载图片
        imageLoader.displayImage(imageUrls.get(position), photoView, imageOptions, new PagerImageLoadingListener(UniversalImagePagerAdapter.this,tv_progress), new PagerImageProgressListener(UniversalImagePagerAdapter.this,tv_progress));

        viewGroup.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view as its key object.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are not reused; instantiateItem inflates a fresh page whenever a position is
        // needed again.
        container.removeView((View) object);
    }

}
