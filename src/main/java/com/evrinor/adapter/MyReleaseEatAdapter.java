/*
 * Feeds a ListView with the meal posts in a LastEatInfo list, one item_eat2 row per post. getView
 * inflates a row only when none is recycled, keeps its ViewHolder in the row's tag, and hands it
 * to bindView. bindView fills the avatar, subject, restaurant, time, view and sign-up counts,
 * payment mode and distance. Distance compares the location stored in BaseActivity.locationData
 * with the post's getFrom() pair, so that store must hold numeric 'jd' and 'wd' values before any
 * row is bound.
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
import com.evrinor.bean.LastEatInfo;
import com.evrinor.utils.DateUtils;
import com.evrinor.utils.DistanceUtils;
import com.evrinor.utils.ImageConfig;
import com.evrinor.widget.CircleImageView;

import java.util.List;

public class MyReleaseEatAdapter extends BaseAdapter {
    private ImageLoader imageLoader = ImageConfig.getImageLoader();
    private DisplayImageOptions displayOptions = ImageConfig.getDisplayOptions();
    Context context;
    private List<LastEatInfo> eatList;

    public MyReleaseEatAdapter(Context context, List<LastEatInfo> eatList) {
        this.context = context;
        this.eatList = eatList;
    }

    @Override
    public int getCount() {
        return eatList.size();
    }

    @Override
    public Object getItem(int position) {
        return eatList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in the tag, so only a new row pays for
        // inflation and view lookup. setTag stores the holder so the else branch can find it
        // later.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_eat2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every row is rebound in full, because a recycled view still shows the previous item's
        // text and image.
        bindView(holder, eatList.get(position));
        return convertView;
    }

    private void bindView(ViewHolder holder, LastEatInfo info) {
        // Both stored strings are parsed on every bind, and parseDouble throws if either is
        // missing or not numeric.
        double jd = Double.parseDouble(BaseActivity.locationData.getData("jd"));
        double wd = Double.parseDouble(BaseActivity.locationData.getData("wd"));//位置

        // Index 0 of getFrom() is read into toJd and index 1 into toWd, so the list needs at least
        // two entries.
        double toJd = info.getFrom().get(0);//去吃饭人的经度
        double toWd = info.getFrom().get(1);
        // The avatar URL goes through the shared ImageLoader with the options from ImageConfig,
        // which loads it asynchronously into the holder's image view.
        imageLoader.displayImage(info.getHead(), holder.head_icon, displayOptions);
        // Maps the outlay code to a label: 'halve' shows AA, 'self' shows the 'I treat' text, and
        // 'directly' shows the 'they treat' text. Any other value, including null, clears the
        // label so a recycled row drops its old text.
        if ("halve".equals(info.getOutlay())) {
            holder.tv_outlay.setText("AA");
        } else if ("self".equals(info.getOutlay())) {
            holder.tv_outlay.setText("我请客");
        } else if ("directly".equals(info.getOutlay())) {
            holder.tv_outlay.setText("TA请客");
        } else {
            holder.tv_outlay.setText("");
        }
        holder.tv_subject.setText(info.getMotive());
        holder.tv_restaurant.setText(info.getDest());
        // getStart() is turned into a string before DateUtils formats it. When the result is
        // exactly '1970-01-01 08:00', the row shows the 'no time limit' label instead of the date.
        String start = String.valueOf(info.getStart());
        start = DateUtils.formatDate(start);
        holder.tv_date.setText("1970-01-01 08:00".equals(start) ? "不限时间" : start);
        holder.tv_read_num.setText("看过 " + info.getVisited());
        holder.tv_apply_num.setText("报名 " + info.getApplication());
        // Both points are passed as wd then jd, which is the reverse of the order they were read
        // in.
        holder.tv_distance.setText(DistanceUtils.getDistance(wd, jd, toWd, toJd));
        // A new listener is set on each bind, replacing the one left from the row's previous item,
        // so a restaurant tap always acts on the info now shown.
        holder.tv_restaurant.setOnClickListener(new RestaurantClickListener(this, info));
    }

    /**
     * 用butterknife来绑定view
     */
    static class ViewHolder {
        @Bind(R.id.iv_head_icon)
        CircleImageView head_icon;  //头像
        @Bind(R.id.tv_subject)
        TextView tv_subject; //主题
        @Bind(R.id.tv_restaurant)
        TextView tv_restaurant;//餐厅
        @Bind(R.id.tv_distance)
        TextView tv_distance;//离我距离
        @Bind(R.id.tv_date)
        TextView tv_date;//吃饭约定的时间
        @Bind(R.id.tv_read_num)
        TextView tv_read_num;//阅读人数
        @Bind(R.id.tv_apply_num)
        TextView tv_apply_num; //报名人数
        @Bind(R.id.tv_outlay)
        TextView tv_outlay;  //AA制 or 谁请客

        /**
         * ButterKnife.bind fills the annotated fields through the matching ViewBinder, so every
         * bound id must exist in the inflated row.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
