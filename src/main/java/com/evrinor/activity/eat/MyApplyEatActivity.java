/*
 * Shows the signed-in user's meal entries, fetched by page, under a profile header. Each onResume
 * resets paging and all cached lists, hides the content container, and fires two requests: one for
 * the user's profile and one for the first page of entries. The responses are handled by callback
 * objects that hold this activity. fadeInLayout, loadEatList and hideFooter are package-private,
 * so those helper classes can reach them. The footer and empty views are built once in
 * initPageViews and route their clicks through listener objects in the same way.
 */
package com.evrinor.activity.eat;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.adapter.ApplyEatAdapter;
import com.evrinor.base.BaseActivity;
import com.evrinor.data.DetailsData;
import com.evrinor.bean.LastEatInfo;
import com.evrinor.net.NetworkTools;
import com.evrinor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplyEatActivity extends BaseActivity {

	@Bind(R.id.iv_head_icon)
	CircleImageView ivHeadIcon;
	@Bind(R.id.tv_username)
	TextView tvUsername;
	@Bind(R.id.iv_sex)
	ImageView ivSex;
	@Bind(R.id.tv_age)
	TextView tvAge;
	@Bind(R.id.tv_signature)
	TextView tvSignature;
	@Bind(R.id.iv_sex_signature)
	ImageView iv_sex_signature;
	@Bind(R.id.ll_signature)
	LinearLayout ll_signature;
	@Bind(R.id.rl_sex_age)
	RelativeLayout rl_sex_age;
	@Bind(R.id.ll_view)
	LinearLayout ll_view;
	@Bind(R.id.elv_eat)
	ExpandableListView elv_eat;
	/**
	 * The three lists and eatGroups are all emptied on resume, so their contents never carry over
	 * from one visit to the next.
	 */
	List<LastEatInfo> applyEats = new ArrayList<>();
	List<LastEatInfo> succeedEats = new ArrayList<>();
	List<LastEatInfo> pendingEats = new ArrayList<>();
	List<List<LastEatInfo>> eatGroups = new ArrayList<>();
	ApplyEatAdapter adapter;
	DetailsData detailsData;

	private View footerView;
	private ProgressBar footerProgress;
	private TextView footerText;

	/**
	 * Page number sent with each list request. It starts at 1 and is reset to 1 on every resume.
	 */
	private int pageNo = 1;
	String applyTitle;
	String searchText = "";
	private View emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_apply_eat);
		ButterKnife.bind(this);
		initPageViews();
	}

	private void initPageViews() {
		applyTitle = getIntent().getStringExtra("apply");
		initTitleBar(true, "美食", 1);
		// The footer is inflated without a parent, so its root layout params take effect only once
		// it is attached to a list.
		footerView = getActivity().getLayoutInflater()
				.inflate(R.layout.list_footrview, null);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.footrview_bar);
		footerText = (TextView) footerView.findViewById(R.id.footerview_load);
		footerText.setOnClickListener(new FooterClickListener(this));
		emptyView = View.inflate(this, R.layout.footer_list_null, null);
		emptyView.setOnClickListener(new EmptyViewClickListener(this));
	}

	/**
	 * Runs on first display and on every return, so the screen always reloads from page 1. The
	 * adapter reference is dropped along with the data.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		pageNo = 1;
		applyEats.clear();
		succeedEats.clear();
		pendingEats.clear();
		eatGroups.clear();
		adapter = null;
		ll_view.setVisibility(View.GONE);
		loadUserInfo();
		loadEatList();
	}

	final void fadeInLayout() {
		ll_view.setVisibility(View.VISIBLE);
		AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(300);
		ll_view.startAnimation(anim);
	}

	private void hideLayout() {
		ll_view.setVisibility(View.GONE);
	}

	final void loadEatList() {
		showLoading();
		Map<String, String> optionalParams = new HashMap<>();
		optionalParams.put("method", "tty.myeat.shuttle");
		optionalParams.put("loginId", userData.getData("loginId"));
		optionalParams.put("token", userData.getData("token"));
		optionalParams.put("type", "eat");
		// Each page asks for up to 80 entries.
		optionalParams.put("pageSize", "80");
		optionalParams.put("pageNo", pageNo + "");

		NetworkTools.getInstance(getActivity()).request(
				new ShuttleResponseCallback(this), optionalParams);
	}

	/**
	 * Hides both the spinner and the text, and blanks the text as well.
	 */
	final void hideFooter() {
		footerProgress.setVisibility(View.GONE);
		footerText.setText("");
		footerText.setVisibility(View.GONE);
	}

	/**
	 * Sends the signed-in loginId as both the requester and the target, so the profile fetched is
	 * the user's own. Unlike loadEatList, no token is sent.
	 */
	private void loadUserInfo() {
		Map<String, String> optionalParams = new HashMap<>();
		optionalParams.put("method", "tty.youl.get");
		optionalParams.put("loginId", userData.getData("loginId"));
		optionalParams.put("targetId", userData.getData("loginId"));
		NetworkTools.getInstance(getActivity()).request(
				new YouLoveResponseCallback(this), optionalParams);
	}

	protected void initView() {

	}

	@Override
	protected void initData() {

	}
}
