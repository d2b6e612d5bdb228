/*
 * Shows up to MAX picked images plus an add cell, working directly on the caller's list. A tap on
 * an image removes it from that list and redraws. A tap on the add cell starts ImageChooseActivity
 * for a result, passing the current count under "number"; the activity's result handler adds the
 * new paths. Cells are plain ImageViews built in code and sized from R.dimen.find_grid_cell.
 */
package com.evrinor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evrinor.R;
import com.evrinor.activity.ImageChooseActivity;
import com.evrinor.utils.ImageWork;

import java.util.ArrayList;

/**
 * The pictures picked on a form, then an add cell while fewer than nine are picked. A tap on a
 * picture removes it; a tap on the add cell opens the image chooser (request code 2, answered
 * with "path_map" in the activity's onActivityResult). The list is the caller's.
 */
public class ImageGridAdapter extends BaseAdapter {
    static final int MAX = 9;
    static final int REQUEST_PICK = 2;

    private final Activity activity;
    private final ArrayList<String> paths;
    private final ImageWork imageWork;

    public ImageGridAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
        this.imageWork = new ImageWork(activity);
    }

    @Override
    public int getCount() {
        // With 3 paths the count is 4 (three images and the add cell); with 9 it is 9, and the add
        // cell disappears.
        return paths.size() < MAX ? paths.size() + 1 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell's item is null.
        return position < paths.size() ? paths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The cast holds because every cell this adapter makes is an ImageView.
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            int size = activity.getResources().getDimensionPixelSize(R.dimen.find_grid_cell);
            cell = new ImageView(activity);
            cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (position < paths.size()) {
            imageWork.loadImage(paths.get(position), cell);
            // Listeners are replaced on every bind, because a recycled cell may have been the add
            // cell or another image.
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    paths.remove(position);
                    notifyDataSetChanged();
                }
            });
        } else {
            cell.setImageResource(R.drawable.become_add);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent pick = new Intent(activity, ImageChooseActivity.class);
                    pick.putExtra("number", paths.size());
                    activity.startActivityForResult(pick, REQUEST_PICK);
                }
            });
        }
        return cell;
    }
}
