/*
 * Inflates a menu layout holding a header with an avatar, text views and a row of buttons, with
 * pull-to-refresh reloading member info. onCreateView finds every view, posts MSG_INIT to
 * LeftMenuHandler and, when a token is stored, requests member info and loads the avatar from a
 * stored file path. Member info and account balance requests go through NetworkTools with callback
 * objects built on this fragment. Returning from an activity started with request code 0 and
 * result code 0 repeats the init message and reloads member info.
 */
package com.evrinor.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evrinor.R;
import com.evrinor.activity.MainActivity;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.net.NetworkTools;

import java.util.HashMap;
import java.util.Map;

public class LeftMenuFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

	View rootView;
	KeepDataLocal keepData;

	public static final String ACTION_REFRESH_ME = "refresh.me";
	
	private RelativeLayout dataButton;

    private LinearLayout feedbackButton;

    private LinearLayout settingButton;
	
	private LinearLayout rewardButton;

	private LinearLayout becomeButton;

	private LinearLayout moneyButton;

	private LinearLayout ordersButton;

	private LinearLayout squareButton;

	private LinearLayout closelyButton;

	private LinearLayout aboutButton;

	TextView nickText, moneyText;

	LinearLayout becomeLayout, rewardLayout;

	/**
	 * Message code sent to messageHandler on creation and after a matching activity result.
	 */
	public static final int MSG_INIT = 1;

	RoundedImageView avatarImage;

	SwipeRefreshLayout refreshLayout;

	public BroadcastReceiver loginReceiver = new LeftMenuReceiver(this);

	Handler messageHandler = new LeftMenuHandler(this);

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null parent, so the layout parameters on the layout's root element are
		// not applied from a container.
		rootView = inflater.inflate(R.layout.leftmenu, null);

		dataButton = (RelativeLayout) rootView
				.findViewById(R.id.me_data_btn);

		becomeButton = (LinearLayout) rootView
				.findViewById(R.id.me_become_btn);

		feedbackButton = (LinearLayout) rootView
                .findViewById(R.id.ll_feedback);

        ordersButton = (LinearLayout) rootView
				.findViewById(R.id.me_orders_btn);

		squareButton = (LinearLayout) rootView
				.findViewById(R.id.me_square_btn);

		closelyButton = (LinearLayout) rootView
				.findViewById(R.id.me_closely_btn);

		aboutButton = (LinearLayout) rootView
				.findViewById(R.id.me_about_btn);

		rewardButton = (LinearLayout) rootView
				.findViewById(R.id.me_raward_btn);

		moneyButton = (LinearLayout) rootView
				.findViewById(R.id.me_money_btn);

		settingButton = (LinearLayout) rootView
				.findViewById(R.id.me_setting_btn);

		avatarImage = (RoundedImageView) rootView
				.findViewById(R.id.me_img_id);

		nickText = (TextView) rootView
				.findViewById(R.id.me_nick);

		moneyText = (TextView) rootView
				.findViewById(R.id.me_money);

		becomeLayout = (LinearLayout) rootView
				.findViewById(R.id.me_become_ll);

		refreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.me_srl);

		rewardLayout = (LinearLayout) rootView
				.findViewById(R.id.me_raward_ll);

		keepData = KeepDataLocal.getInstance(getActivity());
		// Sent before the token check, so the init message is queued whether or not a member is
		// stored.
		messageHandler.sendEmptyMessage(MSG_INIT);
		// Only the token is checked here, while onActivityResult checks loginId instead.
		if (!keepData.getData("token").isEmpty()) {
			loadMemberInfo(keepData.getData("loginId"),
					keepData.getData("token"));
			loadAvatar();
		}

		dataButton.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
		becomeButton.setOnClickListener(this);
        ordersButton.setOnClickListener(this);
		squareButton.setOnClickListener(this);
		closelyButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
        moneyButton.setOnClickListener(this);
		rewardButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Result code 0 equals Activity.RESULT_CANCELED, so this runs when the started activity
		// finishes without setting RESULT_OK.
		if (requestCode == 0 && resultCode == 0) {
			messageHandler.sendEmptyMessage(MSG_INIT);
			if (!keepData.getData("loginId").isEmpty()) {
				loadMemberInfo(keepData.getData("loginId"),
						keepData.getData("token"));
			}
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

	}

	/**
	 * Sends loginId and token exactly as given; the reply goes to MemberInfoCallback, not to this
	 * method.
	 */
	public void loadMemberInfo(String loginId, String token) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "tty.memberinfo.get");
		params.put("loginId", loginId);
		params.put("token", token);

		NetworkTools.getInstance(getActivity()).request(
                new MemberInfoCallback(this), params);
	}

	/**
	 * Unlike loadMemberInfo, this reads loginId from keepData while taking the token as an
	 * argument.
	 */
	public void loadAccountBalance(String token) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "tty.accountbal.get");
		params.put("loginId", keepData.getData("loginId"));
		params.put("token", token);
		NetworkTools.getInstance(getActivity()).request(
                new AccountBalanceCallback(this), params);
	}

	@Override
	public void onRefresh() {
		// Pulling down reloads member info with the stored loginId and token, even when none is
		// stored.
		loadMemberInfo(keepData.getData("loginId"), keepData.getData("token"));
	}

	@Override
	public void onClick(View v) {
	}

	public void loadAvatar() {
		// The key comes from the AVATAR_PATH field of a new MainActivity instance; an empty stored
		// path leaves the current image in place.
		String path = keepData.getData(new MainActivity().AVATAR_PATH);
		if (!path.equals("")) {
			// decodeFile returns null when the file is missing or cannot be decoded, and
			// setImageBitmap(null) then clears the image.
			Bitmap bmp = BitmapFactory.decodeFile(path);
			avatarImage.setImageBitmap(bmp);
		}
	}
}
