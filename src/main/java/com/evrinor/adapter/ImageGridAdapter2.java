/*
 * Shows the caller's list of picked image paths, then one add cell at position paths.size().
 * Unlike ImageGridAdapter it has no limit and sets no click handling, so taps are left to the
 * grid's own listener.
 */
package com.evrinor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evrinor.R;
import com.evrinor.utils.ImageWork;

import java.util.ArrayList;

/**
 * The pictures picked for a post, then one more cell, the add button (position paths.size());
 * the screen decides what a tap on a cell does. The list is the caller's.
 */
public class ImageGridAdapter2 extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> paths;
    private final ImageWork imageWork;

    public ImageGridAdapter2(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
        this.imageWork = new ImageWork(context);
    }

    @Override
    public int getCount() {
        // Always one more than the list, so an empty list still shows the add cell on its own.
        return paths.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Null marks the add cell, so a grid listener can tell it from an image either by this
        // value or by position.
        return position < paths.size() ? paths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are built in code as ImageViews, so a recycled view can be cast and only its
        // picture replaced.
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            int size = context.getResources().getDimensionPixelSize(R.dimen.find_grid_cell);
            cell = new ImageView(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (position < paths.size()) {
            imageWork.loadImage(paths.get(position), cell);
        } else {
            cell.setImageResource(R.drawable.become_add);
        }
        return cell;
    }
}
