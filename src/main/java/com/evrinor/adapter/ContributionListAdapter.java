/*
 * Backs a ranked list of gift contributors, one GiftListInfo per row inflated from
 * item_contribution_list. getView reuses a recycled row when one is passed in, keeping its
 * ViewHolder in the view's tag, and bindHolder then rewrites every view from the item at that
 * position. The row position doubles as the rank, so the order of the list passed in decides who
 * is shown first, second and third.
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

public class ContributionListAdapter extends BaseAdapter {

    private Context context;
    private List<GiftListInfo> gifts;
    /**
     * The image loader and display options are fetched from ImageConfig once per adapter and
     * shared by all of its rows.
     */
    private ImageLoader imageLoader = ImageConfig.getImageLoader();
    private DisplayImageOptions displayOptions = ImageConfig.getDisplayOptions();

    /**
     * The list is kept by reference, and getCount and getItem read it on every call, so later
     * changes to it appear once the adapter is refreshed.
     */
    public ContributionListAdapter(Context context, List<GiftListInfo> gifts) {
        super();
        this.context = context;
        this.gifts = gifts;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so an item's id changes whenever it moves in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means there is no row to recycle: inflate one, build the holder that
        // binds its views, and store the holder as the tag so later reuse fetches it without
        // searching the row again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_contribution_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindHolder(viewHolder, gifts.get(position), position);
        return convertView;
    }

    private void bindHolder(ViewHolder holder, GiftListInfo info, int position) {
        imageLoader.displayImage(info.getHead(), holder.iv_head_icon, displayOptions);
        holder.tv_user_name.setText(info.getNick());
        // The amount is cast to int and then integer-divided by 10, so an amount of 125 is shown
        // as "12".
        holder.tv_contribution_count.setText(((int) info.getAmount()) / 10 + "");
        // Only the exact string "man" selects the boy icon; any other value shows the girl icon.
        String sex_type = info.getSex();
        holder.iv_sex_type
                .setImageResource(sex_type.equals("man") ? R.drawable.boy_icon
                        : R.drawable.girl_icon);
        holder.tv_age.setText(info.getAge() + "岁");
        // Positions 0 to 2 show a medal image and hide the number text, and later rows do the
        // reverse; each branch sets both visibilities because a recycled row may still carry the
        // other state.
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
            // The rank text is one-based: position 3 is shown as "4".
            holder.tv_sort.setText((position + 1) + "");
        }
    }

    static class ViewHolder {

        @Bind(R.id.iv_head_icon)
        CircleImageView iv_head_icon;
        @Bind(R.id.tv_user_name)
        TextView tv_user_name;
        @Bind(R.id.tv_contribution_count)
        TextView tv_contribution_count;
        @Bind(R.id.tv_sort)
        TextView tv_sort;
        @Bind(R.id.iv_sort)
        ImageView iv_sort;
        @Bind(R.id.iv_sex_type)
        ImageView iv_sex_type;
        @Bind(R.id.tv_age)
        TextView tv_age;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
