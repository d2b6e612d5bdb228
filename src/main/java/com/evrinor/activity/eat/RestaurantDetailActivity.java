/*
 * Shows the detail page for one restaurant, identified by the "shopId" extra and loaded through a
 * place-detail request to the AMap REST service. onCreate binds the views and reads the extras.
 * initPageViews then wires the listeners and starts the pull-to-refresh, and onRefresh issues the
 * request. showDetail fills the header image, name, address, price, opening hours, rating,
 * distance, gallery and dial button from a RestaurantInfo. The topImages and galleryImages lists
 * are shared: showDetail refills them, and onItemClick reads the gallery to hand its URLs to the
 * full-screen image viewer.
 */
package com.evrinor.activity.eat;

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

import com.bumptech.glide.Glide;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RestaurantDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, CustomSwipeRefreshLayout.OnCustomRefreshListener {

    @Bind(R.id.iv_restaurant_img) ImageView ivRestaurantImg;
    @Bind(R.id.refresh_layout) CustomSwipeRefreshLayout refreshLayout;
    @Bind(R.id.top_title_back) ImageView topTitleBack;
    @Bind(R.id.top_title_text) TextView topTitleTxt;
    @Bind(R.id.tv_place) TextView tvPlace;
    @Bind(R.id.tv_distance) TextView tvDistance;
    @Bind(R.id.tv_cost) TextView topCost;
    @Bind(R.id.tv_open_time) TextView tv_open_time;
    @Bind(R.id.tv_choose) Button tv_choose;
    @Bind(R.id.ll_view) LinearLayout ll_view;
    @Bind(R.id.iv_dial) ImageView iv_dial;
    @Bind(R.id.rating_bar) CustomRatingBar rating_bar;
    @Bind(R.id.gv_gallery) SelfAdaptionGridView gv_gallery;
    @Bind(R.id.tv_img_tip) TextView tv_img_tip;

    private String shopId;
    /**
     * Set from the "hide_btn" extra and defaults to false, so the choose button stays visible
     * unless the caller asks otherwise.
     */
    private boolean hideBtn = false;

    RestaurantInfo restaurantInfo;

    Handler handler = new DetailHandler(this);

    /**
     * Photos from the top level of the detail; only the first is loaded, into the header image.
     */
    private List<ImageInfo> topImages = new ArrayList<>();
    /**
     * Capped at ten by showDetail and read again by onItemClick to build the viewer's URL list.
     */
    private List<ImageInfo> galleryImages = new ArrayList<>();
    private GalleryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_detail);
        // Binding must follow setContentView, since the binder looks up every field's view in the
        // layout just set.
        ButterKnife.bind(this);

        // Extras are read before initPageViews because it reads hideBtn, and the detail request
        // builds its URL from shopId.
        hideBtn = getIntent().getBooleanExtra("hide_btn",false);
        shopId = getIntent().getStringExtra("shopId");
        initPageViews();
    }

    private void initPageViews() {
        initTitleBar();
        setTitleRightVisibility(View.GONE);

        if(hideBtn){
            tv_choose.setVisibility(View.GONE);
        }
        refreshLayout.setColorSchemeResources(android.R.color.black);
        // The listener is registered before startRefresh, so this activity is already the refresh
        // listener when the page opens in its refreshing state.
        refreshLayout.setCustomOnRefreshListener(this);
        refreshLayout.startRefresh();

        topTitleBack.setOnClickListener(new BackClickListener(this));
        tv_choose.setOnClickListener(new ChooseClickListener(this));
    }

    /**
     * Makes ll_view visible, then fades it from fully transparent (0) to opaque (1) over 300 ms.
     */
    final void showInfoLayout(){
        ll_view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(300);
        ll_view.startAnimation(animation);
    }

    @Override
    public void onRefresh() {
        fetchDetailFromAmap();
    }

    private void fetchDetailFromAmap() {
        // The place id goes straight into the query string. AmapDetailCallback, given this
        // activity, receives the response.
        String url = "http://restapi.amap.com/v3/place/detail?id="+shopId+"&key=YOUR_AMAP_KEY";
        NetworkTools.getInstance(this).requestUrl(new AmapDetailCallback(this),url);
    }

    private void fetchDetailFromServer() {
        // Carries the method name, the stored login id and token from keepData, and the shop id
        // under the key "Id".
        Map<String,String> map = new HashMap<>();
        map.put("method", "tty.detail.list.get");
        map.put("loginId",keepData.getData("loginId"));
        map.put("token",keepData.getData("token"));
        map.put("Id",shopId);
        NetworkTools.getInstance(getContext()).requestWithParams(new ServerDetailCallback(this),map);
    }

    void showDetail(RestaurantInfo info) {
        // Both lists are cleared first so a later refresh replaces the earlier photos instead of
        // appending to them.
        galleryImages.clear();
        topImages.clear();
        topImages.addAll(info.getPhotos());

        // the gallery shows at most the first ten photos
        List<ImageInfo> photos = info.getDeep_info().getPhotos();
        // With 14 deep-info photos, indices 0 to 9 are copied and 10 to 13 skipped; with none, the
        // gallery list stays empty.
        for (int i = 0; i < photos.size(); i++) {
            ImageInfo photo = photos.get(i);
            if(i<10){
                galleryImages.add(photo);
            }
        }

        // With no gallery photos, no adapter is set and the gallery caption is hidden.
        if (galleryImages.size() > 0) {
            adapter = new GalleryAdapter(context, galleryImages);
            gv_gallery.setAdapter(adapter);
            gv_gallery.setOnItemClickListener(this);
        }else{
            tv_img_tip.setVisibility(View.GONE);
        }

        if (topImages.size() > 0) {
            Glide.with(this).load(topImages.get(0).getUrl()).placeholder(R.drawable.img_bg1).into(ivRestaurantImg);
        }

        topTitleTxt.setText(info.getName());
        topTitleTxt.setSelected(true);
        // TextUtils.isEmpty covers both null and "", so either shows the address alone. Otherwise
        // district "D" and address "A" give "D  A", with two spaces.
        if (TextUtils.isEmpty(info.getAdname())) {
            tvPlace.setText(info.getAddress());
        } else {
            tvPlace.setText(info.getAdname() + "  " + info.getAddress());
        }

        String cost = info.getBiz_ext().getCost();
        // The string "[]" marks a missing cost and shows "未知" (unknown). Any other value is
        // prefixed with a yuan sign, so "80" becomes "￥80".
        if ("[]".equals(cost)) {
            topCost.setText("未知");
        } else {
            topCost.setText("￥" + cost);
        }

        String open_time = info.getBiz_ext().getOpen_time();
        // Unlike cost, an empty or null opening time is also shown as unknown.
        if ("[]".equals(open_time) || TextUtils.isEmpty(open_time)) {
            tv_open_time.setText("营业时间  未知");
        } else {
            tv_open_time.setText("营业时间  "+open_time);
        }

        rating_bar.setClickEnabled(true);
        // A "[]" rating shows zero; any other value must parse as a float, so "4.5" sets 4.5.
        if ("[]".equals(info.getBiz_ext().getRating())) {
            rating_bar.setRating(0);
        } else {
            rating_bar.setRating(Float.parseFloat(info.getBiz_ext().getRating()));
        }

        // The device position is stored in KeepData as strings under "wd" and "jd", and both must
        // be present and numeric for parseDouble.
        Double wd = Double.parseDouble(KeepData.getInstance(this).getData("wd"));
        Double jd = Double.parseDouble(KeepData.getInstance(this).getData("jd"));
        // location is "longitude,latitude"
        String[] coords = info.getLocation().split(",");
        // For a location of "116.40,39.90", coords[1] = 39.90 is passed beside the stored "wd" and
        // coords[0] = 116.40 beside "jd".
        tvDistance.setText(DistanceUtils.getDistance(wd, jd, Double.parseDouble(coords[1]), Double.parseDouble(coords[0])));

        // A new listener is set on each call, so it holds the RestaurantInfo from the latest
        // showDetail.
        iv_dial.setOnClickListener(new DialClickListener(this, info));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // galleryImages already holds at most ten entries, so each of its URLs is copied in order,
        // and position points at the same image in the viewer's list.
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < galleryImages.size(); i++) {
            ImageInfo imageInfo = galleryImages.get(i);
            if(i<10){
                list.add(imageInfo.getUrl());
            }
        }
        Intent intent = new Intent(context, UniversalImageActivity.class);
        intent.putStringArrayListExtra("imgUrls",list);
        intent.putExtra("index",position);
        startActivity(intent);
        // Called right after startActivity to replace the default transition with img_input for
        // the entering screen and stop_anim for the one being covered.
        overridePendingTransition(R.anim.img_input, R.anim.stop_anim);
    }
}
