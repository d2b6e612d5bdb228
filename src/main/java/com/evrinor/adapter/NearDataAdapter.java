/*
 * Lists NearData rows with a view holder per row, so each row's views are looked up once. getView
 * fills the row and gets its distance text from distance(), which takes the origin from
 * setLocation's point or from the stored "wd"/"jd" values and gives an empty string when any
 * coordinate cannot be read. A point-based list measures from the stored location until
 * setLocation is called. The photo strip gets a new ImageAdapter on every bind.
 */
package com.evrinor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.evrinor.R;
import com.evrinor.activity.DetailsActivity;
import com.evrinor.base.AppController;
import com.evrinor.data.KeepData;
import com.evrinor.data.NearData;
import com.evrinor.utils.DistanceUtils;
import com.evrinor.widget.SodukuGridView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

/**
 * Companions found by ID or near a point: head, nick, sex and age, signature, distance and their
 * photos. The distance is from the device's stored location, or, for a list near a chosen point,
 * from that point (setLocation). A tap on a row opens the companion's profile.
 */
public class NearDataAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<NearData> users;
    private final boolean fromPoint;
    /**
     * Origin given by setLocation; hasPoint stays false until the first call, so a fromPoint list
     * ignores pointLat/pointLng until then.
     */
    private double pointLat, pointLng;
    private boolean hasPoint;

    public NearDataAdapter(Context context, ArrayList<NearData> users) {
        this(context, users, false);
    }

    /** fromPoint: distances are from the point setLocation gives, once it is given. */
    public NearDataAdapter(Context context, ArrayList<NearData> users, boolean fromPoint) {
        this.context = context;
        this.users = users;
        this.fromPoint = fromPoint;
    }

    public void setLocation(double lat, double lng) {
        pointLat = lat;
        pointLng = lng;
        hasPoint = true;
        // Redraws every visible row so its distance is worked out again from the new point.
        notifyDataSetChanged();
    }

    /** Opens the profile of the companion. */
    public static void openDetails(Context context, NearData user) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("targetId", user.getLoginId());
        intent.putExtra("nick", user.getNick());
        context.startActivity(intent);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_near_user, parent, false);
            holder = new Holder();
            holder.head = (RoundedImageView) convertView.findViewById(R.id.near_user_head);
            holder.nick = (TextView) convertView.findViewById(R.id.near_user_nick);
            holder.sex = (ImageView) convertView.findViewById(R.id.near_user_sex);
            holder.age = (TextView) convertView.findViewById(R.id.near_user_age);
            holder.signature = (TextView) convertView.findViewById(R.id.near_user_signature);
            holder.distance = (TextView) convertView.findViewById(R.id.near_user_distance);
            holder.photos = (SodukuGridView) convertView.findViewById(R.id.near_user_photos);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final NearData user = users.get(position);
        // The head comes through the shared Volley image loader, which shows the white background
        // while loading and on error.
        AppController.getInstance().getImageLoader().get(user.getHead(),
                ImageLoader.getImageListener(holder.head, R.drawable.white_bg, R.drawable.white_bg));
        holder.nick.setText(user.getNick());
        // Any sex other than exactly "man", including null, shows the woman icon.
        holder.sex.setImageResource("man".equals(user.getSex()) ? R.drawable.personal_man : R.drawable.personal_woman);
        holder.age.setText(user.getAge());
        // The literal string "null" from the server is shown as an empty signature.
        holder.signature.setText("null".equals(user.getSignature()) ? "" : user.getSignature());
        holder.distance.setText(distance(user));
        int n = user.getList_img().size();
        holder.photos.setVisibility(n == 0 ? View.GONE : View.VISIBLE);
        // At most three columns: 2 photos give 2 columns, and 5 photos give 3.
        if (n > 0) {
            int columns = Math.min(n, 3);
            holder.photos.setNumColumns(columns);
            holder.photos.setAdapter(new ImageAdapter(context, user.getList_img(), 9, holder.photos, columns));
        }
        // Set on every bind because the row view is recycled; the new listener captures this
        // position's user.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetails(context, user);
            }
        });
        return convertView;
    }

    /**
     * Latitude comes from "wd" and longitude from "jd". The result is "" instead of a distance
     * when the origin or the user's own coordinates cannot be parsed, and the second catch also
     * covers a missing location object.
     */
    private String distance(NearData user) {
        double lat, lng;
        if (fromPoint && hasPoint) {
            lat = pointLat;
            lng = pointLng;
        } else {
            try {
                lat = Double.parseDouble(KeepData.getInstance(context).getData("wd"));
                lng = Double.parseDouble(KeepData.getInstance(context).getData("jd"));
            } catch (NumberFormatException e) {
                return "";
            }
        }
        try {
            return DistanceUtils.getDistance(lat, lng, Double.parseDouble(user.getLocData().getWd()),
                    Double.parseDouble(user.getLocData().getJd()));
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * Views of one row, kept as the row's tag so a recycled row skips the lookups.
     */
    static class Holder {
        RoundedImageView head;
        TextView nick, age, signature, distance;
        ImageView sex;
        SodukuGridView photos;
    }
}
