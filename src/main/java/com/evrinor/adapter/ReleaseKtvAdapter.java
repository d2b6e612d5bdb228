/*
 * Drives an expandable list with two fixed groups of LastEatInfo items. It uses the same item_eat2
 * row as the eat list, but marks every row with the ktv icon and wires Ktv click listeners. Group
 * headers are title rows whose arrow turns as they expand. Child rows are recycled through a
 * holder kept in the view tag and then filled by bindInfo. Distance runs from the jd and wd values
 * in BaseActivity.locationData to the item's getFrom pair. Child data is the caller's nested list,
 * indexed first by group.
 */
package com.evrinor.adapter;

import android.content.Context;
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

public class ReleaseKtvAdapter extends BaseExpandableListAdapter {

    /**
     * The constructor replaces this with the caller's list, which needs one inner list per title
     * (so at least two), or lookups for the missing group throw.
     */
    private List<List<LastEatInfo>> childLists = new ArrayList<List<LastEatInfo>>();
    /**
     * Only the constructor adds to this list, so the group count is fixed at 2.
     */
    private List<String> groupTitles = new ArrayList<String>();
	Context context;
	private ImageLoader imageLoader =ImageConfig.getImageLoader();
	private DisplayImageOptions displayOptions =ImageConfig.getDisplayOptions();

    public ReleaseKtvAdapter(Context context, List<List<LastEatInfo>> childLists) {
        this.childLists = childLists;
        this.context = context;
        this.groupTitles.add("正在进行中");
        this.groupTitles.add("以往的K歌侣行");
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childLists.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        EatViewHolder holder = null;
        if (convertView == null) {
            // Inflated with no parent. Storing the holder as the tag lets a recycled row skip the
            // ButterKnife view lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_eat2, null);
            holder = new EatViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EatViewHolder)convertView.getTag();
        }

        final LastEatInfo eat = childLists.get(groupPosition).get(childPosition);

        bindInfo(holder, eat);

        // Replaced on every call so a recycled row opens the item it now shows, not the one it
        // showed before.
        convertView.setOnClickListener(new KtvItemClickListener(this, eat));

        return convertView;

    }

    private void bindInfo(EatViewHolder holder, LastEatInfo eat) {
        // parseDouble throws on null or non-numeric text, so a location must already be stored
        // under jd and wd before rows are bound.
        double jd = Double.parseDouble(BaseActivity.locationData.getData("jd"));
        double wd = Double.parseDouble(BaseActivity.locationData.getData("wd"));
        double twd = 0;
        double tjd = 0;
        // With no getFrom the target stays at 0, 0, and no distance is shown.
        if(eat.getFrom() != null) {
        	// Index 1 fills twd and index 0 fills tjd. formatDistance then takes (wd, jd, twd,
        	// tjd), with the device point before the item's.
        	twd = eat.getFrom().get(1);
        	tjd = eat.getFrom().get(0);
        }
        // Every row gets the same ktv icon. Apart from the restaurant listener class, this is the
        // only difference from the eat adapter's binding.
        holder.iv_shop_icon.setImageResource(R.drawable.ktv_icon);
    	imageLoader.displayImage(eat.getHead(), holder.head_icon, displayOptions);
        // The constant sits on the left so a null outlay matches no value instead of throwing.
        if("halve".equals(eat.getOutlay())) {
        	holder.tv_outlay.setText("AA");
        }else if("self".equals(eat.getOutlay())) {
        	holder.tv_outlay.setText("我请客");
        }else if("directly".equals(eat.getOutlay())) {
        	holder.tv_outlay.setText("TA请客");
        }else {
        	// Clearing to empty matters on a recycled row, which would otherwise keep an earlier
        	// item's payment label.
        	holder.tv_outlay.setText("");
        }

        holder.tv_subject.setText(eat.getMotive());
        holder.tv_restaurant.setText(eat.getDest());
        String date = DateUtils.formatDate(eat.getStart());
        // the epoch start stands for an event without a set time
        if("1970-01-01 08:00".equals(date)) {
	    	holder.tv_date.setText("不限时间");
        }else {
        	holder.tv_date.setText(date);
        }
        holder.tv_read_num.setText("看过 "+eat.getVisited());
        holder.tv_apply_num.setText("报名 "+eat.getApplication());
        String distance = eat.getFrom() != null ? DistanceUtils.formatDistance(wd, jd, twd, tjd) : "";
        holder.tv_distance.setText(distance);
        
        // Gives the place text its own listener, separate from the row listener set in
        // getChildView.
        holder.tv_restaurant.setOnClickListener(new KtvRestaurantClickListener(this, eat));

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childLists.get(groupPosition).size();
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_eat_list_title, null);
            holder.titleView = (TextView)convertView.findViewById(R.id.tv_title);
            holder.iconView = (ImageView)convertView.findViewById(R.id.iv_img);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder)convertView.getTag();
        }
        holder.titleView.setText(groupTitles.get(groupPosition));

        // Both branches set the rotation because a recycled header may still carry 90 degrees from
        // an expanded group.
        if(isExpanded){
            holder.iconView.setRotation(90);
        }else{
            holder.iconView.setRotation(0);
        }


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Child ids are just the position in a group, so both groups report id 0 for their first
        // child. Returning false keeps the list from treating them as identities.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Taps reach items through the row click listener, not through list selection.
        return false;
    }

    class GroupViewHolder {
        private TextView titleView;
        private ImageView iconView;
    }

    class EatViewHolder {
        @Bind(R.id.iv_head_icon)
        CircleImageView head_icon;
        @Bind(R.id.tv_distance)
        TextView tv_distance;
        @Bind(R.id.tv_subject)
        TextView tv_subject;
        @Bind(R.id.tv_restaurant)
        TextView tv_restaurant;
        @Bind(R.id.tv_read_num)
        TextView tv_read_num;
        @Bind(R.id.tv_apply_num)
        TextView tv_apply_num;
        @Bind(R.id.tv_date)
        TextView tv_date;
        @Bind(R.id.tv_outlay)
        TextView tv_outlay;
        @Bind(R.id.iv_shop_icon)
        ImageView iv_shop_icon;

        public EatViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
