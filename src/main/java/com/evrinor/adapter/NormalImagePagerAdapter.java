/*
 * Pages through a list of image URLs in a ViewPager, one item_pager_image layout per page.
 * instantiateItem inflates the page, hides the image and starts loading it with the shared
 * ImageLoader. It passes a load listener and a progress listener that both hold the adapter and
 * the progress text. The page view itself is the key returned to the pager, so destroyItem removes
 * that same view and isViewFromObject matches by identity.
 */
package com.evrinor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrinor.R;
import com.evrinor.utils.ImageConfig;

import java.util.List;

public class NormalImagePagerAdapter extends PagerAdapter {

    private ImageLoader imageLoader = ImageConfig.getImageLoader();
    private DisplayImageOptions displayOptions = ImageConfig.getDisplayOptions();
    Context context;
    List<String> imageUrls;

    /**
     * 初始化一些变量值
     */
    public NormalImagePagerAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View imageLayout = LayoutInflater.from(context).inflate(R.layout.item_pager_image, null);
        final TextView progressTv = (TextView) imageLayout.findViewById(R.id.tv_progress);
        final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.iv_img);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image starts hidden while the load runs; the load listener passed below receives
        // both the image view and the progress text.
        imageView.setVisibility(View.GONE);
        imageView.setOnClickListener(new ImageClickListener(this, position));
        imageLoader.displayImage(imageUrls.get(position), imageView, displayOptions,
                new ImageLoadListener(this, imageView, progressTv), new ImageProgressListener(this, progressTv));
        // The page must be added to the container before it is returned, since the pager only gets
        // the key back and matches it against its children.
        container.addView(imageLayout);
        return imageLayout;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity comparison is enough because instantiateItem returns the inflated page view
        // itself as the key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
