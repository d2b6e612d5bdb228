package com.evrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evrinor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The photo grid of the date forms: the chosen local images, then an add cell while fewer than
 * six are chosen. The screen's list is shown as it is (the screen changes it and notifies).
 */
public class ImageGridAdapter2 extends BaseAdapter {
    public static final int MAX = 6;

    private final Context context;
    private final List<String> paths;

    public ImageGridAdapter2(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size() < MAX ? paths.size() + 1 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        return position < paths.size() ? paths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image_grid, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_grid_image);
        if (position < paths.size()) {
            ImageLoader.getInstance().displayImage("file://" + paths.get(position), image);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(image);
            image.setImageResource(R.drawable.image_add);
        }
        return convertView;
    }
}
