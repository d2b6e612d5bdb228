/*
 * Fills a ListView of KTV meet-up posts, one LastEatInfo per row, from the list given to the
 * constructor. getView reuses recycled rows through the ViewHolder kept in the view tag and hands
 * each row to bindView. bindView writes the post's user, payment, place, time, cost, counters and
 * distance from the stored location. It then calls updateStatusIcon, which reads the date text
 * bindView has just set. The mode passed in the constructor decides whether the consume section is
 * hidden.
 */
package com.evrinor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrinor.R;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.LastEatInfo;
import com.evrinor.utils.DateUtils;
import com.evrinor.utils.DistanceUtils;
import com.evrinor.utils.ImageConfig;
import com.evrinor.widget.CircleImageView;

import java.util.List;

/**
 * 类描述：KTV工具适配器
 */
public class KtvAdapter extends BaseAdapter {

    Context context;
    private List<LastEatInfo> infos;

    /**
     * The image loader and the head-image display options come from ImageConfig and are shared by
     * every row of this adapter.
     */
    private ImageLoader imageLoader = ImageConfig.getImageLoader();
    private DisplayImageOptions displayOptions = ImageConfig.getHeadOptions();
    /**
     * Holds one of the ModeConstants values and is fixed for the life of the adapter.
     */
    private int type = ModeConstants.MODE_DEFAULT;

