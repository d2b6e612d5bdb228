/*
 * Feeds one gift page's grid. Each GiftInfo supplies a drawable resource, a name and a price,
 * which is shown with the "U币" suffix. Offered views are recycled.
 */
package com.evrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.bean.GiftInfo;

import java.util.List;

/** One page of the gift panel: each gift's picture, name and price in U-coins. */
public class GiftGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<GiftInfo> gifts;

    public GiftGridAdapter(Context context, List<GiftInfo> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public GiftInfo getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The gift id is the item id, so the grid's click callbacks receive it as their id
        // argument.
        return gifts.get(position).getGiftId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, and every field is rewritten below, so no stale gift
        // stays on screen.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_gift_grid, parent, false);
        // getGiftImg goes to setImageResource, so it must be a drawable resource id; a price of 50
        // shows as "50U币".
        GiftInfo gift = gifts.get(position);
        ((ImageView) view.findViewById(R.id.iv_gift_img)).setImageResource(gift.getGiftImg());
        ((TextView) view.findViewById(R.id.tv_gift_name)).setText(gift.getName());
        ((TextView) view.findViewById(R.id.tv_gift_price)).setText(gift.getPrice() + "U币");
        return view;
    }
}
