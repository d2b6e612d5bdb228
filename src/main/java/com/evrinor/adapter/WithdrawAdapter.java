/*
 * Lists saved bank cards for withdrawal, one listview_withdraw row per CardData. Each row shows
 * the card's name and the card number cut down to its last four digits.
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
import com.evrinor.data.CardData;

import java.util.ArrayList;

public class WithdrawAdapter extends BaseAdapter{
    Context context;
    ArrayList<CardData> carddatas;

    public WithdrawAdapter(Context context, ArrayList<CardData> carddatas){
        this.context=context;
        this.carddatas=carddatas;
    }

    @Override
    public int getCount() {
        return carddatas.size();
    }

    @Override
    public Object getItem(int i) {
        return carddatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CardData cardData = carddatas.get(i);
        ViewHoler viewHoler;
        // Only new rows are inflated and have their views looked up. Recycled rows reuse the
        // holder saved in the tag, and on both paths the text is set again.
        if (view == null) {

            viewHoler = new ViewHoler();

            view = LayoutInflater.from(context).inflate(R.layout.listview_withdraw, null);

            viewHoler.card_id=(TextView) view.findViewById(R.id.item_withdraw_id);
            viewHoler.card_name=(TextView) view.findViewById(R.id.item_withdraw_name);
            viewHoler.card_logo=(ImageView) view.findViewById(R.id.item_withdraw_logo);
            view.setTag(viewHoler);
        } else {

            viewHoler = (ViewHoler) view.getTag();
        }
        // Keeps the last four characters after the 尾号 prefix: a number ending in 5678 shows as
        // 尾号5678. A card number shorter than four characters makes substring throw, and a null
        // number throws as well.
        viewHoler.card_id.setText("尾号"+cardData.getCardNo().substring(cardData.getCardNo().length()-4, cardData.getCardNo().length()));
        viewHoler.card_name.setText(cardData.getName());
        return view;
    }



    class ViewHoler{
        TextView card_id;
        TextView card_name;
        ImageView card_logo;
    }
}