    /**
     * The list is kept by reference, so changes made to it by the caller show once the owning list
     * refreshes.
     */
    public KtvAdapter(Context context, List<LastEatInfo> infos, int type) {
        this.context = context;
        this.infos = infos;
        this.type = type;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_eat, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, infos.get(i));
        return convertView;
    }

    /**
     * Field annotations tell ButterKnife which layout id fills each field when the constructor
     * calls bind.
     */
    static class ViewHolder {
        @Bind(R.id.tv_subject)
        TextView tv_subject;
        @Bind(R.id.tv_restaurant)
        TextView tv_restaurant;
        @Bind(R.id.tv_distance)
        TextView tv_distance;
        @Bind(R.id.tv_date)
        TextView tv_date;
        @Bind(R.id.tv_read_num)
        TextView tv_read_num;
        @Bind(R.id.tv_apply_num)
        TextView tv_apply_num;
        @Bind(R.id.tv_remark)
        TextView tv_remark;
        @Bind(R.id.tv_outlay)
        TextView tv_outlay;
        @Bind(R.id.ll_consume)
        LinearLayout ll_consume;
        @Bind(R.id.ll_remark)
        LinearLayout ll_remark;
        @Bind(R.id.tv_username)
        TextView tv_username;
        @Bind(R.id.tv_age)
        TextView tv_age;
        @Bind(R.id.iv_head_icon)
        CircleImageView head_icon;
        @Bind(R.id.iv_sex)
        ImageView iv_sex;
        @Bind(R.id.tv_meeting_type)
        TextView tv_meeting_type;
        @Bind(R.id.tv_cost)
        TextView tv_cost;
        @Bind(R.id.iv_shop_icon)
        ImageView iv_shop_icon;
        @Bind(R.id.iv_latest_status)
        ImageView iv_latest_status;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void bindView(ViewHolder holder, LastEatInfo info) {
        // The current position is read from locationStore under the keys jd and wd. Each value
        // must parse as a double, or parseDouble throws and the row fails to bind.
        double lon_current = Double.parseDouble(BaseActivity.locationStore.getData("jd"));
        double lat_current = Double.parseDouble(BaseActivity.locationStore.getData("wd"));
        // Index 0 of getFrom is used as longitude and index 1 as latitude. DistanceUtils takes
        // latitude before longitude for both points.
        double lon = info.getFrom().get(0);
        double lat = info.getFrom().get(1);

        holder.iv_shop_icon.setImageResource(R.drawable.ktv_icon);
        imageLoader.displayImage(info.getHead(), holder.head_icon, displayOptions);
        holder.tv_username.setText(info.getNick());
        holder.tv_age.setText(info.getBirthday() + "");
        if ("man".equals(info.getSex())) {
            holder.iv_sex.setImageResource(R.drawable.personal_man);
        } else {
            holder.iv_sex.setImageResource(R.drawable.personal_woman);
        }

        // Any other outlay value clears the text.
        if ("halve".equals(info.getOutlay())) {
            holder.tv_outlay.setText("AA");
        } else if ("self".equals(info.getOutlay())) {
            holder.tv_outlay.setText("TA请客");
        } else if ("directly".equals(info.getOutlay())) {
            holder.tv_outlay.setText("你请客");
        } else {
            holder.tv_outlay.setText("");
        }

        // Any aggregation other than single, including null, shows the group label.
        if ("single".equals(info.getAggregation())) {
            holder.tv_meeting_type.setText("单人");
        } else {
            holder.tv_meeting_type.setText("聚会");
        }

        holder.tv_subject.setText(info.getMotive());
        holder.tv_restaurant.setText(info.getDest());
        String date = DateUtils.formatDateTime(info.getStart());
        // A start value that formats to exactly this string is shown as no time limit instead of
        // the date.
        holder.tv_date.setText("1970-01-01 08:00".equals(date) ? "不限时间" : date);
        holder.tv_cost.setText("￥" + info.getPrix());
        holder.tv_read_num.setText("看过 " + info.getVisited());
        holder.tv_apply_num.setText("报名 " + info.getApplication());
        holder.tv_distance.setText(DistanceUtils.getDistance(lat_current, lon_current, lat, lon));
        // This call must follow the tv_date assignment above, because updateStatusIcon decides its
        // branch from the text now in tv_date.
        updateStatusIcon(holder, info);

        // Only this mode touches the consume section, and it never sets it back to visible. An
        // adapter made with MODE_DEFAULT leaves the section as the layout defines it.
        if (type == ModeConstants.MODE_HIDE_CONSUME) {
            holder.ll_consume.setVisibility(View.GONE);
        }
        String remark = info.getRemark();
        // Both null and empty remarks hide the remark row. Recycled rows therefore never show an
        // old remark.
        if (!TextUtils.isEmpty(remark)) {
            holder.ll_remark.setVisibility(View.VISIBLE);
            holder.tv_remark.setText(remark);
        } else {
            holder.ll_remark.setVisibility(View.GONE);
        }

       // A new listener holding this adapter and the current item replaces any listener from the
       // row's previous item.
       holder.tv_restaurant.setOnClickListener(new RestaurantClickListener2(this, info));
    }

    /**
     * Chooses the status badge from popularity first and age second. Age is the time since
     * getCreateDate in whole minutes, with integer division truncating. A score of visits plus 20
     * per application at or above 200 shows the hot icon. For example, 100 visits and 5
     * applications give 200. Otherwise a post with no time limit shows the latest icon for under
     * 720 minutes, and any other post for under 120 minutes; past that the badge is hidden.
     */
    private void updateStatusIcon(ViewHolder holder, LastEatInfo info) {
        long now = System.currentTimeMillis();
        long mins = (now - info.getCreateDate()) / 1000 / 60;
        if ((info.getVisited() + info.getApplication() * 20) >= 200) {
            holder.iv_latest_status.setVisibility(View.VISIBLE);
            holder.iv_latest_status.setImageResource(R.drawable.hot_icon);
        } else if ("不限时间".equals(holder.tv_date.getText().toString())) {
            if (mins < 720) {
                holder.iv_latest_status.setVisibility(View.VISIBLE);
                holder.iv_latest_status.setImageResource(R.drawable.latest_icon);
            } else {
                holder.iv_latest_status.setVisibility(View.GONE);
            }
        } else {
            if (mins < 120) {
                holder.iv_latest_status.setVisibility(View.VISIBLE);
                holder.iv_latest_status.setImageResource(R.drawable.latest_icon);
            } else {
                holder.iv_latest_status.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The two integer modes accepted by the constructor; MODE_HIDE_CONSUME hides ll_consume in
     * every row.
     */
    public class ModeConstants {
        public static final int MODE_DEFAULT = 0;
        public static final int MODE_HIDE_CONSUME = 1;
    }

}
