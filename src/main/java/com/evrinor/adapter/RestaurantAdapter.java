/*
 * Shows restaurant or play-venue results as list rows, with mode choosing the image options, the
 * default picture and the choose-button text. getView inflates a row once and keeps its ViewHolder
 * in the tag. bindRestaurant then fills the row from one RestaurantInfo on every call, including a
 * distance from the location kept in KeepData and a rating shown both as stars and as text. The
 * choose button gets a listener that holds this adapter and the row's item.
 */
package com.evrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrinor.R;
import com.evrinor.bean.ImageInfo;
import com.evrinor.data.KeepData;
import com.evrinor.bean.RestaurantInfo;
import com.evrinor.utils.DistanceUtils;
import com.evrinor.utils.ImageConfig;
import com.evrinor.widget.CircleImageView;
import com.evrinor.widget.CustomRatingBar;

import java.util.List;

/**
 * 餐厅列表
 */
public class RestaurantAdapter extends BaseAdapter {
    private List<RestaurantInfo> restaurants;
    Context context;
    private ImageLoader imageLoader = ImageConfig.getImageLoader();
    private DisplayImageOptions imageOptions;
   public static final int MODE_EAT = 0;  //吃
   public static final int MODE_PLAY = 1;  //玩
    /**
     * Set once in the constructor; any value other than MODE_EAT is treated as play throughout the
     * class.
     */
    private int mode;

    public RestaurantAdapter(Context context, List<RestaurantInfo> restaurants, int mode) {
        this.context = context;
        this.restaurants = restaurants;
        this.mode = mode;
        if (mode == MODE_EAT) {
            imageOptions = ImageConfig.getRestaurantOptions();
        } else {
            imageOptions = ImageConfig.getKtvOptions();
        }
    }

    @Override
    public int getCount() {
        return restaurants.size();
    }

    @Override
    public Object getItem(int position) {
        return restaurants.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_restaurant, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        RestaurantInfo data = restaurants.get(position);
        //绑定数据
        bindRestaurant(viewHolder, data);

        return view;
    }

    /**
     * 绑定数据
     * @param viewHolder
     * @param data
     */
    private void bindRestaurant(ViewHolder viewHolder, RestaurantInfo data) {

        // Both stored values must be present and numeric, or parseDouble throws. They are read
        // again for every row.
        Double wd = Double.parseDouble(KeepData.getInstance(context).getData("wd"));
        Double jd = Double.parseDouble(KeepData.getInstance(context).getData("jd"));

        // The location is split as longitude then latitude: "120.5,30.2" gives location[0] as
        // 120.5 (longitude) and location[1] as 30.2 (latitude). It needs at least two parts.
        String [] location = data.getLocation().split(",");

        //设置图片
        if (data.getPhotos().size() > 0) {
            imageLoader.displayImage(data.getPhotos().get(0).getUrl(), viewHolder.iv_restaurant_img, imageOptions);
        } else {
            if (mode == MODE_EAT) {
                viewHolder.iv_restaurant_img.setImageResource(R.drawable.default_restaurant);
            } else {
                viewHolder.iv_restaurant_img.setImageResource(R.drawable.default_ktv);
            }
        }
        //设置平均消费
        if (!"[]".equals(data.getBiz_ext().getCost())) {
            viewHolder.tv_cost.setText("￥" + (int) Double.parseDouble(data.getBiz_ext().getCost()));
        } else {
            viewHolder.tv_cost.setText("未知");
        }
        // 计算距离
        viewHolder.tv_distance.setText(DistanceUtils.getDistance(wd, jd, Double.parseDouble(location[1]), (Double.parseDouble(location[0]))));
        //设置餐厅名称
        viewHolder.tv_restaurant_name.setText(data.getName());
        //设置餐厅地址
        viewHolder.tv_address.setText(data.getAddress());

        // Clicks are enabled only while the rating is set and are disabled again below.
        viewHolder.rating_bar.setClickEnabled(true);
        // 设置餐厅评分
        if (!"[]".equals(data.getBiz_ext().getRating())) {
            viewHolder.rating_bar.setRating(Float.parseFloat(data.getBiz_ext().getRating()));
        } else {
            viewHolder.rating_bar.setRating(0.0f);
        }

        // The text comes from the bar rather than from the parsed string, so a missing rating, set
        // to 0.0f above, shows "0.0".
        viewHolder.tv_star.setText(viewHolder.rating_bar.getRating() + "");

        viewHolder.rating_bar.setClickEnabled(false);

        // 设置选择按钮状态
        if (mode == MODE_EAT) {
            viewHolder.tv_choose.setText("吃这家");
        } else {
            viewHolder.tv_choose.setText("去这家");
        }

        viewHolder.tv_choose.setOnClickListener(new RestaurantChooseListener(RestaurantAdapter.this, data));
    }

    /**
     * Static, so it holds no reference to the adapter. Its constructor fills all eight fields
     * through ButterKnife from an item_restaurant row.
     */
    static class ViewHolder {
        @Bind(R.id.iv_restaurant_img)
        CircleImageView iv_restaurant_img;
        @Bind(R.id.tv_restaurant_name)
        TextView tv_restaurant_name;
        @Bind(R.id.tv_address)
        TextView tv_address;
        @Bind(R.id.tv_distance)
        TextView tv_distance;
        @Bind(R.id.tv_cost)
        TextView tv_cost;
        @Bind(R.id.tv_choose)
        TextView tv_choose;
        @Bind(R.id.rating_bar)
        CustomRatingBar rating_bar;
        @Bind(R.id.tv_star)
        TextView tv_star;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
