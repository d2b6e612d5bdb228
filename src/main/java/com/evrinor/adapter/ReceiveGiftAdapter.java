/*
 * Lists received gifts in a ListView, one item_receive_gift row per ReceiveGift, each showing a
 * gift picture and a count. getView inflates a row only when no view is recycled, keeps the
 * ViewHolder in the row's tag, and passes it with the gift to bindGift. bindGift chooses the
 * drawable and a divisor from the gift name, then shows the count after two integer divisions.
 */
package com.evrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.bean.ReceiveGift;

import java.util.List;

public class ReceiveGiftAdapter extends BaseAdapter {
    private Context context;
    private List<ReceiveGift> giftList;

    public ReceiveGiftAdapter(Context context, List<ReceiveGift> giftList) {
        this.context = context;
        this.giftList = giftList;
    }

    @Override
    public int getCount() {
        return giftList.size();
    }

    @Override
    public Object getItem(int position) {
        return giftList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already holds its ViewHolder in the tag, so inflation and view lookup
        // happen only for new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_receive_gift, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindGift(holder, giftList.get(position));
        return convertView;
    }

    /**
     * getGiftCount() is divided by 10 and then by the divisor for the name, both in integer
     * arithmetic, so remainders are dropped. For 'flower', a count of 2000 gives 200 and then
     * '×20'; for 'pc', a count of 50000 gives 5000 and then '×0'.
     */
    private void bindGift(ViewHolder holder, ReceiveGift gift) {
        String name = gift.getGiftName();
        int value  = gift.getGiftCount()/ 10;
        // Names are compared with the constant on the left, so a null name falls through every
        // branch. An unmatched name sets neither view, which leaves a recycled row showing the
        // previous gift's picture and count.
        if ("flower".equals(name)) {
            holder.iv_gift_img.setImageResource(R.drawable.gift_flower);
            holder.tv_gift_count.setText("×" + value/10);
        } else if ("bbt".equals(name)) {
            holder.iv_gift_img.setImageResource(R.drawable.gift_bbt);
            holder.tv_gift_count.setText("×" + value/15);
        } else if ("xmb".equals(name)) {
            holder.iv_gift_img.setImageResource(R.drawable.gift_xmb);
            holder.tv_gift_count.setText("×" + value/88);

        } else if ("zs".equals(name)) {
            holder.iv_gift_img.setImageResource(R.drawable.gift_zs);
            holder.tv_gift_count.setText("×" + value/99);

        } else if ("xj".equals(name)) {
            holder.iv_gift_img.setImageResource(R.drawable.gift_xj);
            holder.tv_gift_count.setText("×" + value/12);

        } else if ("xz".equals(name)) {
            holder.iv_gift_img.setImageResource(R.drawable.gift_xz);
            holder.tv_gift_count.setText("×" + value/18);

        } else if ("mmd".equals(name)) {
            holder.iv_gift_img.setImageResource(R.drawable.gift_mmd);
            holder.tv_gift_count.setText("×" + value/77);
        } else if ("an".equals(name)) {
            holder.iv_gift_img.setImageResource(R.drawable.gift_mg);
            holder.tv_gift_count.setText("×" + value/520);
        } else if ("cc".equals(name)) {
            holder.iv_gift_img.setImageResource(R.drawable.gift_cc);
            holder.tv_gift_count.setText("×" + value/16);
        } else if ("xg".equals(name)) {
            holder.iv_gift_img.setImageResource(R.drawable.gift_xg);
            holder.tv_gift_count.setText("×" + value/55);
        } else if ("gyb".equals(name)) {
            holder.iv_gift_img.setImageResource(R.drawable.gift_pj);
            holder.tv_gift_count.setText("×" + value/22);
        } else if ("mlt".equals(name)) {
            holder.iv_gift_img.setImageResource(R.drawable.gift_mlt);
            holder.tv_gift_count.setText("×" + value/60);
        } else if ("pc".equals(name)) {
            holder.iv_gift_img.setImageResource(R.drawable.gift_car);
            holder.tv_gift_count.setText("×" + value/6666);
        } else if ("bs".equals(name)) {
            holder.iv_gift_img.setImageResource(R.drawable.gift_bs);
            holder.tv_gift_count.setText("×" + value/8888);
        } else if ("fj".equals(name)) {
            holder.iv_gift_img.setImageResource(R.drawable.gift_air_plane);
            holder.tv_gift_count.setText("×" + value/9999);
        } else if ("my".equals(name)) {
            holder.iv_gift_img.setImageResource(R.drawable.gift_money);
            holder.tv_gift_count.setText("×" + value/66);
        } else if ("zc".equals(name)) {
            holder.iv_gift_img.setImageResource(R.drawable.pmy_gif);
            holder.tv_gift_count.setText("×" + value/2);
        }
    }

    static class ViewHolder {
        @Bind(R.id.iv_gift_img)
        ImageView iv_gift_img;
        @Bind(R.id.tv_gift_count)
        TextView tv_gift_count;

        /**
         * Binding happens in the constructor, so each new holder's fields are ready before getView
         * stores it in the tag.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
