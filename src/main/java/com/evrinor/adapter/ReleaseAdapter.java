/*
 * Backs a grid of chosen image paths with plain ImageViews built in code, with no layout file. The
 * ImageWork created with the adapter loads each path into its cell on every getView, and the
 * counts read the caller's list directly.
 */
package com.evrinor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evrinor.utils.ImageWork;

import java.util.ArrayList;

/** The pictures picked for a post, as square cells of the given width; the list is the caller's. */
public class ReleaseAdapter extends BaseAdapter {
    private final Activity context;
    private final int width;
    private final ArrayList<String> paths;
    private final ImageWork imageWork;

    public ReleaseAdapter(Activity context, int width, ArrayList<String> paths) {
        this.context = context;
        this.width = width;
        this.paths = paths;
        this.imageWork = new ImageWork(context);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are bare ImageViews, so a recycled convertView is the image view itself.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // Equal width and height make the cell square; center-crop fills it, and 4 px of
            // padding on each side separates neighbours.
            imageView.setLayoutParams(new AbsListView.LayoutParams(width, width));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(4, 4, 4, 4);
        }
        imageWork.loadImage(paths.get(position), imageView);
        return imageView;
    }
}
