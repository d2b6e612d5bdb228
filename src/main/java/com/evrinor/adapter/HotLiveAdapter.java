/*
 * Lists live channels, one row per LiveChannelInfo. getView inflates or reuses a row and keeps a
 * ButterKnife-bound ViewHolder as its tag, and bindView fills the avatar, cover, name, location,
 * audience count and title from the item at that position. The caller's list is stored as given,
 * so count and items follow whatever it holds when the list view asks.
 */
package com.evrinor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrinor.R;
import com.evrinor.bean.LiveChannelInfo;
import com.evrinor.utils.ImageConfig;
import com.evrinor.widget.CircleImageView;

import java.util.List;

public class HotLiveAdapter extends BaseAdapter {

    Context context;
    private List<LiveChannelInfo> channels;
    private ImageLoader imageLoader = ImageConfig.getImageLoader();
    private DisplayImageOptions displayOptions = ImageConfig.getDisplayOptions();

    public HotLiveAdapter(Context context, List<LiveChannelInfo> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_live, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, channels.get(position));
        return convertView;
    }

    private void bindView(ViewHolder holder, LiveChannelInfo info) {
        imageLoader.displayImage(info.getHead(), holder.civHeadIcon, displayOptions);
        // The round head icon and the cover image both load from the same head URL. The icon goes
        // through the shared ImageLoader with ImageConfig's options, and the cover goes through
        // Glide.
        Glide.with(context).load(info.getHead()).into(holder.ivCoverImg);
        holder.tvUsername.setText(info.getNick());
        holder.tvLocation.setText(info.getDest());
        // Concatenating with an empty string turns the count into text before it reaches setText.
        holder.tvAudienceNum.setText("" + info.getSight());
        String title = info.getContent();
        // An empty title, a null title and the literal text "null" all clear the title. The else
        // branch is needed so a recycled row never keeps the previous channel's title.
        if (!TextUtils.isEmpty(title) && !"null".equals(title)) {
            holder.tvTitle.setText(info.getContent());
        } else {
            holder.tvTitle.setText("");
        }
        // A new listener per bind keeps a recycled row's avatar tied to the channel it currently
        // shows.
        holder.civHeadIcon.setOnClickListener(new HeadClickListener(this, info));
    }

    static class ViewHolder {
        @Bind(R.id.civ_head_icon)
        CircleImageView civHeadIcon;
        @Bind(R.id.tv_user_name)
        TextView tvUsername;
        @Bind(R.id.tv_location)
        TextView tvLocation;
        @Bind(R.id.tv_audience_num)
        TextView tvAudienceNum;
        @Bind(R.id.iv_cover_img)
        ImageView ivCoverImg;
        @Bind(R.id.tv_title)
        TextView tvTitle;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
