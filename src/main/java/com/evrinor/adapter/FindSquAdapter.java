/*
 * Binds FindSquData posts to item_list_findsqu cells, each showing a cropped post image, the
 * poster's head image and the text from getTotalCnt. The constructor halves the width it is given,
 * and that half goes into the post image's thumbnail URL. Rows are recycled through a ViewHoler
 * stored as the view tag. Tapping the post image opens SquDetailsActivity for that post, and
 * tapping the head image opens DetailsActivity for the poster.
 */
package com.evrinor.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.evrinor.R;
import com.evrinor.activity.DetailsActivity;
import com.evrinor.activity.SquDetailsActivity;
import com.evrinor.base.AppController;
import com.evrinor.base.BaseActivity;
import com.evrinor.data.FindSquData;
import com.evrinor.utils.ImgHelper;

import java.util.ArrayList;

public class FindSquAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<FindSquData> findSquDatas;
	private int dm_width;


	public  FindSquAdapter(Context context,ArrayList<FindSquData> findSquDatas,int dm_width) {
		super();
		this.context = context;
		this.findSquDatas=findSquDatas;

		// Halved once with integer division, so 1080 or 1081 both become 540, which then appears
		// in every thumbnail URL as 540x; the log line below prints the unhalved argument.
		this.dm_width = dm_width/2;
		Log.e("11", dm_width + "");

	}


	@Override
	public int getCount() {
		return findSquDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	class ViewHoler{
		ImageView imageView, head_img;
		TextView item_totalcnt;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final copy of position for the image click listener, which reads findSquDatas again at
		// tap time.
		final int i = position;
        final String targetId=findSquDatas.get(position).getLoginId();

		ViewHoler viewHoler=null;
		if(convertView==null){
			viewHoler=new ViewHoler();
			convertView= LayoutInflater.from(context).inflate(R.layout.item_list_findsqu, null);
			viewHoler.imageView=(ImageView) convertView.findViewById(R.id.item_squ_img);
			viewHoler.head_img=(ImageView) convertView.findViewById(R.id.item_head_img);
			viewHoler.item_totalcnt=(TextView) convertView.findViewById(R.id.item_totalcnt);
			// CENTER_CROP fills the cell and trims whatever overflows, instead of leaving gaps
			// around the image.
			viewHoler.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView.setTag(viewHoler);
		}else{
			viewHoler=(ViewHoler) convertView.getTag();
		}

		
		// getFindSquItemses here yields one object whose path gets a thumbnail suffix with the
		// halved width and no height; the post image uses ImgHelper's listener and the head image
		// Volley's own, both with img_bg1 placeholders.
		AppController.getInstance().getImageLoader().get(findSquDatas.get(position).getFindSquItemses().getPath()+"?imageMogr2/thumbnail/"+dm_width+"x", ImgHelper.getImageListener(
				viewHoler.imageView, R.drawable.img_bg1, R.drawable.img_bg1));

		AppController.getInstance().getImageLoader().get(findSquDatas.get(position).getHead(), ImageLoader.getImageListener(
				viewHoler.head_img, R.drawable.img_bg1,R.drawable.img_bg1));

		
		viewHoler.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent squ = new Intent(context, SquDetailsActivity.class);
				squ.putExtra("squareId", findSquDatas.get(i).getSquareId());
				squ.putExtra("targetId", findSquDatas.get(i).getLoginId());
				context.startActivity(squ);



			}
		});


		viewHoler.item_totalcnt.setText(findSquDatas.get(i).getTotalCnt());



		viewHoler.head_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent squ = new Intent(context, DetailsActivity.class);
				// Unlike the post-image tap, this sends the stored loginId plus the poster's
				// loginId, captured at bind time, as targetId.
				squ.putExtra("loginId", BaseActivity.keepDataLocal.getData("loginId"));
				squ.putExtra("targetId",targetId);
				context.startActivity(squ);

				
			}
		});
		return convertView;
	}


}
