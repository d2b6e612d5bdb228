/*
 * Feeds an ExpandableListView with two fixed groups of LastEatInfo items. The constructor sets the
 * two group titles, and the outer index of childData must match them: index 0 holds the ongoing
 * items and index 1 the past ones. A child row is inflated once, its EatViewHolder is cached in
 * the view's tag, and bindEatInfo refills it on every call, reading the stored location to show a
 * distance. Row clicks and cinema clicks go to listener objects that receive this adapter and the
 * row's item.
 */
package com.evrinor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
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

import java.util.ArrayList;
import java.util.List;

/**
 *  电影侣行列表（进行中与以往）
 */
public class ReleaseMovieAdapter extends BaseExpandableListAdapter {
    /**
     * Holds the two group headers, and getGroupCount returns their count, so childData needs at
     * least two inner lists.
     */
    private List<String> groupTitles = new ArrayList<>();
    /**
     * The constructor keeps the caller's list itself without copying it, replacing this initial
     * empty list.
     */
    private List<List<LastEatInfo>> childData = new ArrayList<>();
    Context context;
    private ImageLoader imageLoader = ImageConfig.getImageLoader();
    private DisplayImageOptions imageOptions = ImageConfig.getHeadOptions();

    public ReleaseMovieAdapter(Context context, List<List<LastEatInfo>> childData) {
        this.childData = childData;
        this.context = context;
        groupTitles.add("正在进行中");
        groupTitles.add("以往的电影侣行");
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions within the group, so they change when items move, which fits
        // hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {
        EatViewHolder eatViewHolder = null;
        // A null view means no recycled row is offered, so a new one is inflated and its holder
        // stored in the tag; a recycled row takes its holder back from the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_movie2, null);
            eatViewHolder = new EatViewHolder(view);
            view.setTag(eatViewHolder);
        } else {
            eatViewHolder = (EatViewHolder) view.getTag();
        }

        LastEatInfo data = childData.get(groupPosition).get(childPosition);

        bindEatInfo(eatViewHolder, data);
        // A new listener is set on every bind because a recycled row may have shown another item;
        // the listener carries the current data.
        view.setOnClickListener(new EatItemClickListener2(ReleaseMovieAdapter.this,data));

        return view;
    }

    /***
     * 设置数据
     * @param eatViewHolder
     */
    private void bindEatInfo(EatViewHolder eatViewHolder, LastEatInfo lastEatInfo) {


        // The stored position is read and parsed on every bind. Without a stored "jd" or "wd" no
        // distance is shown; a non-numeric value throws and the row is not built.
        String jd = BaseActivity.keepData.getData("jd");
        String wd = BaseActivity.keepData.getData("wd");
        boolean hasLocation = !TextUtils.isEmpty(jd) && !TextUtils.isEmpty(wd);
        // With a stored jd of "120.5" and a wd of "30.2", longitude2 is 120.5 and latitude2 is
        // 30.2, which matches the order passed to getDistance below.
        double longitude2 = hasLocation ? Double.parseDouble(jd) : 0d;
        double latitude2 = hasLocation ? Double.parseDouble(wd) : 0d;

        double longitude1 = 0.0;
        double latitude1 = 0.0;

        // Without a from list both stay 0.0, and no distance is shown. Elements must be
        // Double, index 0 longitude and index 1 latitude, or the cast throws.
        if (lastEatInfo.getFrom() != null) {
            longitude1 = lastEatInfo.getFrom().get(0);
            latitude1 = lastEatInfo.getFrom().get(1);
        }
        //设置头像
        imageLoader.displayImage(lastEatInfo.getHead(), eatViewHolder.head_icon, imageOptions);

        // Any other outlay value clears tv_outlay, so a recycled row does not keep its previous
        // text.
        if ("halve".equals(lastEatInfo.getOutlay())) {
            eatViewHolder.tv_outlay.setText("AA");
        } else if ("self".equals(lastEatInfo.getOutlay())) {
            eatViewHolder.tv_outlay.setText("我请客");
        } else if ("directly".equals(lastEatInfo.getOutlay())) {
            eatViewHolder.tv_outlay.setText("TA请客");
        } else {
            eatViewHolder.tv_outlay.setText("");
        }

        //设置主题
        eatViewHolder.tv_subject.setText(lastEatInfo.getMotive());
        //设置影院
        eatViewHolder.tv_cinema.setText(lastEatInfo.getDest());
        //设置影片
        eatViewHolder.tv_movie.setText(lastEatInfo.getConcrete());

        String dateStr = String.valueOf(lastEatInfo.getStart());
        dateStr = DateUtils.formatDate(dateStr);
        //设置日期
        if ("1970-01-01 08:00".equals(dateStr)) { //不限时间的情况
            eatViewHolder.tv_date.setText("不限时间"); //显示为“不限时间”字样
        } else {
            // Every other formatted value is shown unchanged.
            eatViewHolder.tv_date.setText(dateStr);
        }
        //围观点击量
        eatViewHolder.tv_read_num.setText("看过 " + lastEatInfo.getVisited());
        //报名人数
        eatViewHolder.tv_apply_num.setText("报名 " + lastEatInfo.getApplication());
        //与当前位置的距离
        if (hasLocation && lastEatInfo.getFrom() != null) {
            // The current position goes first as latitude then longitude, followed by the item's
            // latitude and longitude; the string DistanceUtils returns is shown directly.
            eatViewHolder.tv_distance.setText(DistanceUtils.getDistance(latitude2, longitude2, latitude1, longitude1));
        } else {
            eatViewHolder.tv_distance.setText("");
        }

        // This listener is replaced on each bind like the row listener, so a tap on the cinema
        // text refers to this item.
        eatViewHolder.tv_cinema.setOnClickListener(new CinemaClickListener(this, lastEatInfo));
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if childData has no inner list at groupPosition, for example when the caller
        // passes only one list.
        return childData.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        GroupViewHolder groupViewHolder = null;
        if (view == null) {
            groupViewHolder = new GroupViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_eat_list_title, null);
            groupViewHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
            groupViewHolder.arrowView = (ImageView) view.findViewById(R.id.iv_img);
            view.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) view.getTag();
        }
        groupViewHolder.titleView.setText(groupTitles.get(groupPosition));
        // b is the expanded state: an expanded group turns its arrow by 90 degrees, and a
        // collapsed one resets it to 0 so a recycled header does not keep the old angle.
        if (b) {
            groupViewHolder.arrowView.setRotation(90);
        } else {
            groupViewHolder.arrowView.setRotation(0);
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable; taps on a row go to the click listener set on it in
        // getChildView.
        return false;
    }

    /**
     * Filled by findViewById in getGroupView, not by ButterKnife.
     */
    class GroupViewHolder {
        private TextView titleView;
        private ImageView arrowView;

    }

    /**
     * Holds the views of one child row. Its constructor binds all nine annotated fields through
     * ButterKnife, so each id here must exist in item_movie2.
     */
    class EatViewHolder {
        @Bind(R.id.iv_head_icon)
        CircleImageView head_icon;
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
        @Bind(R.id.tv_outlay)
        TextView tv_outlay;

        public EatViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
