/*
 * Shows KTV outings, one LastEatInfo per row, in an expandable list of three fixed groups whose
 * headers come from groupTitles. Rows come from eatInfos, a list of lists indexed like the titles.
 * It is either handed in whole or built by group() from a flat applications list, and in the
 * second case notifyDataSetChanged rebuilds it before the list redraws. Row views are recycled
 * through an EatViewHolder kept in each view's tag, and bindChildData resets every part of a row
 * on each call so it keeps nothing from its last outing.
 */
package com.evrinor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrinor.R;
import com.evrinor.activity.ktv.LastKtvDetailActivity;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.LastEatInfo;
import com.evrinor.utils.DateUtils;
import com.evrinor.utils.DistanceUtils;
import com.evrinor.utils.ImageConfig;
import com.evrinor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我报名的K歌侣行列表适配器
 */
public class ApplyKtvAdapter extends BaseExpandableListAdapter {


    /**
     * Rows per group: index i holds the outings under groupTitles.get(i). The two-argument
     * constructor stores the caller's own list object here, so the caller's later changes appear
     * after notifyDataSetChanged.
     */
    private List<List<LastEatInfo>> eatInfos = new ArrayList<List<LastEatInfo>>();
    Activity activity;
    /**
     * Always three titles, and getGroupCount uses this size, so eatInfos must hold at least three
     * lists or getChildrenCount and getChild throw IndexOutOfBoundsException.
     */
    private List<String> groupTitles = new ArrayList<String>();

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public ApplyKtvAdapter(Activity ac, List<List<LastEatInfo>> lastEatInfos) {
        imageLoader = ImageConfig.getImageLoader();
        displayOptions = ImageConfig.getDisplayOptions();
        eatInfos = lastEatInfos;
        activity = ac;
        groupTitles.add("正在进行中");
        groupTitles.add("我报名的K歌侣行");
        groupTitles.add("以往的K歌侣行");
    }

    /**
     * The caller's KTV applications as one list (MyApplyKtvActivity, which also passes the first
     * one): grouped as the group titles say, by each application's state ("appstatus") and the
     * date's: chosen and not over, waiting, and the rest. An entry "result":"none" (no
     * applications) is left out. The groups are made again on notifyDataSetChanged.
     */
    public ApplyKtvAdapter(Activity ac, List<LastEatInfo> applications, List<LastEatInfo> first) {
        // Delegates with a fresh empty list, so group() clears and fills a list the adapter owns
        // instead of caller data.
        this(ac, new ArrayList<List<LastEatInfo>>());
        this.applications = applications;
        group();
    }

    /**
     * Flat source for group(). It is null unless the three-argument constructor set it, and
     * notifyDataSetChanged tests that null to decide whether to regroup.
     */
    private List<LastEatInfo> applications;

    /**
     * Sorts each entry into one of three lists by appstatus and status. An outing is open when
     * status is up or accepted. For example, appstatus accepted with status up goes first,
     * wait_accept with status accepted goes second, and accepted with any other or a null status
     * falls to the third. Comparing against literals means null fields never throw here, though a
     * null applications list would.
     */
    private void group() {
        List<LastEatInfo> going = new ArrayList<LastEatInfo>(), waiting = new ArrayList<LastEatInfo>(),
                past = new ArrayList<LastEatInfo>();
        for (LastEatInfo info : applications) {
            if ("none".equals(info.result)) {
                continue;
            }
            boolean open = "up".equals(info.getStatus()) || "accepted".equals(info.getStatus());
            if ("accepted".equals(info.getAppstatus()) && open) {
                going.add(info);
            } else if ("wait_accept".equals(info.getAppstatus()) && open) {
                waiting.add(info);
            } else {
                past.add(info);
            }
        }
        eatInfos.clear();
        eatInfos.add(going);
        eatInfos.add(waiting);
        eatInfos.add(past);
    }

