/*
 * Shows nearby cinemas in an ExpandableListView grouped by area. Each group is a CinemaInfo, and
 * its children are the CinemaDetailsInfo entries returned by getCinemaDetailsInfoList.
 * getGroupView renders the area name with its cinema count and turns the arrow to match the
 * expanded state. getChildView renders the name, address, distance from the stored location and a
 * seat icon. Both views reuse the passed-in row and the holder in its tag when there is one.
 */
package com.evrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.bean.CinemaDetailsInfo;
import com.evrinor.bean.CinemaInfo;
import com.evrinor.data.KeepData;
import com.evrinor.utils.DistanceUtils;

import java.util.List;

/**
 * 附近电影院 Adapter
 */
public class CinemaAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<CinemaInfo> cinemas;

    public CinemaAdapter(Context context, List<CinemaInfo> cinemas) {
        this.context = context;
        this.cinemas = cinemas;
    }

    @Override
    public int getGroupCount() {
        return cinemas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // getCinemaDetailsInfoList must not return null for any group, because the child count,
        // child lookup and header text all call size or get on it.
        return cinemas.get(groupPosition).getCinemaDetailsInfoList()
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return cinemas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return cinemas.get(groupPosition).getCinemaDetailsInfoList()
                .get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group id and child id is 0, and hasStableIds returns false, so the list view must
        // not rely on ids to track rows across data changes.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        AreaViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_eat_list_title, null);
            holder = new AreaViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AreaViewHolder) convertView.getTag();
        }

        // The header shows the area followed by its cinema count. For example, an area with 3
        // cinemas reads as the area name, two spaces, then (3家).
        holder.tv_title.setText(cinemas.get(groupPosition).getArea() + "  ("
                + cinemas.get(groupPosition).getCinemaDetailsInfoList().size()
                + "家)");
        // The arrow turns 90 degrees when the group is expanded and goes back to 0 when it is not.
        // Setting it in both branches resets a recycled header.
        if (isExpanded) {
            holder.iv_img.setRotation(90);
        } else {
            holder.iv_img.setRotation(0);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        CinemaViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cinema, null);
            holder = new CinemaViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CinemaViewHolder) convertView.getTag();
        }

        CinemaDetailsInfo detailsInfo = cinemas.get(groupPosition)
                .getCinemaDetailsInfoList().get(childPosition);
        holder.tv_cinema_name.setText(detailsInfo.getNm());
        holder.tv_address.setText(detailsInfo.getAddr());

        // The location strings are read from KeepData and parsed for every child row. A missing or
        // non-numeric wd or jd value makes parseDouble throw.
        Double myLat = Double.parseDouble(KeepData.getInstance(context).getData("wd"));
        Double myLng = Double.parseDouble(KeepData.getInstance(context).getData("jd"));
        double cinemaLatitude = detailsInfo.getLat();
        double cinemaLongitude = detailsInfo.getLng();
        // The arguments are given latitude before longitude for both points, matching the order
        // CineAdapter uses with getDistance.
        String distance = DistanceUtils.getDistance(myLat, myLng,
                cinemaLatitude, cinemaLongitude);
        holder.tv_distance.setText(distance);
        // The seat icon shows only when isSell is true and is hidden otherwise, so a recycled row
        // does not keep the previous cinema's icon.
        if (detailsInfo.isSell()) {
            holder.iv_seat_icon.setVisibility(View.VISIBLE);
        } else {
            holder.iv_seat_icon.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver child clicks for every cinema row.
        return true;
    }

    class CinemaViewHolder {
        @Bind(R.id.tv_cinema_name)
        TextView tv_cinema_name;
        @Bind(R.id.iv_seat_icon)
        ImageView iv_seat_icon;
        @Bind(R.id.tv_address)
        TextView tv_address;
        @Bind(R.id.tv_distance)
        TextView tv_distance;

        public CinemaViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class AreaViewHolder {
        @Bind(R.id.tv_title)
        TextView tv_title;
        @Bind(R.id.iv_img)
        ImageView iv_img;

        public AreaViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
