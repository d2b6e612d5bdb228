/*
 * Binds NearData users to item_find_near rows. Each row shows an avatar, nickname, signature, sex
 * icon, age, distance from the stored position, an image grid, and a follow label that reflects
 * the user's followed flag. Rows are recycled through a ViewHoler kept as the view tag, which also
 * remembers the pending avatar request so it can be cancelled on rebind. Avatars load only while
 * the static ListViewOnscrollLister.isLoadImg flag is set. Tapping the row opens DetailsActivity.
 * Tapping the follow area either opens LoginActivity or posts tty.follow.alike and, on code 9000,
 * flips the user's followed flag and rebinds the list.
 */
package com.evrinor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evrinor.R;
import com.evrinor.activity.DetailsActivity;
import com.evrinor.activity.LoginActivity;
import com.evrinor.base.AppController;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.Callback;
import com.evrinor.data.KeepData;
import com.evrinor.data.NearData;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.DensityUtil;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;
import com.evrinor.widget.ListViewOnscrollLister;
import com.evrinor.widget.SodukuGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindCommunalAdapter extends BaseAdapter {
	Context context;
	/**
	 * Held by reference; the follow callback changes entries in place and then calls
	 * notifyDataSetChanged so the rows pick up the new state.
	 */
	ArrayList<NearData> nearDatas;
	ListView listView;
	int view;



	public  FindCommunalAdapter(Context context, ArrayList<NearData> nearDatas,ListView listVie) {
		this.context= context;
		this.nearDatas= nearDatas;
		this.listView=listView;
	}

	@Override
	public int getCount() {
		return nearDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Captured as finals so the click listeners act on the user bound in this call even after
		// the view is recycled.
		final String targetId = nearDatas.get(position).getLoginId();
		final String nick = nearDatas.get(position).getNick();

		final NearData nearData= nearDatas.get(position);
		ViewHoler viewHoler = null;
		// Parsed on every bind; Double.parseDouble throws if KeepData has no numeric jd or wd
		// stored.
		double jd=Double.parseDouble(KeepData.getInstance(context).getData("jd"));
		double wd=Double.parseDouble(KeepData.getInstance(context).getData("wd"));
		if(convertView==null){
			 viewHoler = new ViewHoler();
			convertView= LayoutInflater.from(context).inflate(R.layout.item_find_near, null);
			viewHoler.find_near_civ_id=(RoundedImageView) convertView.findViewById(R.id.find_near_civ_id);
			viewHoler.find_gridview = (SodukuGridView) convertView.findViewById(R.id.find_gridview);
			viewHoler.find_near_follaw = (RelativeLayout) convertView.findViewById(R.id.find_near_follaw);
			// A transparent selector means a press on the grid shows no highlight.
			viewHoler.find_gridview.setSelector(R.color.transparent);
			viewHoler.item_find_name = (TextView) convertView.findViewById(R.id.item_find_name);
			viewHoler.item_find_age = (TextView) convertView.findViewById(R.id.item_find_age);
			viewHoler.item_find_sex = (ImageView) convertView.findViewById(R.id.item_find_sex);
			viewHoler.item_find_sex_bg = (ImageView) convertView.findViewById(R.id.item_find_sex_bg);
			viewHoler.item_find_signature = (TextView) convertView.findViewById(R.id.item_find_signature);
			viewHoler.item_find_near_dis = (TextView)convertView.findViewById(R.id.item_find_near_dis);
			viewHoler.item_find_follow_f = (TextView)convertView.findViewById(R.id.item_find_follow_f);
			viewHoler.item_find_follow_t = (TextView)convertView.findViewById(R.id.item_find_follow_t);
			convertView.setTag(viewHoler);
		}else{
			viewHoler = (ViewHoler) convertView.getTag();
		}
		// Head images load only while this shared static flag is set. When it is not set, a
		// recycled row shows the placeholder.
		if (viewHoler.headRequest != null) {
			viewHoler.headRequest.cancelRequest();
			viewHoler.headRequest = null;
		}
		if (ListViewOnscrollLister.isLoadImg) {
			// The suffix appended to the head URL names a 100x100 thumbnail; the returned
			// container is kept so the next bind of this row can cancel it.
			viewHoler.headRequest = AppController.getInstance().getImageLoader().get(nearData.getHead()+"?imageMogr2/thumbnail/!100x100r", ImageLoader.getImageListener(
					viewHoler.find_near_civ_id, R.drawable.white_bg, R.drawable.white_bg));
		} else {
			viewHoler.find_near_civ_id.setImageResource(R.drawable.white_bg);
		}

		viewHoler.item_find_name.setText(nearData.getNick());
		String sex=nearData.getSex();
		viewHoler.item_find_signature.setText(nearData.getSignature().equals("null")?"":nearData.getSignature());
		viewHoler.item_find_sex_bg.setImageResource(sex.equals("man")
				?R.drawable.personal_man:R.drawable.personal_woman);

		// An empty image list hides the grid, though the adapter calls below still run.
		if(nearData.getList_img().size()==0){
			viewHoler.find_gridview.setVisibility(View.GONE);
		}else{
			viewHoler.find_gridview.setVisibility(View.VISIBLE);
		}

		
		// This adapter is replaced below whenever the list has one or more images, so it stays
		// only for an empty list, where the grid is hidden.
		viewHoler.find_gridview.setAdapter(new ImageAdapter(context, nearData.getList_img(), 3, viewHoler.find_gridview,3));

		// Column count follows image count: 1 image gives 1 column, 2 give 2, and 3 or more give
		// 3, so 5 images still use 3 columns.
		if (nearData.getList_img().size() == 1) {
			viewHoler.find_gridview.setNumColumns(1);
			viewHoler.find_gridview.setAdapter(new ImageAdapter(context, nearData.getList_img(), 9, viewHoler.find_gridview,1));
		} else if (nearData.getList_img().size() == 2) {
			viewHoler.find_gridview.setNumColumns(2);
			viewHoler.find_gridview.setAdapter(new ImageAdapter(context, nearData.getList_img(), 9, viewHoler.find_gridview,2));
		} else {
			if (nearData.getList_img().size() >= 3) {
				viewHoler.find_gridview.setNumColumns(3);
				viewHoler.find_gridview.setAdapter(new ImageAdapter(context, nearData.getList_img(), 9, viewHoler.find_gridview,3));
			}
		}
		
		
		// Because the listener consumes every event, taps inside the grid area also never reach
		// the row's own click handler.
		viewHoler.find_gridview.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Swallow every touch on the image grid
				return true;
			}
		});
		viewHoler.item_find_near_dis.setText(""+DensityUtil.DistanceOfTwoPoints(wd,
				jd, Double.parseDouble(nearData.getLocData().getWd()), Double.parseDouble(nearData.getLocData().getJd())));
		viewHoler.item_find_age.setText(nearData.getAge());

		// Only the exact string "true" counts as followed; both labels are set on every bind
		// because a recycled row may still show the other state.
		if (nearData.getFollowed().equals("true")) {
			viewHoler.item_find_follow_t.setVisibility(View.VISIBLE);
			viewHoler.item_find_follow_f.setVisibility(View.GONE);
		}else {
			viewHoler.item_find_follow_t.setVisibility(View.GONE);
			viewHoler.item_find_follow_f.setVisibility(View.VISIBLE);
		}



		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the details page for this row's user, passing targetId and nick captured
				// at bind time.
				Intent intent = new Intent(context, DetailsActivity.class);
				intent.putExtra("loginId", BaseActivity.keepDataLocal.getData("loginId").isEmpty());
				intent.putExtra("targetId", targetId);
				intent.putExtra("nick", nick);
				context.startActivity(intent);
			}
		});

			viewHoler.find_near_follaw.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty stored loginId sends the user to the login screen instead of
					// posting the request.
					if (BaseActivity.keepDataLocal.getData("loginId").isEmpty()) {
						//去登录页登录
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					} else {
						// Request parameters are the method name, the signed-in user's loginId and
						// token from BaseActivity's shared store, and the row's targetId.
						Map<String, String> map = new HashMap<>();
						map.put("method", "tty.follow.alike");
						map.put("loginId", BaseActivity.keepDataLocal.getData("loginId"));
						map.put("token", BaseActivity.keepDataLocal.getData("token"));
						map.put("targetId", targetId);

						NetworkTools.getInstance(context).netPost(new Callback() {
							@Override
							public void onStart() {
							}

							@Override
							public void onData(String data) throws JSONException {
								JSONObject json = new JSONObject(data);
								// checkLogin maps the JSON reply; only code 9000 counts as
								// success, and any other code shows the returned message in a
								// toast with duration 1000.
								Map map = JsonResolver.getInstance(context).checkLogin(json);
								if (map.get("code").equals("9000")) {
									// On success, this user's follow state flips in nearData and
									// the list rebinds.
									nearData.setFollowed(nearData.getFollowed().equals("true") ? "false" : "true");
									FindCommunalAdapter.this.notifyDataSetChanged();

								} else
									CustomToast.showToast(context, map.get("message") + "", 1000);

							}
						}, map);
				}
				}
			});

		return convertView;
	}
	class ViewHoler{
		RoundedImageView find_near_civ_id;
		SodukuGridView find_gridview;
		TextView item_find_follow_t,item_find_signature,item_find_age, item_find_name, item_find_near_dis,item_find_follow_f;
		ImageView item_find_sex, item_find_sex_bg;
		RelativeLayout find_near_follaw;
		/**
		 * Avatar request for this row, cancelled and replaced on each bind.
		 */
		ImageLoader.ImageContainer headRequest;
	}

}
