/*
 * Lists past live sessions, one LiveHistoryInfo per row. getView reuses recycled rows through the
 * ViewHolder stored in the tag and passes each row to bindView. bindView shows the session's date,
 * its start-to-latest time range and its amount scaled down by ten. Every row uses the head image
 * of the user in userStore, not an image from the entry. updateData swaps in a new list and
 * triggers the rebind.
 */
package com.evrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrinor.R;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.LiveHistoryInfo;
import com.evrinor.utils.DateUtils;
import com.evrinor.utils.ImageConfig;
import com.evrinor.widget.CircleImageView;

import java.util.List;

public class LiveHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<LiveHistoryInfo> infos;

    private ImageLoader imageLoader = ImageConfig.getImageLoader();
    private DisplayImageOptions displayOptions = ImageConfig.getHeadOptions();

    public LiveHistoryAdapter(Context context, List<LiveHistoryInfo> infos) {
        this.context = context;
        this.infos = infos;
    }

    /** Shows these entries instead. */
    public void updateData(List<LiveHistoryInfo> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int i) {
        return infos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_history, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, infos.get(i), i);
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.iv_head_icon)
        CircleImageView iv_head_icon;
        @Bind(R.id.tv_date)
        TextView tv_date;
        @Bind(R.id.tv_time)
        TextView tv_time;
        @Bind(R.id.tv_ucoin_count)
        TextView tv_ucoin_count;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void bindView(ViewHolder holder, LiveHistoryInfo info, int position) {
        // The head image is read from userStore on each bind, so all rows show the same image.
        imageLoader.displayImage(BaseActivity.userStore.getData("head"), holder.iv_head_icon, displayOptions);
        String date = DateUtils.formatDate(info.getStart());
        // The range joins the formatted start and latest times with a tilde, for example start ~
        // latest on the same date as tv_date.
        String time = DateUtils.formatTime(info.getStart()) + "~" + DateUtils.formatTime(info.getLatest());
        holder.tv_date.setText(date);
        holder.tv_time.setText(time);
        // The amount must be a decimal integer string, or parseInt throws NumberFormatException.
        // Integer division drops the remainder, so an amount of 125 shows 12 and 9 shows 0.
        holder.tv_ucoin_count.setText((Integer.parseInt(info.getAmount()) / 10) + "");
    }
}
