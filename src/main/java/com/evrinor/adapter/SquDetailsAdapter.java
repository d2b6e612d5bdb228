/*
 * Shows a list of images, each loaded as a square thumbnail scaled to the screen width from
 * BaseActivity.dm_width. getView reuses recycled rows through a small holder. Tapping a row opens
 * ImageActivity with the whole list and the tapped index, so the viewer can start at that image.
 */
package com.evrinor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrinor.R;
import com.evrinor.activity.ImageActivity;
import com.evrinor.base.AppController;
import com.evrinor.base.BaseActivity;
import com.evrinor.data.FindSquItems;
import com.evrinor.utils.ImgHelper;

import java.util.ArrayList;

public class SquDetailsAdapter extends BaseAdapter {

	Context context;
	/**
	 * The same list backs the rows and is passed whole as an intent extra on click, so its
	 * elements must survive being put in an intent.
	 */
	ArrayList<FindSquItems> findSquItemses;

	public SquDetailsAdapter(Context context,
			ArrayList<FindSquItems> findSquItemses) {
		this.context = context;
		this.findSquItemses = findSquItemses;
	}

	@Override
	public int getCount() {
		return findSquItemses.size();
	}

	@Override
	public Object getItem(int position) {
		return findSquItemses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift if the list changes.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoler viewHoler;
		// A null convertView means no recycled row, so the layout is inflated and its holder is
		// stored as the tag.
		if (convertView == null) {
			viewHoler = new ViewHoler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_squ_listview, null);
			viewHoler.item_squ_list_img = (ImageView) convertView
					.findViewById(R.id.item_squ_list_img);

			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHoler) convertView.getTag();
		}

		// For a path "p.jpg" and a width of 720, this requests
		// "p.jpg?imageMogr2/thumbnail/720x720". The same drawable serves as both placeholder and
		// error image.
		AppController
				.getInstance()
				.getImageLoader()
				.get(findSquItemses.get(position).getPath()
						+ "?imageMogr2/thumbnail/" + BaseActivity.dm_width + "x"
						+ BaseActivity.dm_width,
						ImgHelper.getImageListener(
								viewHoler.item_squ_list_img, R.drawable.img_bg1,
								R.drawable.img_bg1));
		// The cast holds only while the image's parent in the layout is a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHoler.item_squ_list_img
				.getLayoutParams();
		params.width = BaseActivity.dm_width;
		viewHoler.item_squ_list_img.setLayoutParams(params);
		// The listener is set again on every call so that a recycled row captures its current
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ImageActivity.class);
				Log.e("data", findSquItemses.size() + "_"
						+ findSquItemses.get(position).getPath());
				intent.putExtra("data", findSquItemses);
				intent.putExtra("index", position);
				// The transition cast requires the context to be an Activity.
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(
						R.anim.img_input, R.anim.stop_anim);
			}
		});
		return convertView;
	}

	class ViewHoler {
		ImageView item_squ_list_img;
	}

}
