/*
 * Shows the details of one place, chosen by the shopId intent extra. The screen binds its views,
 * shows default content and starts the refresh layout. On refresh it asks the AMap place detail
 * service about that id and hands the response to a DetailCallback that holds this activity.
 * bindRestaurant fills the header image, title, address, cost, opening time, rating, distance and
 * a gallery of up to ten photos from a RestaurantInfo. The gallery list is shared by
 * bindRestaurant, the grid adapter and onItemClick, which opens the tapped photo in
 * UniversalImageActivity.
 */
package com.evrinor.activity.ktv;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.activity.UniversalImageActivity;
import com.evrinor.adapter.GalleryAdapter;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.ImageInfo;
import com.evrinor.data.KeepData;
import com.evrinor.bean.RestaurantInfo;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.DistanceUtils;
import com.evrinor.widget.CustomRatingBar;
import com.evrinor.widget.CustomSwipeRefreshLayout;
import com.evrinor.widget.SelfAdaptionGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own gallery item listener and refresh listener, so the activity instance itself is
 * handed to the grid and to the refresh layout.
 */
public class KtvDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, CustomSwipeRefreshLayout.OnCustomRefreshListener {

    /**
     * Set from the hide_btn extra. True hides the choose button; false, also the value when the
     * extra is absent, keeps it shown.
     */
    private  boolean hideButton = false;
    /**
     * Place id from the shopId extra. It goes into the request URL without encoding, and when the
     * extra is missing, string concatenation turns the null into the text null.
     */
    private  String  shopId;


    @Bind(R.id.iv_restaurant_img)
    ImageView ivRestaurantImg;
    @Bind(R.id.refresh_layout)
    CustomSwipeRefreshLayout refreshLayout;
    @Bind(R.id.top_title_back)
    ImageView topTitleBack;
    @Bind(R.id.top_title_text)
    TextView topTitleTxt;
    @Bind(R.id.tv_place)
    TextView tvPlace;
    @Bind(R.id.tv_distance)
    TextView tvDistance;
    @Bind(R.id.tv_cost)
    TextView topCost;

    @Bind(R.id.tv_open_time)
    TextView  tv_open_time;

    @Bind(R.id.tv_choose)
    Button    tv_choose;

    @Bind(R.id.ll_view)
    LinearLayout ll_view;

    @Bind(R.id.iv_dial)
    ImageView   iv_dial;

    @Bind(R.id.rating_bar)
    CustomRatingBar rating_bar;

    @Bind(R.id.gv_gallery)
    SelfAdaptionGridView gv_gallery;

    @Bind(R.id.tv_img_tip)
    TextView      tv_img_tip;

    Handler handler = new DetailHandler(this);

    private GalleryAdapter galleryAdapter;

    /**
     * Photos of the whole place; only the first one is used, as the header image.
     */
    private List<ImageInfo> photos        = new ArrayList<>();
    /**
     * Up to ten deep info photos, kept in order. This list backs the gallery adapter and supplies
     * the URLs and the index when a grid item is tapped.
     */
    private List<ImageInfo> galleryPhotos = new ArrayList<>();

