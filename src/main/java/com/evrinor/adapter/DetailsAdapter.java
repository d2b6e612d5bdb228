/*
 * Binds SquareItem posts to item_details rows, showing the post text, the creation date split into
 * year, month and day, and an image grid whose column count follows the number of images. Rows are
 * recycled through a ViewHoler stored as the view tag, and each bind hands the grid a new
 * ImageAdapter. Tapping a row opens SquDetailsActivity with the post's squareId and the stored
 * loginId as targetId.
 */
package com.evrinor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.activity.SquDetailsActivity;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.data.SquareItem;
import com.evrinor.widget.SodukuGridView;

import java.util.ArrayList;

public class DetailsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Shared with the caller and read directly by getCount and getItem, so changes show only after
	 * notifyDataSetChanged.
	 */
	private ArrayList<SquareItem> lists;
	private ListView listView;

	public DetailsAdapter(Context context,
			ArrayList<SquareItem> lists,ListView listView) {
		super();
		this.context = context;
		this.lists = lists;
		this.listView=listView;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int arg0) {
		return lists.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	class ViewHoler{
		public TextView item_square_day, item_square_month
				, item_square_year
				, item_square_content
				;
		public SodukuGridView gridView;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final copy captured by the click listener, which looks the item up again at tap time
		// rather than using the item bound here.
		final int p=position;
		ViewHoler viewHoler=null;
		if(convertView==null){
			viewHoler=new ViewHoler();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_details, null);
			viewHoler.gridView=(SodukuGridView) convertView.findViewById(R.id.gridview);
			viewHoler.item_square_year=(TextView) convertView.findViewById(R.id.item_square_year);
			viewHoler.item_square_month=(TextView) convertView.findViewById(R.id.item_square_month);
			viewHoler.item_square_day=(TextView) convertView.findViewById(R.id.item_square_day);
			viewHoler.item_square_content=(TextView) convertView.findViewById(R.id.item_square_content);
			convertView.setTag(viewHoler);
		}else{
			viewHoler=(ViewHoler) convertView.getTag();
		}
		// The column count follows the image count: 1 image gives 1 column, 2 give 2, and 3 or
		// more give 3. With no images, the grid's adapter is cleared.
		if (lists.get(position).getFindSquItemses().size()==1) {
			viewHoler.gridView.setNumColumns(1);
			viewHoler.gridView.setAdapter(new ImageAdapter(context, lists.get(position).getFindSquItemses(), 9, viewHoler.gridView,1));
		}else if (lists.get(position).getFindSquItemses().size()==2) {
			viewHoler.gridView.setNumColumns(2);
			viewHoler.gridView.setAdapter(new ImageAdapter(context, lists.get(position).getFindSquItemses(), 9, viewHoler.gridView,2));
		}else {
			if (lists.get(position).getFindSquItemses().size()>=3) {
				viewHoler.gridView.setNumColumns(3);
				viewHoler.gridView.setAdapter(new ImageAdapter(context, lists.get(position).getFindSquItemses(), 9, viewHoler.gridView,3));
			} else {
				// Clearing the adapter keeps a recycled row from still showing the previous post's
				// images.
				viewHoler.gridView.setAdapter(null);
			}
		}

		viewHoler.item_square_content.setText(lists.get(position).getContent());
		// createDate needs at least eight characters in year, month, day order: for "YYYYMMDD" the
		// month shows MM followed by 月, the year YYYY and the day DD; a shorter string makes
		// substring throw.
		viewHoler.item_square_month.setText(lists.get(position).getCreateDate().substring(4, 6)+"月");
		viewHoler.item_square_year.setText(lists.get(position).getCreateDate().substring(0, 4));
		viewHoler.item_square_day.setText(lists.get(position).getCreateDate().substring(6, 8));
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent squ = new Intent(context, SquDetailsActivity.class);
				squ.putExtra("squareId", lists.get(p).getSquareId());
				// targetId carries the stored loginId of the current user, not an id taken from
				// the item.
				squ.putExtra("targetId",KeepDataLocal.getInstance(context).getData("loginId"));
				context.startActivity(squ);

			}
		});
		
		return convertView;
	}
}
