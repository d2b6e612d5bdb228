/*
 * Lists restaurant or play-venue results in item_restaurant_pop rows, with mode picking the image
 * options, the default picture and the choose-button text. getView reuses a row's ViewHolder from
 * its tag, and bindRestaurant fills it from one RestaurantInfo, computing a distance from the
 * location kept in KeepData; unlike RestaurantAdapter, it shows no rating. A listener of type
 * OnRestaurantChosenListener can be stored with setListener. Each choose button gets a
 * PopRestaurantChooseListener that holds this adapter and the row's item.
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

import java.util.List;

/**
 * 餐厅列表
 */
public class RestaurantPopAdapter extends BaseAdapter {
    private List<RestaurantInfo> restaurants;
    private Context context;
    /**
     * Package-private, so other classes in the package can read it; it is null until setListener
     * is called.
     */
    OnRestaurantChosenListener listener;

    private ImageLoader imageLoader = ImageConfig.getImageLoader();
    private DisplayImageOptions imageOptions;
    public static final int MODE_EAT = 0;  //吃
    public static final int MODE_PLAY = 1;  //玩
    /**
     * Any value other than MODE_EAT selects the play images and the play button text.
     */
    private int mode;

    public RestaurantPopAdapter(Context context, List<RestaurantInfo> restaurants, int mode) {
        this.context = context;
        this.restaurants = restaurants;
        this.mode = mode;
        if (mode == MODE_EAT) {
            imageOptions = ImageConfig.getRestaurantOptions();
        } else {
            imageOptions = ImageConfig.getKtvOptions();
        }


    }

    public void setListener(OnRestaurantChosenListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return restaurants.size();
    }

    @Override
    public Object getItem(int i) {
        return restaurants.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            // Inflated only when no recycled view is offered; the holder is then kept in the tag
            // so later calls skip the lookups.
            view = LayoutInflater.from(context).inflate(R.layout.item_restaurant_pop, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        RestaurantInfo data = restaurants.get(i);
        //绑定数据
        bindRestaurant(viewHolder, data);

        return view;
    }

    /**
     * 绑定数据
     *
     * @param viewHolder
     * @param data
     */
    private void bindRestaurant(ViewHolder viewHolder, RestaurantInfo data) {

        // Each stored coordinate must be present and numeric, or parseDouble throws and the row is
        // not built. wd is used as latitude and jd as longitude.
        Double wd = Double.parseDouble(KeepData.getInstance(context).getData("wd"));
        Double jd = Double.parseDouble(KeepData.getInstance(context).getData("jd"));

        // Read as "longitude,latitude": "120.5,30.2" yields longitude 120.5 at index 0 and
        // latitude 30.2 at index 1.
        String[] location = data.getLocation().split(",");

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
            // Any cost other than "[]" must parse as a number, and the int cast truncates it, so
            // "45.9" becomes "￥45".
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
        // 设置选择按钮状态
        if (mode == MODE_EAT) {
            viewHolder.tv_choose.setText("吃这家");
        } else {
            viewHolder.tv_choose.setText("去这家");
        }

        // Set again on every bind so that a recycled row's button refers to the current item.
        viewHolder.tv_choose.setOnClickListener(new PopRestaurantChooseListener(RestaurantPopAdapter.this, data));
    }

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

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 回调接口
     */
    public interface OnRestaurantChosenListener {
        /**
         * Receives the RestaurantInfo of the chosen row.
         */
        public void onRestaurantChosen(RestaurantInfo restaurantInfo);
    }
}
