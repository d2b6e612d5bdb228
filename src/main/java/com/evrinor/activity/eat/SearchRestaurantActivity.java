/*
 * Lists restaurants from the AMap place text search for the city shown in sub_loc_id, filtered
 * either by the area and cuisine popups or by a typed keyword, with pull-to-refresh and a footer
 * that loads more. onCreate binds the views, sets up the list footer and refresh layout, hooks up
 * the listeners, and then starts a one-shot location request. Every reload to the first page
 * follows the same steps: page is reset to 1, restaurants is cleared, needReload is set, the list
 * is hidden, and loadRestaurants is called directly or through searchByKeyword. isSearching
 * decides which of the two query paths refresh and load-more take; it becomes true on a search
 * click, and nothing in this class sets it back.
 */
package com.evrinor.activity.eat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.LatLonPoint;
import com.loopj.android.http.RequestParams;
import com.evrinor.R;
import com.evrinor.activity.CityActivity;
import com.evrinor.adapter.RestaurantAdapter;
import com.evrinor.base.BaseActivity;
import com.evrinor.data.KeepData;
import com.evrinor.bean.RestaurantInfo;
import com.evrinor.net.HttpRequests;
import com.evrinor.utils.KeyboardUtils;
import com.evrinor.utils.LogUtil;
import com.evrinor.widget.AreaPopup;
import com.evrinor.widget.CustomSwipeRefreshLayout;
import com.evrinor.widget.DishesSystemPopup;

import java.util.ArrayList;
import java.util.List;

public class SearchRestaurantActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener
{

    @Bind(R.id.iv_area_triangle)
    ImageView ivAreaTriangle;
    @Bind(R.id.area_indicator)
    View areaIndicator;
    @Bind(R.id.ll_area)
    LinearLayout llArea;
    @Bind(R.id.tv_area)
    TextView tvArea;
    @Bind(R.id.tv_dishes_system)
    TextView tvDishesSystem;
    @Bind(R.id.iv_dishes_system_triangle)
    ImageView ivDishesSystemTriangle;
    @Bind(R.id.dishes_system_indicator)
    View dishesSystemIndicator;
    @Bind(R.id.ll_dishes_system)
    LinearLayout llDishesSystem;
    @Bind(R.id.lv_restaurant)
    ListView lvRestaurant;
    @Bind(R.id.refresh_layout)
    CustomSwipeRefreshLayout refresh_layout;
    @Bind(R.id.sub_loc_id)
    TextView sub_loc_id;
    @Bind(R.id.iv_loc_icon)
    ImageView iv_loc_icon;
    @Bind(R.id.et_search_view)
    EditText et_search_view;
    @Bind(R.id.iv_search)
    ImageView iv_search;
    @Bind(R.id.title_top)
    RelativeLayout title_top;
    @Bind(R.id.ll_select_btn)
    LinearLayout ll_select_btn;
    @Bind(R.id.sub_ll)
    LinearLayout sub_ll;

    /**
     * Kept so that a second click can dismiss a popup that is still showing before a new one
     * replaces it.
     */
    AreaPopup areaPopup;
    DishesSystemPopup dishesSystemPopup;
    /**
     * 地区关键字
     */
    String areaKeyword = "";
    /**
     * 菜系
     */
    String dishesKeyword = "";
    /**
     * 默认关键字
     */
    String defaultKeyword = "餐厅";

    //搜索关键字
    private String keyword = "";


    /**
     * Created in startLocation, then released and nulled in onDestroy.
     */
    AMapLocationClient locationClient = null;
    private LatLonPoint locationPoint = null;

    /**
     * 当前页，起始页号为 1
     */
    int page = 1;

    /**
     * Cleared on every reload back to page 1.
     */
    List<RestaurantInfo> restaurants = new ArrayList<>();//餐厅 的信息
    RestaurantAdapter adapter;
    /**
     * Matched in onActivityResult. The city screen's result is accepted only with result code 1,
     * not RESULT_OK.
     */
    private static final int REQUEST_CODE_CITY = 17;//城市选择界面的请求code
    private static final int REQUEST_CODE_RESTAURANT = 19;//餐厅选择结果的请求code

    //几个标志
    boolean isSearching = false;//是否是搜索状态，默认是加载餐厅列表状态
    /**
     * Set true on each reload path; this class never reads it or resets it.
     */
    boolean needReload = false;//列表数据是否重新加载

    /**
     * list的底部 的 用于显示"正在加载"的 运行条和TextView
     */
    private View footerView;
    /**
     * Taken from the inflated footer in initPageViews, so they are null before that runs.
     */
    ProgressBar footerProgress;
    TextView footerLoadText;

    /**
     * Receives the activity itself, as does each helper listener created below.
     */
    Handler handler = new RestaurantHandler(this);


