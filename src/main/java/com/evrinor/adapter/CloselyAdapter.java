/*
 * Binds a list of CloselyData entries to rows of the item_find_near layout. Each row shows a
 * user's avatar, nickname, signature, sex icon, age and distance from the stored position, plus an
 * unfollow action. getView reuses rows through a ViewHoler kept as the view tag and reads the
 * current jd and wd from KeepData on every bind. It then attaches two click handlers per row.
 * Tapping the row opens DetailsActivity, or LoginActivity when no loginId is stored. Tapping the
 * follow area shows a PopuWindowFollow confirmation whose confirm button posts tty.follow.alike
 * and, on code 9000, removes the row's entry from the shared list and refreshes.
 */
package com.evrinor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.evrinor.activity.CloselyActivity;
import com.evrinor.activity.DetailsActivity;
import com.evrinor.activity.LoginActivity;
import com.evrinor.base.AppController;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.Callback;
import com.evrinor.data.CloselyData;
import com.evrinor.data.KeepData;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.DensityUtil;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;
import com.evrinor.widget.PopuWindowFollow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CloselyAdapter extends BaseAdapter {
	Context context;
	/**
	 * Held by reference, not copied, so removals made after an unfollow also change the list the
	 * caller passed in.
	 */
	ArrayList<CloselyData> nearDatas;
	/**
	 * Recreated on every follow-area tap; the popup's own button listener reads this field to
	 * dismiss it, so it always refers to the most recently shown popup.
	 */
	PopuWindowFollow pop;
	ListView listView;
	int view;
	/**
	 * Source of loginId and token for the click handlers, fetched once in the constructor.
	 */
	public KeepDataLocal keepDataLocal;

	public  CloselyAdapter(Context context, ArrayList<CloselyData> nearDatas,ListView listView) {
		this.context= context;
		this.nearDatas= nearDatas;
		this.listView=listView;
		this.keepDataLocal = KeepDataLocal.getInstance(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Captured as finals so the click listeners, which run later, use the ids of the entry
		// bound in this call even after the view is recycled for another position.
		final String targetId=nearDatas.get(position).getLoginId();
		// Kept as an object reference so the unfollow callback removes this exact entry even if
		// positions shift before the response arrives.
		final CloselyData rowData=nearDatas.get(position);
		String nick=nearDatas.get(position).getNick();
		ViewHoler viewHoler = null;




		// Both coordinates are parsed on every bind; Double.parseDouble throws on a missing or
		// non-numeric value, so KeepData must hold valid jd and wd before the list is shown.
		double jd=Double.parseDouble(KeepData.getInstance(context).getData("jd"));
		double wd=Double.parseDouble(KeepData.getInstance(context).getData("wd"));

		// Only a freshly inflated row looks up its child views and sets the label visibility;
		// recycled rows get the holder back from the tag.
		if(convertView==null){
			viewHoler = new ViewHoler();
			convertView= LayoutInflater.from(context).inflate(R.layout.item_find_near, null);
			viewHoler.find_near_civ_id=(RoundedImageView) convertView.findViewById(R.id.find_near_civ_id);
			viewHoler.find_near_follaw=(RelativeLayout) convertView.findViewById(R.id.find_near_follaw);
			viewHoler.item_find_name = (TextView) convertView.findViewById(R.id.item_find_name);
			viewHoler.item_find_age = (TextView) convertView.findViewById(R.id.item_find_age);
			viewHoler.item_find_sex = (ImageView) convertView.findViewById(R.id.item_find_sex);
			viewHoler.item_find_signature=(TextView)convertView.findViewById(R.id.item_find_signature);
			viewHoler.item_find_near_dis = (TextView)convertView.findViewById(R.id.item_find_near_dis);
			viewHoler.item_find_sex_bg=(ImageView)convertView.findViewById(R.id.item_find_sex_bg);
			viewHoler.item_find_follow_t = (TextView)convertView.findViewById(R.id.item_find_follow_t);
			// The t label is shown and the f label hidden once, at inflation, so recycled rows
			// keep this state without it being reset per bind.
			viewHoler.item_find_follow_t.setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.item_find_follow_f).setVisibility(View.GONE);
			convertView.setTag(viewHoler);
		}else{
			viewHoler = (ViewHoler) convertView.getTag();
		}
		// Volley's ImageLoader shows img_bg1 while the avatar loads and again if loading fails.
		AppController.getInstance().getImageLoader().get(nearDatas.get(position).getHead(), ImageLoader.getImageListener(
				viewHoler.find_near_civ_id, R.drawable.img_bg1, R.drawable.img_bg1));
		viewHoler.item_find_follow_t.setText("取消关注");

		viewHoler.item_find_name.setText(nearDatas.get(position).getNick());
		String sex=nearDatas.get(position).getSex();
		// The literal string "null" is treated as no signature and replaced by fixed placeholder
		// text.
		viewHoler.item_find_signature.setText(nearDatas.get(position).getSignature().equals("null") ? "这个人很懒，什么也没留下" : nearDatas.get(position).getSignature());
		// Any sex value other than exactly "man" shows the woman icon.
		viewHoler.item_find_sex_bg.setImageResource(sex.equals("man") ? R.drawable.personal_man : R.drawable.personal_woman);
		// Both points are passed as wd then jd, stored position first and the row's position
		// second; the double result is shown unformatted through string concatenation.
		viewHoler.item_find_near_dis.setText(""+DensityUtil.DistanceOfTwoPoints(wd,
				jd, Double.parseDouble(nearDatas.get(position).getLocData().getWd()), Double.parseDouble(nearDatas.get(position).getLocData().getJd())));
		viewHoler.item_find_age.setText(nearDatas.get(position).getAge());



		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// An empty stored loginId means nobody is signed in, so the login screen opens
				// instead of the details page.
				if(keepDataLocal.getData("loginId").isEmpty()){
					//去登录页登录
					Intent intent =new Intent(context, LoginActivity.class);
					context.startActivity(intent);

				}else{
					//进入详情页
					Intent squ = new Intent(context, DetailsActivity.class);
					squ.putExtra("loginId", BaseActivity.keepDataLocal.getData("loginId"));
							squ.putExtra("targetId", targetId);

					context.startActivity(squ);
				}
			}
		});
		viewHoler.find_near_follaw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// A new popup is built on every tap and stored in pop so the button handler below
				// can reach it.
				pop =  new PopuWindowFollow(context, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Cancel only dismisses; confirm sends the request, and the dismiss after
						// the switch closes the popup at once without waiting for the response.
						switch (v.getId()) {
						case R.id.follow_cancel:
							pop.dismiss();
							break;
						case R.id.follow_confirm:
							Map<String, String> map = new HashMap<>();
							map.put("method", "tty.follow.alike");
							map.put("loginId", keepDataLocal.getData("loginId"));
							map.put("token", keepDataLocal.getData("token"));
							map.put("targetId", targetId);

							NetworkTools.getInstance(context).netPost(new Callback() {
								@Override
								public void onStart() {

								}
								@Override
								public void onData(String data) throws JSONException {
									JSONObject json=new JSONObject(data);
									// checkLogin turns the JSON reply into a map; only code 9000
									// counts as success, and any other code shows the returned
									// message in a toast with duration 1000.
									Map map=JsonResolver.getInstance(context).checkLogin(json);

									if (map.get("code").equals("9000")) {
										// Removes the entry the row was bound to, if it is still
										// in the list, then redraws the list.
										nearDatas.remove(rowData);
										notifyDataSetChanged();
									}else
										CustomToast.showToast(context, map.get("message")+"", 1000);


								}
							},map);
							break;
						default:
							break;
						}
						// Runs after every button, including ids that fall to the default branch.
						pop.dismiss();
					}
							}, "你确定要取消关注吗？");
				// The popup is centred over closely_ll in the host activity, so the context given
				// to this adapter has to be a CloselyActivity or this cast throws
				// ClassCastException.
				pop.showAtLocation((View) ((CloselyActivity) context).findViewById(R.id.closely_ll), Gravity.CENTER, 0, 0);
			}
		});
		return convertView;
	}

	/**
	 * Caches a row's child views so getView skips findViewById when a row is recycled.
	 */
	class ViewHoler{
		RoundedImageView find_near_civ_id;
		TextView item_find_signature;
		TextView item_find_age, item_find_name, item_find_follow_t,item_find_near_dis;
		ImageView item_find_sex, item_find_sex_bg;
		RelativeLayout find_near_follaw;
	}

	public void followUU(final String uu){
	}

}
