/*
 * Supplies a fixed list of nine city names to a grid, with one TextView per cell, reusing recycled
 * cells through a tag-stored holder. The list is filled once in the constructor and is not changed
 * afterwards.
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
import java.util.List;

public class HotCityGridAdapter extends BaseAdapter {

    private Context context;

    private List<String> cities;

    public HotCityGridAdapter(Context context) {
        this.context = context;
        cities = new ArrayList<String>();
        cities.add("北京");
        cities.add("上海");
        cities.add("广州");
        cities.add("深圳");
        cities.add("杭州");
        cities.add("南京");
        cities.add("天津");
        cities.add("武汉");
        cities.add("重庆");
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    /**
     * getItem delegates here, so both return the same string. A position outside 0 to 8 throws
     * from List.get.
     */
    public String getCity(int position) {
        return cities == null ? null : cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        if (convertView == null) {
            // Passing the parent with false applies the layout's own size parameters without
            // attaching the cell; the grid adds the cell itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_city_gridview, parent, false);
            holder = new CityViewHolder();
            holder.cityName = (TextView) convertView.findViewById(R.id.tv_hot_city_name);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        holder.cityName.setText(cities.get(position));
        return convertView;
    }

    /**
     * Caches the one TextView of a cell so that rebinding a recycled cell needs no lookup.
     */
    public static class CityViewHolder {
        TextView cityName;
    }
}