    /**
     * Order matters: the layout must be set before bind, and bind must run before initPageViews
     * and bindListeners, which use the bound fields. footerLoadText, used in bindListeners, exists
     * only once initPageViews has inflated the footer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_restaurant);
        ButterKnife.bind(this);
        initTitleBar(false, "", 19);
        initPageViews();
        bindListeners();
        startLocation(true);
    }


    /**
     * 初始化View
     */
    private void initPageViews() {
        loseFocus(et_search_view);
        title_top = (RelativeLayout) this.findViewById(R.id.title_top);
        areaIndicator.setVisibility(View.VISIBLE);
        iv_loc_icon.setVisibility(View.VISIBLE);
        // Inflated without a parent; addFooterView attaches it as the last row of the list.
        footerView = getActivity().getLayoutInflater().inflate(R.layout.list_footrview, null);
        footerProgress =(ProgressBar)footerView.findViewById(R.id.footrview_bar);
        footerLoadText = (TextView) footerView.findViewById(R.id.footerview_load);
        lvRestaurant.addFooterView(footerView);


        refresh_layout.setColorSchemeResources(android.R.color.black);
        refresh_layout.setOnRefreshListener(this);
        // Shows the spinner right away, because the first results arrive asynchronously.
        refresh_layout.showRefreshing();
        lvRestaurant.setOnItemClickListener(new RestaurantItemClickListener(this));
    }

    /**
     * 下拉刷新和 重新加载地址
     */
    @Override
    public void onRefresh() {
        // The page is reset and the list emptied before the request, so the first page replaces
        // the old rows instead of being added to them.
        needReload=true;
        hideView(lvRestaurant);
        page = 1;
        restaurants.clear();
        //网络请求更新页面
        if (!isSearching)
            loadRestaurants(false);
        else searchByKeyword();
    }

    /**
     * 给各种Button绑定事件
     */
    private void bindListeners() {
        // Each clickable view is routed to onClick, which dispatches on the view id.
        et_search_view.setOnClickListener(this);
        llArea.setOnClickListener(this);
        llDishesSystem.setOnClickListener(this);
        sub_ll.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        lvRestaurant.setOnScrollListener(new RestaurantScrollListener(this));
        //键盘的搜索按钮
        et_search_view.setOnEditorActionListener(new SearchEditorActionListener(this));
        footerLoadText.setOnClickListener(this);
    }

