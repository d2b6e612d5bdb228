/*
 * Shows one call's details, identified by the callId extra, and lets the user act on it. initViews
 * reads the callId, type and chat extras and finds the views. initData then requests the detail
 * with tty.mycall.get, which CallDetailCallback receives, and sets up the action button by type.
 * cancelTake reuses the same callId as the takeId of a recall request. Chat taps go to
 * ChatClickListener, and the confirm popup built here passes its outcome to ChatUnlockListener.
 */
package com.evrinor.activity.sfcui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evrinor.R;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.MTailData;
import com.evrinor.net.NetworkTools;
import com.evrinor.widget.ConfirmPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class USfcDetailsActivity extends BaseActivity{
	
	TextView startAddrView,endAddrView,distanceView,totalDistanceView,
    remarkView,actionButton,nickView,ageView,startTimeView,endTimeView;
	
	RoundedImageView headImage;
	
	ImageView chatIcon,sexIcon;
	
	LinearLayout imageContainer;
	
	ArrayList<ImageView> imageViews;
	
	MTailData tailData;
	
	boolean openChat;
	
	String callId,pendingText;
	
	int callType;
	
	
	Handler handler=new DetailHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usfc_detatils);
		
	}

	@Override
	protected void initViews() {
		imageViews=new ArrayList<ImageView>();
		callId=getIntent().getStringExtra("callId");
		// The type defaults to 0 when absent, which leaves the action button as the layout defines
		// it.
		callType=getIntent().getIntExtra("type", 0);
		openChat=getIntent().getBooleanExtra("chat", false);
		initTitle(true, "侣行", 1);

		headImage=(RoundedImageView) findViewById(R.id.usfc_img_id);
		sexIcon=(ImageView) findViewById(R.id.usfc_sex);
		imageContainer=(LinearLayout) findViewById(R.id.sfc_imgs);
		nickView=(TextView) findViewById(R.id.usfc_nick);
		ageView=(TextView) findViewById(R.id.usfc_age);
		startAddrView=(TextView) findViewById(R.id.usfc_start_addr);
		endAddrView=(TextView) findViewById(R.id.usfc_end_addr);
		distanceView=(TextView) findViewById(R.id.usfc_dis);
		totalDistanceView=(TextView) findViewById(R.id.usfc_sumdis);
		remarkView=(TextView) findViewById(R.id.usfc_remark);
		actionButton=(TextView) findViewById(R.id.sfc_detilas_btn);
		startTimeView=(TextView) findViewById(R.id.usfc_time_start);
		endTimeView=(TextView) findViewById(R.id.usfc_time_end);

		// The popup prompt says chat opens after a tip; it is built once here so the listeners can
		// show it.
		confirmPopup = new ConfirmPopup(this, new ChatUnlockListener(this),
				"打赏后开启聊天");
		chatIcon = (ImageView) findViewById(R.id.sfc_chat);
		chatIcon.setOnClickListener(new ChatClickListener(this));
	}

	@Override
	protected void initData() {
		loadCallDetail();
		// Type 1 relabels the button and type 2 hides it; any other value keeps the layout's text
		// and visibility.
		switch (callType) {
		case 1:
			actionButton.setText(R.string.usfc_btn);
			break;
		
		case 2:
			actionButton.setVisibility(View.GONE);
		default:
			break;
		}
		// The listener is attached for every type, including when the button is hidden.
		actionButton.setOnClickListener(new ActionClickListener(this));
	}
	
	public void cancelTake(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "tty.cartake.recall");
		map.put("loginId", preferences.getData("loginId"));
		map.put("token", preferences.getData("token"));
		// callId doubles as the takeId for the recall.
		map.put("takeId", callId);
		NetworkTools.getInstance(getContext()).sendRequest(new RecallCallback(this), map);
		
	}
	
	
	public void loadCallDetail(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "tty.mycall.get");
		map.put("loginId", preferences.getData("loginId"));
		map.put("token", preferences.getData("token"));
		map.put("callId", callId);
		NetworkTools.getInstance(getContext()).sendRequest(
				new CallDetailCallback(this), map);
	}
}