    RestaurantInfo restaurantInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_detail);
        // Binding has to come after setContentView so the views exist, and before initPageViews,
        // which uses the bound fields.
        ButterKnife.bind(this);

        //判断是否隐藏餐馆选择选项,默认值设置为显示
        hideButton = getIntent().getBooleanExtra("hide_btn", false);

        shopId = getIntent().getStringExtra("shopId");

        initPageViews();

    }

    private void initPageViews() {

        setLayoutState(8);

        tv_choose.setText("去这家");

        // Relies on onCreate having read hideButton before calling initPageViews.
        if(hideButton) {
            tv_choose.setVisibility(View.GONE);
        }

        // Defaults shown until data arrives. The default image stays if the result has no photos,
        // and the tip, grid and opening time stay hidden until bindRestaurant sets them.
        ivRestaurantImg.setImageResource(R.drawable.default_ktv);
        tv_img_tip.setVisibility(View.GONE);
        gv_gallery.setVisibility(View.GONE);
        tv_open_time.setVisibility(View.GONE);

        //设置刷新样式
        refreshLayout.setColorSchemeResources(android.R.color.black);
        // requestDetail is reached only through onRefresh, so loading the details depends on this
        // listener being registered.
        refreshLayout.setCustomOnRefreshListener(this);
        refreshLayout.startRefresh();

        //设置监听器
        topTitleBack.setOnClickListener(new BackClickListener(this));
        tv_choose.setOnClickListener(new ChooseClickListener(this));

    }

    /**
     * Makes ll_view visible and fades it from fully transparent to opaque over 300 ms.
     */
    final void showContent() {
        ll_view.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        ll_view.startAnimation(alphaAnimation);
    }


    protected void setupListeners() {

    }

    @Override
    protected void setupData() {

    }

    @Override
    public void onRefresh() {
        requestDetail();
    }

    private void requestDetail() {
        String url = "http://restapi.amap.com/v3/place/detail?id=" + shopId + "&key=YOUR_AMAP_KEY";
        // A new DetailCallback holding this activity is passed for each request.
        NetworkTools.getInstance(this).request(new DetailCallback(this), url);
    }

    /**
     * Package-private, so classes in this package can pass it a parsed result. It can run again on
     * every refresh: both lists are cleared first, so photos from an earlier response are not
     * kept.
     */
    void bindRestaurant(final RestaurantInfo restaurant) {


        galleryPhotos.clear();
        photos.clear();

        photos.addAll(restaurant.getPhotos());

        //获取门店的商家本身的图片
        List<ImageInfo> deepInfoPhotos = restaurant.getDeep_info().getPhotos();

        //最多取前10张
        for (int i = 0; i < deepInfoPhotos.size(); i++) {
            ImageInfo imageInfo = deepInfoPhotos.get(i);
            // The loop visits every item but adds only indices 0 to 9, so a list of 14 yields 10
            // and a list of 3 yields 3.
            if (i < 10) {
                galleryPhotos.add(imageInfo);
            }
        }

        // With no gallery photos, only the tip is hidden. The grid keeps the visibility it already
        // had, which is GONE from initPageViews on a first load.
        if (galleryPhotos.size() > 0) {
            tv_img_tip.setVisibility(View.VISIBLE);
            gv_gallery.setVisibility(View.VISIBLE);
            // A new adapter is built each time over the same galleryPhotos list, and taps on grid
            // items go to this activity's onItemClick.
            galleryAdapter = new GalleryAdapter(context, galleryPhotos);
            gv_gallery.setAdapter(galleryAdapter);
            gv_gallery.setOnItemClickListener(this);
        } else {
            tv_img_tip.setVisibility(View.GONE);
        }

        if (photos.size() > 0) {

            // Loads the first photo's URL into the header and shows img_bg1 while it loads. With
            // no photos, the image set earlier stays.
            com.bumptech.glide.Glide.with(this).
                    load(photos.get(0).getUrl()).placeholder(R.drawable.img_bg1).into(ivRestaurantImg);
        }

        topTitleTxt.setText(restaurant.getName());
        //设置超出一定范围才进行旋转
        topTitleTxt.setSelected(true);

        //设置地址
        if (TextUtils.isEmpty(restaurant.getAdname())) {
            tvPlace.setText(restaurant.getAddress());
        } else {
            tvPlace.setText(restaurant.getAdname() + "  " + restaurant.getAddress());
        }

        //设置人均消费, "[]" 表示没有数据
        String cost = restaurant.getBiz_ext().getCost();
        if ("[]".equals(cost)) {
            topCost.setText("未知");
        } else {
            // Any value other than "[]" is shown after a yuan sign; for example, 85 becomes ￥85.
            topCost.setText("￥" + cost);
        }
        String open_time = restaurant.getBiz_ext().getOpen_time();
        tv_open_time.setVisibility(View.VISIBLE);
        // Unlike cost and rating, the opening time also counts an empty or null value as unknown.
        if ("[]".equals(open_time) || TextUtils.isEmpty(open_time)) {
            tv_open_time.setText("营业时间  " + "未知");
        } else {
            tv_open_time.setText("营业时间  " + open_time);
        }
        //设置rating星
        rating_bar.setClickEnabled(true);
        String rating = restaurant.getBiz_ext().getRating();
        // Only "[]" maps to zero stars. Any other text goes to Float.parseFloat, so "4.5" sets 4.5
        // and non-numeric text throws NumberFormatException.
        if ("[]".equals(rating)) {
            rating_bar.setRating(0f);
        } else {
            rating_bar.setRating(Float.parseFloat(rating));
        }

        //设置距离
        Double wd = Double.parseDouble(KeepData.getInstance(this).getData("wd"));
        Double jd = Double.parseDouble(KeepData.getInstance(this).getData("jd"));
        // The location is split at its comma. The second part is passed next to the stored wd
        // value and the first part next to jd, so "116.40,39.90" supplies 39.90 and then 116.40.
        // The text returned by DistanceUtils is shown as is.
        String[] split = restaurant.getLocation().split(",");
        String distance = DistanceUtils.getDistance(wd, jd, Double.parseDouble(split[1]), Double.parseDouble(split[0]));
        tvDistance.setText(distance);

        // The dial listener captures this restaurant, so each refresh replaces it with a listener
        // for the newest result.
        iv_dial.setOnClickListener(new DialClickListener(this, restaurant));

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        //图片集合
        ArrayList<String> imgList = new ArrayList<>();

        // After bindRestaurant, galleryPhotos holds at most ten items, so the i < 10 check keeps
        // every URL. imgList then matches the adapter's list index for index.
        for (int i = 0; i < galleryPhotos.size(); i++) {
            ImageInfo imageInfo = galleryPhotos.get(i);
            if (i < 10) {
                imgList.add(imageInfo.getUrl());
            }
        }

        Intent intent = new Intent(context, UniversalImageActivity.class);
        intent.putStringArrayListExtra("imgUrls", imgList);
        // The tapped grid position is valid as an index into imgList because both follow the order
        // of galleryPhotos.
        intent.putExtra("index", position);
        startActivity(intent);
        // img_input is the entering animation for the image screen, and stop_anim is the exit
        // animation for this screen.
        overridePendingTransition(R.anim.img_input, R.anim.stop_anim);
    }
}
