/*
 * Feeds a ListView with LastEatInfo items, one row per item. getView reuses a row when one is
 * passed in and otherwise inflates item_movie and attaches a ViewHolder as its tag. It then calls
 * fillHolder, which writes the item's profile, meeting details, formatted date, counts and
 * distance. fillHolder then calls updateLatestStatus to choose between a hot badge, a latest badge
 * and no badge. Tapping the cinema text opens CinemaInfoActivity with the item.
 */
package com.evrinor.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.evrinor.activity.CinemaInfoActivity;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.LastEatInfo;
import com.evrinor.utils.DateUtils;
import com.evrinor.utils.DistanceUtils;
import com.evrinor.utils.ImageConfig;
import com.evrinor.widget.CircleImageView;

import java.util.List;

public class CineAdapter extends BaseAdapter {
    private ImageLoader imageLoader = ImageConfig.getImageLoader();
    private DisplayImageOptions displayOptions = ImageConfig.getDisplayOptions();
    Context context;
    private List<LastEatInfo> items;

    public CineAdapter(Context context, List<LastEatInfo> items) {
        this.context = context;
        this.items = items;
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
        // A recycled row already carries its ViewHolder as its tag, so the view lookups run only
        // once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_movie,
                    null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is rewritten on each call, so no value from a recycled row's earlier item
        // survives.
        fillHolder(holder, items.get(position));
        return convertView;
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
        @Bind(R.id.tv_cinema)
        TextView tv_cinema;
        @Bind(R.id.tv_movie)
        TextView tv_movie;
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

    private void fillHolder(ViewHolder holder, final LastEatInfo item) {
        // 我所处的位置的经度和纬度
        double myLng = Double.parseDouble(BaseActivity.keepData.getData("jd"));
        double myLat = Double.parseDouble(BaseActivity.keepData.getData("wd"));

        // getFrom holds the longitude at index 0 and the latitude at index 1. This is the reverse
        // of the argument order that getDistance takes below.
        double longitute_eat_from = item.getFrom().get(0); // 经度
        double latitude_eat_from = item.getFrom().get(1); // 纬度

        imageLoader.displayImage(item.getHead(),
                holder.head_icon, displayOptions);
        holder.tv_username.setText(item.getNick());
        // Concatenating with the empty string makes the value a String, so setText does not treat
        // a number as a resource id.
        holder.tv_age.setText(item.getBirthday() + "");
        if ("man".equals(item.getSex())) {
            holder.iv_sex.setImageResource(R.drawable.personal_man);
        } else {
            holder.iv_sex.setImageResource(R.drawable.personal_woman);
        }

        String outlay = item.getOutlay();
        // Any other outlay value clears tv_outlay, so a recycled view does not keep its previous
        // label.
        if ("halve".equals(outlay)) {
            holder.tv_outlay.setText("AA");
        } else if ("self".equals(outlay)) {
            holder.tv_outlay.setText("TA请客");
        } else if ("directly".equals(outlay)) {
            holder.tv_outlay.setText("你请客");
        } else {
            holder.tv_outlay.setText("");
        }

        // Any aggregation other than "single", including null, is shown as 聚会.
        if ("single".equals(item.getAggregation())) {
            holder.tv_meeting_type.setText("单人");
        } else {
            holder.tv_meeting_type.setText("聚会");
        }

        holder.tv_subject.setText(item.getMotive());

        holder.tv_cinema.setText(item.getDest());
        holder.tv_movie.setText(item.getConcrete());

        String date = DateUtils.formatDateTime(item.getStart());
        // The compared string is the epoch instant rendered as a UTC+8 local time. A start that
        // formats to it is shown as 不限时间 instead.
        if ("1970-01-01 08:00".equals(date)) {
            date = "不限时间";
        }
        holder.tv_date.setText(date);
        holder.tv_read_num.setText("看过 " + item.getVisited());
        holder.tv_apply_num.setText("报名 " + item.getApplication());
        // getDistance takes the latitude before the longitude for both points, which is why the
        // from values are passed in reverse of their stored order.
        holder.tv_distance.setText(DistanceUtils.getDistance(myLat,
                myLng, latitude_eat_from, longitute_eat_from));

        // This call must stay after tv_date is set, because updateLatestStatus reads tv_date's
        // text to decide which age limit to apply.
        updateLatestStatus(holder, item);

        String remark = item.getRemark();
        // An empty or null remark hides the whole ll_remark container, not just the text.
        if (!TextUtils.isEmpty(remark)) {
            holder.ll_remark.setVisibility(View.VISIBLE);
            holder.tv_remark.setText(remark);
        } else {
            holder.ll_remark.setVisibility(View.GONE);
        }

        holder.tv_cinema.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is passed as an extra, so LastEatInfo must be Serializable or
                // Parcelable for putExtra to accept it.
                Intent intent = new Intent(context, CinemaInfoActivity.class);
                intent.putExtra("eat_info", item);
                context.startActivity(intent);
            }
        });
    }


    /**
     * An item is hot when visited + 20 × applications is at least 200. For example, 60 views and 7
     * applications give 60 + 140 = 200, which shows hot_icon. Otherwise, latest_icon shows if the
     * item was created less than 720 minutes ago (when the date reads 不限时间) or less than 120
     * minutes ago (for any other date). Failing both, the badge is hidden. Every branch sets the
     * visibility, so a recycled row's badge is always reset.
     */
    private void updateLatestStatus(ViewHolder holder, LastEatInfo item) {
        long current = System.currentTimeMillis();
        long now = current - item.getCreateDate(); // 创建到现在所用时间
        // Integer division truncates toward zero: 119.9 minutes counts as 119, which is still
        // under the 120 limit. A createDate later than the current time gives a negative count,
        // which passes both limits.
        long now_min = now / 1000 / 60; // 创建到现在分钟数

        int apply = item.getApplication();
        int visited = item.getVisited();
        if (visited + apply * 20 >= 200) {
            holder.iv_latest_status.setVisibility(View.VISIBLE);
            holder.iv_latest_status.setImageResource(R.drawable.hot_icon);
        } else {
            String date = holder.tv_date.getText().toString();
            if ("不限时间".equals(date)) {
                if (now_min < 60 * 12) {
                    holder.iv_latest_status.setVisibility(View.VISIBLE);
                    holder.iv_latest_status.setImageResource(R.drawable.latest_icon);
                } else {
                    holder.iv_latest_status.setVisibility(View.GONE);
                }
            } else {
                if (now_min < 60 * 2) {
                    holder.iv_latest_status.setVisibility(View.VISIBLE);
                    holder.iv_latest_status.setImageResource(R.drawable.latest_icon);
                } else {
                    holder.iv_latest_status.setVisibility(View.GONE);
                }
            }
        }
    }
}
