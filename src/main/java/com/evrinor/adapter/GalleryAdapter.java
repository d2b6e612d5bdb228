/*
 * Feeds a grid with one cell per ImageInfo and loads each URL with ImageConfig's restaurant
 * display options. The list is held by reference, so the caller must notify this adapter after
 * changing it.
 */
package com.evrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evrinor.R;
import com.evrinor.bean.ImageInfo;
import com.evrinor.utils.ImageConfig;

import java.util.List;

/** A place's photos in a grid. */
public class GalleryAdapter extends BaseAdapter {
    private final Context context;
    private final List<ImageInfo> images;

    public GalleryAdapter(Context context, List<ImageInfo> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A cell is inflated only when no view is offered for reuse; the image view is looked
            // up on every call because no holder is kept.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image_grid, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_grid_image);
        ImageConfig.getImageLoader().displayImage(images.get(position).getUrl(), image, ImageConfig.getRestaurantOptions());
        return convertView;
    }
}
