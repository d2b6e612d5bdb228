/*
 * Shows one image per FindSquItems entry in a pager. Each page is inflated with an image view and
 * a progress text, and the shared ImageLoader loads the image from the item's path with
 * ImageConfig's display options. Both load callbacks receive that page's views, and destroyItem
 * removes the page view that instantiateItem returned as its key.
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
import com.evrinor.data.FindSquItems;
import com.evrinor.utils.ImageConfig;

import java.util.ArrayList;

/**
 * 看图用ViewPagerAdapter
 */
public class ImagePagerAdapter extends PagerAdapter {

    Context context;
    ArrayList<FindSquItems> items;

    private ImageLoader imageLoader = ImageConfig.getImageLoader();
    private DisplayImageOptions displayOptions = ImageConfig.getDisplayOptions();


    public ImagePagerAdapter(Context context, ArrayList<FindSquItems> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_pager_image, null);
        final TextView progress = (TextView) itemView.findViewById(R.id.tv_progress);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_img);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image starts hidden, and nothing in this method shows it again. Its visibility is
        // therefore left to ProgressImageListener, which receives both the image view and the
        // progress text.
        imageView.setVisibility(View.GONE);
        imageLoader.displayImage(items.get(position).getPath(), imageView, displayOptions, new ProgressImageListener(this, imageView, progress, position), new ProgressListener(this, progress));

        container.addView(itemView);
        return itemView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
