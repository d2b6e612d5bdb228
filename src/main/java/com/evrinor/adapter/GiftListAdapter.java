/*
 * Shows a ranked list of gift senders. getView inflates or reuses a row, a ButterKnife-bound
 * ViewHolder caches the row's views, and bindView fills them from the GiftListInfo at that
 * position. Rank comes from the position alone, so the list must already be in ranking order. The
 * caller's list is stored, not copied, so changes to it appear once the adapter is refreshed.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrinor.R;
import com.evrinor.bean.GiftListInfo;
import com.evrinor.utils.ImageConfig;
import com.evrinor.widget.CircleImageView;

import java.util.List;

public class GiftListAdapter extends BaseAdapter {

    Context context;
    private List<GiftListInfo> giftList;
    private ImageLoader imageLoader = ImageConfig.getImageLoader();
    private DisplayImageOptions displayOptions = ImageConfig.getDisplayOptions();

    public GiftListAdapter(Context context, List<GiftListInfo> giftList) {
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
        // A row is inflated only when no recycled view is offered. The holder is kept as the
        // view's tag so that a reused row skips the id lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gift_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, giftList.get(position), position);
        return convertView;
    }

    private void bindView(ViewHolder holder, GiftListInfo info, int position) {
        imageLoader.displayImage(info.getHead(), holder.iv_head_icon, displayOptions);
        holder.tv_user_name.setText(info.getNick());
        // The cast applies before the division, so the amount is truncated to an int and then
        // integer-divided by 10. An amount of 125 shows as 12, and anything below 10 shows as 0.
        holder.tv_ucoin_count.setText("" + (int) info.getAmount() / 10);
        // Positions 0 to 2 show a medal image and hide the number text, and later rows do the
        // reverse, showing position + 1 (position 3 reads "4"). Both branches set both
        // visibilities because a recycled row may arrive in either state.
        if (position <= 2) {
            holder.iv_sort.setVisibility(View.VISIBLE);
            holder.tv_sort.setVisibility(View.GONE);
            if (position == 0) {
                holder.iv_sort.setImageResource(R.drawable.no1);
            } else if (position == 1) {
                holder.iv_sort.setImageResource(R.drawable.no2);
            } else if (position == 2) {
                holder.iv_sort.setImageResource(R.drawable.no3);
            }
        } else {
            holder.iv_sort.setVisibility(View.GONE);
            holder.tv_sort.setVisibility(View.VISIBLE);
            holder.tv_sort.setText("" + (position + 1));
        }

        // A new listener is attached on every bind so that a recycled row's chat button refers to
        // the item it now shows.
        holder.tv_chat.setOnClickListener(new ChatClickListener(this, info));
    }

    static class ViewHolder {

        @Bind(R.id.iv_head_icon)
        CircleImageView iv_head_icon;
        @Bind(R.id.tv_user_name)
        TextView tv_user_name;
        @Bind(R.id.tv_chat)
        TextView tv_chat;
        @Bind(R.id.tv_ucoin_count)
        TextView tv_ucoin_count;
        @Bind(R.id.tv_sort)
        TextView tv_sort;
        @Bind(R.id.iv_sort)
        ImageView iv_sort;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }


    }

}
