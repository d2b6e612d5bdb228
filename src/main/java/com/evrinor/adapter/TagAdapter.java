/*
 * Turns each string of the caller's tag list into one text cell. getCount and getItem read that
 * list directly, so edits to it show after notifyDataSetChanged.
 */
package com.evrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrinor.R;

import java.util.ArrayList;

/** A profile's tags, one chip each. The list is the caller's. */
public class TagAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> tags;

    public TagAdapter(Context context, ArrayList<String> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item layout's root must be a TextView, because both the recycled view and the
        // inflated one are cast to it; a recycled cell is reused as it is.
        TextView tag = (TextView) convertView;
        if (tag == null) {
            tag = (TextView) LayoutInflater.from(context).inflate(R.layout.item_tag, parent, false);
        }
        tag.setText(tags.get(position));
        return tag;
    }
}
