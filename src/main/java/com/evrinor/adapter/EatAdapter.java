/*
 * Shows dining invitations as list rows, one LastEatInfo per row inflated from item_eat. getView
 * recycles rows through a ViewHolder kept in the view tag, and bindHolder fills every field: the
 * poster's profile, payment style, topic, restaurant, time, price, view and sign-up counts,
 * distance from the user's stored location, and a remark panel. updateStatusIcon then picks a hot
 * or latest badge by reading the date text that bindHolder has already written, so that call must
 * stay after the date is set. The display mode fixed at construction decides whether the payment
 * area and badge are hidden.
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

public class EatAdapter extends BaseAdapter {


    /**
     * The context is used only to obtain a LayoutInflater when a new row has to be inflated.
     */
    Context context;

    private List<LastEatInfo> items;
    private ImageLoader imageLoader = ImageConfig.getImageLoader();
    private DisplayImageOptions displayOptions = ImageConfig.getDisplayOptions();
    /**
     * Set once by the constructor; MODE_SECOND hides the consume area and the status badge on
     * every row.
     */
    private int listMode = DisplayMode.MODE_FIRST;

    /**
     * Plain int constants rather than an enum, so the constructor accepts any int; any value other
     * than MODE_SECOND behaves like MODE_FIRST, since that is the only mode tested.
     */
    public class DisplayMode {
        public static final int MODE_FIRST = 0;
        public static final int MODE_SECOND = 1;
    }

    public EatAdapter(Context context, List<LastEatInfo> items, int mode) {
        this.context = context;
        this.items = items;
        this.listMode = mode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Without a recycled row, inflate a new one and keep its holder in the tag; with one,
        // reuse the stored holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_eat, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LastEatInfo info = items.get(position);
        bindHolder(holder, info);
        return convertView;
    }

    private void bindHolder(ViewHolder holder, LastEatInfo info) {
        // The user's position is read on every bind from the shared BaseActivity.locationData,
        // with "jd" as longitude and "wd" as latitude; the item's position comes from getFrom(),
        // index 0 as longitude and index 1 as latitude.
        double my_lng = Double.parseDouble(BaseActivity.locationData.getData("jd"));
        double my_lat = Double.parseDouble(BaseActivity.locationData.getData("wd"));
        double other_lng = info.getFrom().get(0);
        double other_lat = info.getFrom().get(1);

        imageLoader.displayImage(info.getHead(), holder.head_icon, displayOptions);

        holder.tv_username.setText(info.getNick());

        holder.tv_age.setText(info.getBirthday() + "");
        // The constant sits on the left of equals, so a null sex simply falls through to the
        // female icon like any value other than "man".
        if ("man".equals(info.getSex())) {
            holder.iv_sex.setImageResource(R.drawable.personal_man);
        } else {
            holder.iv_sex.setImageResource(R.drawable.personal_woman);
        }

        //消费方式
        String outlay = info.getOutlay();
        // Any other outlay value clears the text.
        if ("halve".equals(outlay)) {
            holder.tv_outlay.setText("AA");
        } else if ("self".equals(outlay)) {
            holder.tv_outlay.setText("TA请客");
        } else if ("directly".equals(outlay)) {
            holder.tv_outlay.setText("你请客");
        } else {
            holder.tv_outlay.setText("");
        }

        // The meeting type is set to the same fixed text on every row, whatever the item holds.
        holder.tv_meeting_type.setText("单人");
        holder.tv_subject.setText(info.getMotive());
        holder.tv_restaurant.setText(info.getDest());

        String raw_date = DateUtils.formatDateTime(info.getStart());
        // A start that formats to this fixed string is treated as having no chosen time and is
        // replaced by the no-time-limit text; updateStatusIcon later compares tv_date against that
        // same text, so the two strings must match.
        if ("1970-01-01 08:00".equals(raw_date)) {
            raw_date = "不限时间";
        }

        holder.tv_date.setText(raw_date);
        // The price is appended after the currency sign exactly as getPrix returns it, with no
        // formatting.
        holder.tv_cost.setText("￥" + info.getPrix());

        //浏览信息
        holder.tv_read_num.setText("看过 " + info.getVisited());
        holder.tv_apply_num.setText("报名 " + info.getApplication());

        //计算距离
        holder.tv_distance.setText(DistanceUtils.getDistance(my_lat, my_lng, other_lat, other_lng));

        //更新状态
        updateStatusIcon(holder, info);

        // This runs after updateStatusIcon, so in MODE_SECOND the badge stays hidden even for a
        // hot or new item; in MODE_FIRST nothing here touches ll_consume, so it keeps the
        // visibility the layout gives it.
        if (listMode == DisplayMode.MODE_SECOND) {
            holder.ll_consume.setVisibility(View.GONE);
            holder.iv_latest_status.setVisibility(View.GONE);
        }

        String reamrk = info.getRemark();
        // TextUtils.isEmpty treats null and "" alike, so either one hides the remark panel; both
        // branches set visibility because the row may be recycled.
        if (!TextUtils.isEmpty(reamrk)) {
            holder.ll_remark.setVisibility(View.VISIBLE);
            holder.tv_remark.setText(reamrk);
        } else {
            holder.ll_remark.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind so that a recycled row's restaurant text acts
        // on the item now shown rather than the one it showed before.
        holder.tv_restaurant.setOnClickListener(new RestaurantClickListener(this, info));
    }

    /**
     * Picks the badge in priority order, hot first and then new: an item is hot when its views
     * plus twenty per application reach 200, so 100 views and 5 applications give exactly 200;
     * otherwise its age in minutes decides whether it counts as new.
     */
    private void updateStatusIcon(ViewHolder holder, LastEatInfo info) {
        // getCreateDate is subtracted from the wall clock as milliseconds and integer-divided down
        // to whole minutes, so an age of 119 minutes 59 seconds counts as 119.
        long time2 = System.currentTimeMillis();
        //相差分钟
        long diff_minis = (time2 - info.getCreateDate()) / 1000 / 60;

        //更新状态--三个状态：最热，最新，无状态（当最热时不显示最新）

        //如果是最热
        if (info.getVisited() + info.getApplication() * 20 >= 200) {
            holder.iv_latest_status.setVisibility(View.VISIBLE);
            //最热
            holder.iv_latest_status.setImageResource(R.drawable.hot_icon);
        }
        //如果是最新
        else if ("不限时间".equals(holder.tv_date.getText().toString())) {
            // Items with no fixed time stay new for 720 minutes (12 hours), dated ones for only
            // 120 minutes (2 hours); in both cases the badge is hidden once the limit is reached,
            // so an age of exactly 720 hides it.
            if (diff_minis < 720) {
                holder.iv_latest_status.setVisibility(View.VISIBLE);
                holder.iv_latest_status.setImageResource(R.drawable.latest_icon);
            } else {
                holder.iv_latest_status.setVisibility(View.GONE);
            }
        } else {
            if (diff_minis < 120) {
                holder.iv_latest_status.setVisibility(View.VISIBLE);
                holder.iv_latest_status.setImageResource(R.drawable.latest_icon);
            } else {
                holder.iv_latest_status.setVisibility(View.GONE);
            }
        }
    }

    static class ViewHolder {
        @Bind(R.id.iv_head_icon)
        CircleImageView head_icon;
        @Bind(R.id.tv_username)
        TextView tv_username;
        @Bind(R.id.iv_sex)
        ImageView iv_sex;
        @Bind(R.id.tv_age)
        TextView tv_age;
        @Bind(R.id.tv_subject)
        TextView tv_subject;
        @Bind(R.id.tv_restaurant)
        TextView tv_restaurant;
        @Bind(R.id.tv_distance)
        TextView tv_distance;
        @Bind(R.id.tv_date)
        TextView tv_date;
        @Bind(R.id.tv_cost)
        TextView tv_cost;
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
        @Bind(R.id.tv_meeting_type)
        TextView tv_meeting_type;
        @Bind(R.id.iv_latest_status)
        ImageView iv_latest_status;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
