/*
 * Feeds an expandable list with three fixed groups of food-outing entries. The constructor stores
 * the caller's nested list and the three group titles. getGroupView draws a title with an arrow
 * rotated by expansion state, and getChildView inflates or reuses a row, fills it through
 * bindChild and wires taps to openEatDetail. The group count always comes from the titles, so
 * childItems is read at group positions 0 to 2. Taps on a row and on its restaurant text both open
 * LastEatDetailActivity with the tapped entry.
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
import com.evrinor.activity.eat.LastEatDetailActivity;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.LastEatInfo;
import com.evrinor.utils.DateUtils;
import com.evrinor.utils.DistanceUtils;
import com.evrinor.utils.ImageConfig;
import com.evrinor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 美食侣行分组列表
 * */
public class ApplyEatAdapter extends BaseExpandableListAdapter {

	/**
	 * The constructor fills this with three titles, so getGroupCount is always 3.
	 */
	private List<String> groupTitles = new ArrayList<String>();
	/**
	 * The constructor replaces this with its argument and keeps that reference, so the adapter
	 * sees later changes the caller makes to that list.
	 */
	private List<List<LastEatInfo>> childItems = new ArrayList<List<LastEatInfo>>();

	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	Activity activity;

	/**
	 * dataList must hold at least one inner list per title (three), since each group's children
	 * are read from it by position.
	 */
	public ApplyEatAdapter(Activity activity, List<List<LastEatInfo>> dataList) {
		this.imageLoader = ImageConfig.getImageLoader();
		this.imageOptions = ImageConfig.getDisplayOptions();

		this.childItems = dataList;
		this.activity = activity;
		groupTitles.add("正在进行中");
		groupTitles.add("我报名的美食侣行");
		groupTitles.add("以往的美食侣行");

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childItems.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions, and hasStableIds returns false to match.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final EatViewHolder viewHolder;
		// item_eat is inflated only when no recycled view is given; the holder is stored as the
		// tag so reuse skips the view lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_eat, null);
			viewHolder = new EatViewHolder(convertView);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (EatViewHolder) convertView.getTag();
		}

		final LastEatInfo lastEatInfo = childItems.get(groupPosition).get(
				childPosition);

		bindChild(viewHolder, lastEatInfo);// 加载数据

