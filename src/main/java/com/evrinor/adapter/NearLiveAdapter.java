/*
 * Drives a RecyclerView of nearby live channels with two row kinds: a content row for each
 * LiveChannelInfo and a loading footer for each null entry in the list. onCreateViewHolder picks
 * the layout from the view type, and onBindViewHolder fills only content rows, leaving the footer
 * as inflated. Taps on a cover image are reported by position to the listener given to
 * setOnItemClickListener, which must be set before the first tap. Distances are measured from the
 * device location kept in BaseActivity.preferences.
 */
package com.evrinor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evrinor.R;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.LiveChannelInfo;
import com.evrinor.utils.DistanceUtils;

import java.util.List;

public class NearLiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<LiveChannelInfo> channelList;
    private Context context;
    private LayoutInflater inflater;
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public NearLiveAdapter(Context context, List<LiveChannelInfo> channelList) {
        this.context = context;
        this.channelList = channelList;
        // The inflater is created once from the constructor's context and reused for both row
        // layouts.
        this.inflater = LayoutInflater.from(context);
    }

    /** The list's null entry is the placeholder of the page being loaded: it shows the loading row. */
    @Override
    public int getItemViewType(int position) {
        return channelList.get(position) == null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is the footer from getItemViewType, and any other type gets a content row. Both
        // layouts inflate against the parent with attachToRoot false, so the layout params come
        // from the parent while the RecyclerView adds the view itself.
        if (viewType == 1) {
            return new BottomViewHolder(inflater.inflate(R.layout.item_near_live_footer, parent, false));
        }
        View v = inflater.inflate(R.layout.item_near_live, parent, false);
        return new ContentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Footer holders are skipped, so the progress bar and tip keep whatever their layout
        // defines.
        if (holder instanceof ContentViewHolder) {
            LiveChannelInfo info = channelList.get(position);
            ContentViewHolder cHolder = (ContentViewHolder) holder;
            String content = info.getContent();
            // Empty content, or the literal text 'null', gets the fixed fallback title, so a
            // missing title never shows as the word null.
            if (TextUtils.isEmpty(content) || "null".equals(content)) {
                cHolder.tvTitle.setText("来 一起疯");
            } else {
                cHolder.tvTitle.setText(info.getContent());
            }
            cHolder.tv_user_name.setText(info.getNick());
            // getSight() is followed by the people counter; for example, 12 becomes '12人'.
            cHolder.tvAudienceNum.setText(info.getSight() + "人");
            // Glide loads the channel's head URL into the cover, with the request tied to the
            // adapter's context.
            Glide.with(context).load(info.getHead()).into(cHolder.ivCoverImg);
            // The listener captures the position from this bind. A new listener is set on every
            // bind, so a recycled holder reports its current position.
            cHolder.ivCoverImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
            // Reads 'jd' and 'wd' from BaseActivity.preferences and parses them, so both must be
            // numeric strings.
            double jd = Double.parseDouble(BaseActivity.preferences.getData("jd"));
            double wd = Double.parseDouble(BaseActivity.preferences.getData("wd"));//位置

            // getLoc() holds the channel coordinates as strings, with index 0 going to toJd and
            // index 1 to toWd. It needs two parseable entries, and both points are passed to
            // getDistance in wd, jd order.
            double toJd = Double.parseDouble(info.getLoc().get(0));//直播所在经度
            double toWd = Double.parseDouble(info.getLoc().get(1));
            cHolder.tv_distance.setText(DistanceUtils.getDistance(wd, jd, toWd, toJd));
        }
    }


    @Override
    public int getItemCount() {
        // The count includes any null footer placeholder, since it is an element of the list.
        return channelList.size();
    }


    /**
     * Callback for a tap on a content row's cover, given that row's adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    static class ContentViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_cover_img)
        ImageView ivCoverImg;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_audience_num)
        TextView tvAudienceNum;
        @Bind(R.id.tv_user_name)
        TextView tv_user_name;
        @Bind(R.id.tv_distance)
        TextView tv_distance;

        public ContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class BottomViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.progress_bar)
        ProgressBar progress_bar;
        @Bind(R.id.tv_tip)
        TextView tv_tip;

        public BottomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
