/*
 * Shows map search results (PoiItem) in a list and turns a tap into the result of the hosting
 * screen. Each getView reuses or inflates a row, fills in the title and snippet, and sets a new
 * click listener bound to that row's item.
 */
package com.evrinor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.evrinor.R;

import java.util.ArrayList;

/**
 * Places a search found: name and address. A tap on one hands its point back to the screen that
 * asked (result code 1, extras "lat", "lng" and "name") and closes the search.
 */
public class PoiListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<PoiItem> items;

    public PoiListAdapter(Context context, ArrayList<PoiItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_poi, parent, false);
        }
        final PoiItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.poi_name)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.poi_address)).setText(item.getSnippet());
        // Set again on every bind so a recycled row answers for its current item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result without coordinates, or a host that is not an Activity, makes the tap
                // do nothing, and the screen stays open.
                if (item.getLatLonPoint() == null || !(context instanceof Activity)) {
                    return;
                }
                // The reply carries the point as doubles, read with getDoubleExtra, plus the
                // title. It goes back with result code 1, not Activity.RESULT_OK, so the caller
                // must test for 1.
                Intent data = new Intent();
                data.putExtra("lat", item.getLatLonPoint().getLatitude());
                data.putExtra("lng", item.getLatLonPoint().getLongitude());
                data.putExtra("name", item.getTitle());
                ((Activity) context).setResult(1, data);
                ((Activity) context).finish();
            }
        });
        return convertView;
    }
}