		// A new listener is set on each bind, so a recycled row opens the entry it now shows, not
		// the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openEatDetail(lastEatInfo);// 打开美食侣行详情页
			}
		});
		return convertView;
	}

	/**
	 * 绑定数据
	 * 
	 * @param viewHolder
	 *            侣行holder类
	 * @param lastEatInfo
	 *            侣行数据类
	 * */
	private void bindChild(EatViewHolder viewHolder, final LastEatInfo lastEatInfo) {
		// The current location is stored as strings under jd and wd and must parse as numbers, or
		// Double.parseDouble throws.
		double longitude = Double.parseDouble(BaseActivity.locationData.getData("jd"));
		double latitude = Double.parseDouble(BaseActivity.locationData.getData("wd"));
		// The entry's from list holds longitude at index 0 and latitude at index 1, matching the
		// jd and wd order above.
		double longitude2 = lastEatInfo.getFrom().get(0);
		double latitude2 = lastEatInfo.getFrom().get(1);

		imageLoader.displayImage(lastEatInfo.getHead(), viewHolder.head_icon,
				imageOptions);// 头像
		viewHolder.tv_username.setText(lastEatInfo.getNick());// 昵称
		viewHolder.tv_age.setText("" + lastEatInfo.getBirthday());// 年龄

		// Any value other than "man", null included, shows the woman icon.
		if ("man".equals(lastEatInfo.getSex())) { // 性别
			viewHolder.iv_sex.setImageResource(R.drawable.personal_man);
		} else {
			viewHolder.iv_sex.setImageResource(R.drawable.personal_woman);
		}
		// Any other outlay value clears the text the recycled row had before.
		if ("halve".equals(lastEatInfo.getOutlay())) { // 费用设置
			viewHolder.tv_outlay.setText("AA");

		} else if ("self".equals(lastEatInfo.getOutlay())) {
			viewHolder.tv_outlay.setText("TA请客");
		} else if ("directly".equals(lastEatInfo.getOutlay())) {
			viewHolder.tv_outlay.setText("你请客");
		} else {
			viewHolder.tv_outlay.setText("");
		}

		viewHolder.tv_subject.setText(lastEatInfo.getMotive());// 约会主题

		viewHolder.tv_restaurant.setText(lastEatInfo.getDest());// 餐厅目的地

		String start = DateUtils.formatDateTime(lastEatInfo.getStart()); // 时间
		// A start that formats to exactly this string is shown as no time limit instead of as a
		// date.
		if ("1970-01-01 08:00".equals(start))
			viewHolder.tv_date.setText("不限时间");
		else
			viewHolder.tv_date.setText(start);

		viewHolder.tv_cost.setText("￥" + lastEatInfo.getPrix());// 人均消费
		viewHolder.tv_read_num.setText("看过 " + lastEatInfo.getVisited()); // 围观人数

		viewHolder.tv_apply_num.setText("报名 " + lastEatInfo.getApplication());// 报名人数

		// DistanceUtils takes latitude before longitude for each point, the reverse of the order
		// the values were read in.
		String distance = DistanceUtils.getDistance(latitude, longitude, latitude2,
				longitude2); // 距离
		viewHolder.tv_distance.setText(distance);

		// This block is hidden on every bind, so it never shows in this list.
		viewHolder.ll_consume.setVisibility(View.GONE);// 消费什么隐藏

		String remark = lastEatInfo.getRemark();// 备注是否有数据
		// The remark block is shown only for a non-empty remark and is hidden otherwise, since a
		// recycled row may have shown one.
		if (!TextUtils.isEmpty(remark)) {
			viewHolder.ll_remark.setVisibility(View.VISIBLE);
			viewHolder.tv_remark.setText(remark);
		} else {
			viewHolder.ll_remark.setVisibility(View.GONE);
		}

		// The restaurant text gets its own listener, which opens the same detail page as the row.
		viewHolder.tv_restaurant.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openEatDetail(lastEatInfo);
				
			}
		});
		
	}

	/**
	 * 打开美食侣行详情页
	 * */
	final void openEatDetail(LastEatInfo lastEatInfo) {
		Intent intent = new Intent(activity, LastEatDetailActivity.class);
		intent.putExtra("lastEatInfo", lastEatInfo);
		// The from extra tells LastEatDetailActivity which screen opened it.
		intent.putExtra("from", "MyApplyEatActivity");
		activity.startActivity(intent);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childItems.get(groupPosition).size();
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
		GroupViewHolder holder;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_eat_list_title, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.arrowIcon = (ImageView) convertView
					.findViewById(R.id.iv_img);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		holder.titleView.setText(groupTitles.get(groupPosition));

		if (isExpanded) {
			// The arrow turns 90 degrees when the group is open and returns to 0 when it is
			// closed.
			holder.arrowIcon.setRotation(90);
		} else {
			holder.arrowIcon.setRotation(0);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// With children not selectable, the list does not handle child clicks itself; taps reach
		// the listeners set on each row instead.
		return false;
	}

	class EatViewHolder {

		public EatViewHolder(View view) { // 构造函数绑定控件
			ButterKnife.bind(this, view);
		}

		@Bind(R.id.iv_head_icon)
		CircleImageView head_icon;// 头像
		@Bind(R.id.tv_username)
		TextView tv_username;// 昵称
		@Bind(R.id.iv_sex)
		ImageView iv_sex;// 性别
		@Bind(R.id.tv_age)
		TextView tv_age;// 年龄
		@Bind(R.id.tv_subject)
		TextView tv_subject;// 约会主题
		@Bind(R.id.tv_restaurant)
		TextView tv_restaurant;//目的地（餐厅）
		@Bind(R.id.tv_distance)
		TextView tv_distance;// 距离
		@Bind(R.id.tv_date)
		TextView tv_date;// 时间
		@Bind(R.id.tv_cost)
		TextView tv_cost;// 消费
		@Bind(R.id.tv_read_num)
		TextView tv_read_num;// 围观人数
		@Bind(R.id.tv_apply_num)
		TextView tv_apply_num;// 报名人数
		@Bind(R.id.tv_remark)
		TextView tv_remark;// 备注
		@Bind(R.id.tv_outlay)
		TextView tv_outlay; // 费用设置
		@Bind(R.id.ll_consume)
		LinearLayout ll_consume;// 消费什么(隐藏)
		@Bind(R.id.ll_remark)
		LinearLayout ll_remark;// 备注

	}

	class GroupViewHolder {
		private TextView titleView;
		private ImageView arrowIcon;
	}

}