    @Override
    public void notifyDataSetChanged() {
        // Regroups before the superclass notifies observers, so the list reads the new groups when
        // it redraws.
        if (applications != null) {
            group();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return eatInfos.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, since the first child of every group gets 0;
        // hasStableIds returns false, so the list does not treat them as identities.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // A recycled row reuses the holder from its tag, which is why bindChildData must set every
        // view rather than only the ones that differ.
        EatViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_eat, null);
            holder = new EatViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EatViewHolder) convertView.getTag();
        }
        final LastEatInfo info = (LastEatInfo) getChild(groupPosition, childPosition);
        bindChildData(holder, info);
        // A fresh listener on every bind makes a recycled row act on the outing it now shows, not
        // the one it showed before.
        convertView.setOnClickListener(new KtvItemClickListener(this,info));
        return convertView;
    }

    private void bindChildData(EatViewHolder holder, final LastEatInfo info) {

        // The device position is stored as text under jd and wd. parseDouble throws if either is
        // not a number, so no row can bind without it.
        double longitude = Double.parseDouble(BaseActivity.locationData.getData("jd"));
        double latitude = Double.parseDouble(BaseActivity.locationData.getData("wd"));

        double fromLongitude = info.getFrom().get(0);
        double fromLatitude = info.getFrom().get(1);

        holder.iv_shop_icon.setImageResource(R.drawable.ktv_icon);
        imageLoader.displayImage(info.getHead(), holder.head_icon, displayOptions);
        holder.tv_username.setText(info.getNick());
        // Concatenating an empty string hands setText text even if getBirthday returns an int,
        // which setText would otherwise take as a string resource id.
        holder.tv_age.setText(info.getBirthday() + "");

        if ("man".equals(info.getSex())) {
            holder.iv_sex.setImageResource(R.drawable.personal_man);
        } else {
            holder.iv_sex.setImageResource(R.drawable.personal_woman);
        }

        // Only these three outlay codes set text. Any other value clears tv_outlay so a recycled
        // row does not keep its old text.
        if ("halve".equals(info.getOutlay())) {
            holder.tv_outlay.setText("AA");
        } else if ("self".equals(info.getOutlay())) {
            holder.tv_outlay.setText("TA请客");
        } else if ("directly".equals(info.getOutlay())) {
            holder.tv_outlay.setText("你请客");
        } else {
            holder.tv_outlay.setText("");
        }

        holder.tv_subject.setText(info.getMotive());
        holder.tv_restaurant.setText(info.getDest());
        String date = DateUtils.formatDate(info.getStart());
        // Only a formatted start equal to this exact string is replaced, showing 不限时间 (no set
        // time).
        if ("1970-01-01 08:00".equals(date)){
            date = "不限时间";
        }
        holder.tv_date.setText(date);
        holder.tv_cost.setText("￥" + info.getPrix());
        holder.tv_read_num.setText("看过 " + info.getVisited());
        holder.tv_apply_num.setText("报名 " + info.getApplication());
        // formatDistance takes latitude before longitude for each point, the device position first
        // and the outing second.
        holder.tv_distance.setText(DistanceUtils.formatDistance(latitude, longitude, fromLatitude, fromLongitude));

        holder.ll_consume.setVisibility(View.GONE);
        String remark = info.getRemark();
        // Both branches set the visibility, so a recycled row that showed a remark hides it for an
        // outing without one; isEmpty treats null and empty alike.
        if (!TextUtils.isEmpty(remark)) {
            holder.ll_remark.setVisibility(View.VISIBLE);
            holder.tv_remark.setText(remark);
        } else {
            holder.ll_remark.setVisibility(View.GONE);
        }

        // The place text gets its own listener for the same outing. Being clickable, it takes taps
        // on itself instead of passing them to the row listener.
        holder.tv_restaurant.setOnClickListener(new KtvRestaurantClickListener(this,info));
    }

    /**
     * Starts LastKtvDetailActivity with the outing under lastEatInfo and the origin tag
     * MyApplyKtvActivity under from; the receiving screen must read these same keys.
     */
    final void openDetail(LastEatInfo info){
        Intent intent = new Intent(activity, LastKtvDetailActivity.class);
        intent.putExtra("lastEatInfo", info);
        intent.putExtra("from", "MyApplyKtvActivity");
        activity.startActivity(intent);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return eatInfos.get(groupPosition).size();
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
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder;
        if (convertView == null) {
            groupHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_eat_list_title, null);
            groupHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            groupHolder.arrow = (ImageView) convertView.findViewById(R.id.iv_img);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }

        groupHolder.title.setText(groupTitles.get(groupPosition));
        // 90 degrees marks an open group and 0 a closed one; both are set because a recycled
        // header may carry the other angle.
        if (isExpanded) {
            groupHolder.arrow.setRotation(90);
        } else {
            groupHolder.arrow.setRotation(0);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(
            int groupPosition, int childPosition) {
        return false;
    }

    class GroupViewHolder {
        private TextView title;
        private ImageView arrow;
    }

    class EatViewHolder {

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
        @Bind(R.id.iv_shop_icon)
        ImageView iv_shop_icon;

        public EatViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
