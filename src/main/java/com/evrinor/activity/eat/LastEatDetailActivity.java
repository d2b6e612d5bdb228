/*
 * Shows one meal invitation in detail and offers the actions tied to it. onCreate reads the
 * invitation and the caller's name from the intent, then starts two requests: one for the full
 * invitation record and one for the restaurant's place details. Each request is answered through a
 * callback object that receives this activity. showEatDetail fills every bound view from a
 * LastEatInfo, computes two distances from the stored current location, and sets up the image
 * pager with its dot indicator, the suitor list and the click listeners. startApplyEat,
 * recallApplication and openRestaurantDetail are the follow-up actions, and all of them work from
 * the lastEatInfo field taken from the intent.
 */
package com.evrinor.activity.eat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrinor.R;
import com.evrinor.adapter.NormalImagePagerAdapter;
import com.evrinor.adapter.SuitorAdapter;
import com.evrinor.base.AppController;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.LastEatInfo;
import com.evrinor.bean.RestaurantInfo;
import com.evrinor.bean.Suitor;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.DateUtils;
import com.evrinor.utils.DistanceUtils;
import com.evrinor.utils.ImageConfig;
import com.evrinor.widget.CircleImageView;
import com.evrinor.widget.DotIndicator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LastEatDetailActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	@Bind(R.id.iv_head_icon)
	CircleImageView ivHeadIcon;
	@Bind(R.id.tv_username)
	TextView tvUsername;
	@Bind(R.id.iv_sex)
	ImageView ivSex;
	@Bind(R.id.tv_age)
	TextView tvAge;
	@Bind(R.id.tv_subject)
	TextView tvSubject;
	@Bind(R.id.tv_restaurant)
	TextView tvRestaurant;
	@Bind(R.id.tv_distance)
	TextView tvDistance;
	@Bind(R.id.tv_date)
	TextView tvDate;
	@Bind(R.id.tv_outlay)
	TextView tvOutlay;
	@Bind(R.id.tv_sex_type)
	TextView tvSexType;
	@Bind(R.id.tv_cost)
	TextView tvCost;
	@Bind(R.id.tv_remark)
	TextView tvRemark;
	@Bind(R.id.iv_restaurant)
	CircleImageView ivRestaurant;
	@Bind(R.id.tv_read_num)
	TextView tvReadNum;
	@Bind(R.id.tv_apply_num)
	TextView tvApplyNum;
	@Bind(R.id.vp_image)
	ViewPager vpImage;
	@Bind(R.id.dot_indicator)
	DotIndicator dotIndicator;
	@Bind(R.id.tv_apply)
	Button tv_apply;
	@Bind(R.id.ll_layout)
	LinearLayout ll_layout;
	@Bind(R.id.rv_receive_flower)
	RecyclerView rv_receive_flower;
	@Bind(R.id.ll_receive_flower)
	LinearLayout ll_receive_flower;
	@Bind(R.id.tv_distance_me)
	TextView tv_distance_me;

	/**
	 * lastEatInfo comes from the intent and supplies the ids and the application status. The
	 * LastEatInfo passed to showEatDetail supplies the displayed content.
	 */
	LastEatInfo lastEatInfo;
	RestaurantInfo restaurantInfo;
	LastEatInfo detailInfo;
	/**
	 * Name of the launching screen, read from the "from" extra; it decides which id loadEatDetail
	 * sends.
	 */
	private String fromActivity;
	ImageLoader imageLoader = ImageConfig.getImageLoader();
	private DisplayImageOptions headOptions = ImageConfig.getHeadImageOptions();
	DisplayImageOptions imageOptions = ImageConfig.getImageOptions();
	private SuitorAdapter suitorAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_last_eat_detail);
		// Binding must come before anything touches the @Bind fields, because until then they are
		// all null.
		ButterKnife.bind(this);

		fromActivity = getIntent().getStringExtra("from");
		AppController.getInstance().addActivity(this);
		// This is read before the two load calls because both of them dereference lastEatInfo; a
		// missing extra would leave it null.
		lastEatInfo = (LastEatInfo) getIntent().getSerializableExtra(
				"lastEatInfo");
		loadEatDetail();
		loadPoiDetail();
	}

	private void fadeInLayout() {
		ll_layout.setVisibility(View.VISIBLE);
		AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(300);
		ll_layout.startAnimation(anim);
	}

	/**
	 * The application status is read from the intent's lastEatInfo field, not from the parameter.
	 * A status other than the three checked leaves the button's text as it was.
	 */
	void showEatDetail(final LastEatInfo lastEatInfo) {
		fadeInLayout();
		initTitleBar(true, "详情", 1);
		if ("wait_accept".equals(this.lastEatInfo.getAppstatus())) {
			tv_apply.setText("撤销");
		} else if ("accepted".equals(this.lastEatInfo.getAppstatus())
				|| "succeed".equals(this.lastEatInfo.getAppstatus())) {
			tv_apply.setText("聊天");
		}
		imageLoader.displayImage(lastEatInfo.getHead(), ivHeadIcon, headOptions);
		this.ivHeadIcon.setOnClickListener(new HeadClickListener2(this,
				lastEatInfo));
		tvSubject.setText(lastEatInfo.getMotive());
		tvRestaurant.setText(lastEatInfo.getDest());
		tvRestaurant.setOnClickListener(new RestaurantNameClickListener(this));
		ivRestaurant.setOnClickListener(new RestaurantImageClickListener(this));
		String eatDate = DateUtils.formatDate(lastEatInfo.getStart());
		// A start time at the epoch means no fixed time was set
		tvDate.setText("1970-01-01 08:00".equals(eatDate) ? "不限时间" : eatDate);
		// Any sextype other than "man" or "woman", including null, gets the no-preference label.
		if ("man".equals(lastEatInfo.getSextype())) {
			tvSexType.setText("邀请一位男士");
		} else if ("woman".equals(lastEatInfo.getSextype())) {
			tvSexType.setText("邀请一位女士");
		} else {
			tvSexType.setText("男女不限");
		}
		// An outlay value that matches none of the three cases leaves tvOutlay with whatever text
		// it already had.
		if ("halve".equals(lastEatInfo.getOutlay())) {
			tvOutlay.setText("AA");
		} else if ("self".equals(lastEatInfo.getOutlay())) {
			tvOutlay.setText("TA请客");
		} else if ("directly".equals(lastEatInfo.getOutlay())) {
			tvOutlay.setText("你请客");
		}
		tvCost.setText("￥" + lastEatInfo.getPrix());
		tvReadNum.setText("看过 " + lastEatInfo.getVisited());
		tvApplyNum.setText("报名 " + lastEatInfo.getApplication());
		tvUsername.setText(lastEatInfo.getNick());
		// Appending "" turns the value into a String, so the CharSequence overload of setText is
		// the one called.
		tvAge.setText(lastEatInfo.getBirthday() + "");

		// Every sex value other than "man", including null, gets the female icon.
		if ("man".equals(lastEatInfo.getSex())) {
			ivSex.setImageResource(R.drawable.personal_man);
		} else {
			ivSex.setImageResource(R.drawable.personal_woman);
		}
		String remark = lastEatInfo.getRemark();
		// A null or empty remark hides the view instead of showing a blank line.
		if (!TextUtils.isEmpty(remark)) {
			tvRemark.setText(remark);
		} else {
			tvRemark.setVisibility(View.GONE);
		}
		// Element 0 of each coordinate list is treated as longitude and element 1 as latitude, the
		// same way the stored "jd" and "wd" strings are read into myLongitude and myLatitude.
		double restaurantJd = lastEatInfo.getLoc().get(0);
		double restaurantWd = lastEatInfo.getLoc().get(1);
		String myLongitude = locationData.getData("jd");
		String myLatitude = locationData.getData("wd");
		// parseDouble throws if either stored string is null or not numeric, and that ends the
		// rest of this method's setup.
		double myJd = Double.parseDouble(myLongitude);
		double myWd = Double.parseDouble(myLatitude);
		double lng_a = lastEatInfo.getFrom().get(0);
		double lat_a = lastEatInfo.getFrom().get(1);
		double lat_b = myWd;
		double lng_b = myJd;
		// tvDistance shows the distance from the user's position to the invitation's from point.
		// The next call measures to the restaurant's loc point instead.
		String distance2 = DistanceUtils.getDistance(lat_b, lng_b, lat_a,
				lng_a);
		tvDistance.setText(distance2);
		String distance3 = DistanceUtils.getDistance(myWd, myJd, restaurantWd,
				restaurantJd);
		tv_distance_me.setText("距您" + distance3);
		// Replaces the pager's layout params with full width and the height held in imageHeight.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight);
		vpImage.setLayoutParams(params);
		vpImage.setOnPageChangeListener(this);
		dotIndicator.setCount(lastEatInfo.getImgs().size());
		// The indicator counts from 1, so the first page selects item 1; onPageSelected keeps the
		// same offset.
		dotIndicator.setSelectedItem(1);
		vpImage.setAdapter(new NormalImagePagerAdapter(context, lastEatInfo
				.getImgs()));
		tv_apply.setOnClickListener(new ApplyClickListener(this));
		rv_receive_flower.setHasFixedSize(true);
		rv_receive_flower.setLayoutManager(new LinearLayoutManager(this));
		rv_receive_flower.setItemAnimator(new DefaultItemAnimator());
		// Only a null suitor list hides the section. An empty list still installs an adapter and
		// leaves the container visible.
		if (lastEatInfo.getSuitors() != null) {
			List<Suitor> suitors = lastEatInfo.getSuitors();
			suitorAdapter = new SuitorAdapter(this, suitors, this.lastEatInfo,
					0);
			rv_receive_flower.setAdapter(suitorAdapter);
		} else {
			ll_receive_flower.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the apply screen with the intent's invitation and passes this class's name under
	 * "from".
	 */
	final void startApplyEat() {
		Intent i = new Intent(this, ApplyEatActivity.class);
		i.putExtra("lastEatInfo", lastEatInfo);
		i.putExtra("from", "LastEatDetailActivity");
		startActivity(i);
	}

	/**
	 * Sends a recall request for the application identified by lastEatInfo's appId, using the
	 * stored loginId and token; the reply goes to RecallResponseCallback.
	 */
	final void recallApplication() {
		Map<String, String> optionalParams = new HashMap<>();
		optionalParams.put("method", "tty.applicant.recall");
		optionalParams.put("loginId", userData.getData("loginId"));
		optionalParams.put("token", userData.getData("token"));
		optionalParams.put("ApplicantId", lastEatInfo.getAppId() + "");
		NetworkTools.getInstance(getActivity()).request(
				new RecallResponseCallback(this), optionalParams);
	}

	/**
	 * hide_btn is set to true, and shopId carries the invitation's place id.
	 */
	final void openRestaurantDetail() {
		Intent i = new Intent(context, RestaurantDetailActivity.class);
		i.putExtra("hide_btn", true);
		i.putExtra("shopId", lastEatInfo.getPoisId());
		startActivity(i);
	}

	/**
	 * Builds a place-detail query from the invitation's place id and a key. It is requested
	 * directly by URL, not through the method-keyed request used by the other calls.
	 */
	private void loadPoiDetail() {
		String url = new StringBuilder()
				.append("http://restapi.amap.com/v3/place/detail?")
				.append("id")
				.append("=")
				.append(lastEatInfo.getPoisId())
				.append("&")
				.append("key")
				.append("=")
				.append("YOUR_AMAP_KEY")
				.toString();
		NetworkTools.getInstance(this).requestUrl(
				new PoiDetailResponseCallback(this), url);
	}

	/**
	 * Shows the loading state, then asks for the invitation record. loginId and token are added
	 * only when the user is logged in.
	 */
	public void loadEatDetail() {
		showLoading();
		Map<String, String> optionalParams = new HashMap<>();
		optionalParams.put("method", "tty.myeat.get");
		if (isLoggedIn()) {
			optionalParams.put("loginId", userData.getData("loginId"));
			optionalParams.put("token", userData.getData("token"));
		}

		// The id sent depends on the caller: when launched from MyApplyEatActivity the request
		// uses getEatId(), and any other caller uses getId(). For example, a null "from" fails the
		// equals check and takes the else branch.
		if ("MyApplyEatActivity".equals(fromActivity)) {
			optionalParams.put("eatId", lastEatInfo.getEatId() + "");
		} else {
			optionalParams.put("eatId", lastEatInfo.getId() + "");
		}
		NetworkTools.getInstance(getActivity()).request(
				new EatDetailResponseCallback(this), optionalParams);
	}

	/**
	 * Empty; this screen's setup happens in onCreate and showEatDetail instead.
	 */
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	/**
	 * Pages count from 0 and the indicator from 1, so selecting page 2 marks item 3.
	 */
	@Override
	public void onPageSelected(int position) {
		dotIndicator.setSelectedItem(position + 1);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