    /**
     * 展示时的动画
     */
    private void showView(View view) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation anim = new AlphaAnimation(0, 1);
        anim.setDuration(500);
        view.startAnimation(anim);
    }

    /**
     * 隐藏View
     */
    private void hideView(View view) {
        // Sets GONE without animation; the reload paths hide the list while the new first page
        // loads.
        view.setVisibility(View.GONE);
    }

    /**
     * 请求餐厅列表
     *
     * @param querySearch 是否使用搜索框的关键字
     */
    private void loadRestaurants(boolean querySearch) {

        // The city text shown in the title bar becomes the request's city, so a city change must
        // update sub_loc_id before loading.
        String cityCode = sub_loc_id.getText().toString().trim();
        if (!querySearch) {
            // The filter query joins the three strings; for example, area 中关村 and cuisine 川菜 give
            // 中关村川菜餐厅, and empty filters give just 餐厅.
            keyword = areaKeyword + dishesKeyword + defaultKeyword;
        } else {
            // A typed search gets 餐厅 added once: 火锅 becomes 火锅餐厅, while 川菜餐厅 is left unchanged, so
            // the suffix is never doubled.
            if (!keyword.endsWith("餐厅")) {
                keyword = keyword + "餐厅";
            }
        }

        // offset=30 is the page size and page is 1-based. The keyword is passed as a request
        // parameter, which the client encodes.
        RequestParams params = new RequestParams();
        params.put("keywords", keyword);
        // page is read at call time, so callers must set it first. The load-more path does not
        // change it here.
        String url = "http://restapi.amap.com/v3/place/text?city=" + cityCode + "&extensions=all&key=YOUR_AMAP_KEY" +
                "&offset=30&output=json&page=" + page;

        LogUtil.debug("testamap", url);
        // The response is handled asynchronously by SearchResponseHandler; nothing after this call
        // waits for it.
        HttpRequests.get(this, url, params, new SearchResponseHandler(this));
    }

    /**
     * 搜索指定名称的餐厅
     */
    final void searchByKeyword() {
        // The search box is read again on every call, so refresh and load-more in search mode use
        // whatever text is there now, even if it was edited after the search.
        keyword = et_search_view.getText().toString().trim();
        loadRestaurants(true);
    }


    @Override
    public void onClick(View v) {
        // The footer case loads without resetting page or clearing the list, unlike the search,
        // refresh and city paths.
        switch (v.getId()) {
            //选择地区
            case R.id.ll_area:
                showAreaPopup();
                break;
            //选择菜系
            case R.id.ll_dishes_system:
                showDishesSystemPopup();
                break;
            //搜索
            case R.id.iv_search:
                // An empty or whitespace-only box is ignored, and the current mode stays as it is.
                if (!TextUtils.isEmpty(et_search_view.getText().toString().trim())) {
                    // From this point on, refresh and load-more query the typed text instead of
                    // the filters.
                    isSearching = true;
                    page = 1;
                    refresh_layout.showRefreshing();
                    restaurants.clear();
                    needReload = true;
                    hideView(lvRestaurant);
                    searchByKeyword();
                }
                break;
            //加载更多
            case R.id.footerview_load:
                //网络请求更新页面
                if (!isSearching)
                    loadRestaurants(false);
                else
                    searchByKeyword();
                break;
            //选择城市
            case R.id.sub_ll:
                openCitySelect();
                break;
            //搜索框
            case R.id.et_search_view:// 软键盘
                // The box is focused first, so the keyboard has an input to attach to.
                getFocus(et_search_view);
                KeyboardUtils.showSoftInput(et_search_view, context);
                break;
        }
    }

    /**
     * 显示地区选择的弹出框
     */
    private void showAreaPopup() {
        if (areaPopup != null && areaPopup.isShowing()) {
            areaPopup.dismiss();
        }

        // Only one of the two indicators is visible at a time, marking which filter tab is active.
        areaIndicator.setVisibility(View.VISIBLE);
        dishesSystemIndicator.setVisibility(View.GONE);
        String areaCode = sub_loc_id.getText().toString().trim();
        // A fresh popup is built on every click for the city currently shown, so its areas follow
        // the last city choice.
        areaPopup = new AreaPopup(this, areaCode);
        areaPopup.show(ll_select_btn, ivAreaTriangle);
        areaPopup.setOnSelectListener(new AreaSelectListener(this));
    }

    /**
     * 显示菜系选择的弹出框
     */
    private void showDishesSystemPopup() {
        if (dishesSystemPopup != null && dishesSystemPopup.isShowing()) {
            dishesSystemPopup.dismiss();
        }

        areaIndicator.setVisibility(View.GONE);
        dishesSystemIndicator.setVisibility(View.VISIBLE);
        // Also rebuilt on every click, without any city argument.
        dishesSystemPopup = new DishesSystemPopup(this);
        dishesSystemPopup.show(ll_select_btn, ivDishesSystemTriangle);
        dishesSystemPopup.setOnSelectListener(new DishesSystemSelectListener(this));
    }

    /**
     * 打开城市列表界面
     */
    private void openCitySelect() {
        Intent intent = new Intent(this, CityActivity.class);
        // The chosen city comes back in onActivityResult under REQUEST_CODE_CITY.
        startActivityForResult(intent, REQUEST_CODE_CITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A new city resets both filters and their labels, then reloads page 1 with the filter
        // query even in search mode, because loadRestaurants(false) is called directly.
        if (requestCode == REQUEST_CODE_CITY && resultCode == 1) {
            sub_loc_id.setText(data.getStringExtra("city"));
            tvArea.setText("全部商圈");
            tvDishesSystem.setText("全部菜系");
            areaKeyword = "";
            dishesKeyword = "";
            page = 1;
            restaurants.clear();
            refresh_layout.showRefreshing();
            // Scrolls back to the top, so the emptied list does not reopen at an old position.
            lvRestaurant.setSelection(0);

            needReload = true;
            hideView(lvRestaurant);
            loadRestaurants(false);
        } else if (requestCode == REQUEST_CODE_RESTAURANT && resultCode == Activity.RESULT_OK) {
            // A picked restaurant is passed straight back to this screen's caller with RESULT_OK,
            // and the screen then closes.
            Intent intent = new Intent();
            intent.putExtra("restaurantInfo", data.getSerializableExtra("restaurantInfo"));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }


    /**
     * 加载定位的数据
     *
     * @param loadOnLocate 定位后是否需要加载数据
     */
    private void startLocation(boolean loadOnLocate) {
        String wd = KeepData.getInstance(getApplicationContext()).getData("wd");
        String jd = KeepData.getInstance(getApplicationContext()).getData("jd");
        // The stored strings under wd and jd become the latitude and longitude of locationPoint.
        // parseDouble throws if either value is null or not a number.
        locationPoint = new LatLonPoint(Double.parseDouble(wd), Double.parseDouble(jd));
        locationClient = new AMapLocationClient(this);
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // High-accuracy mode with a single fix: the client reports once and stops, instead of
        // sending repeated updates.
        locationOption.setOnceLocation(true);

        locationClient.setLocationOption(locationOption);
        // The listener receives loadOnLocate, so what happens after the fix is decided there.
        LocationListener listener = new LocationListener(this, loadOnLocate);
        locationClient.setLocationListener(listener);

        // Returns at once; the fix arrives later through the listener.
        locationClient.startLocation();//异步获取地址
    }

    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            // Releases the location client's resources before super.onDestroy, and nulling it
            // drops the activity's reference to it.
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }
}
