/*
 * Lets the user search ktv places through the AMap place text search and pick one, returning it as
 * the activity result. The keyword is either the area and dishes prefixes followed by "ktv", or
 * the typed text followed by "ktv". Results come back in pages of 80 and are parsed into
 * RestaurantInfo rows in restaurantList, which the adapter displays. Creation starts a one-shot
 * location request, and its callback runs the first search. Pull to refresh, an area choice, a
 * city change and a keyword search each reset to page one, clear the list and search again;
 * scrolling to the end loads the next page, and a tap on the footer repeats the current page.
 * isSearching picks which keyword source later loads reuse, isLoading blocks overlapping scroll
 * loads, and isRefreshing decides whether the hidden list is faded back in.
 */
package com.evrinor.activity.ktv;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evrinor.R;
import com.evrinor.activity.CityActivity;
import com.evrinor.adapter.RestaurantAdapter;
import com.evrinor.base.BaseActivity;
import com.evrinor.data.KeepData;
import com.evrinor.bean.RestaurantInfo;
import com.evrinor.net.HttpRequests;
import com.evrinor.utils.FootViewUtil;
import com.evrinor.utils.KeyboardUtils;
import com.evrinor.utils.LogUtil;
import com.evrinor.widget.AreaPopup;
import com.evrinor.widget.CustomSwipeRefreshLayout;
import com.evrinor.widget.DishesSystemPopup;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索并选择ktv的页面
 */
public class SearchKtvActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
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
     * Request code for the city picker. Its result is acted on only when resultCode is 1, not
     * RESULT_OK.
     */
    private static final int REQUEST_CODE_CITY = 0x11;
    /**
     * Passed to initTitle. A RESULT_OK result under this code is forwarded unchanged as this
     * activity's own result.
     */
    private static final int REQUEST_CODE_RESTAURANT = 0x13;
    AreaPopup areaPopup;
    private DishesSystemPopup systemPopup;
    private View footerView;
    ProgressBar footerProgressBar;
    TextView footerLoadText;
    /**
     * Area prefix taken from the area popup's selection; empty means no area filter, and a city
     * change resets it.
     */
    String areaFilter = "";
    /**
     * Joined after areaFilter in the keyword. In this class it is only ever set to empty.
     */
    String dishesFilter = "";
    /**
     * Rebuilt before every request. A keyword search must first copy the field text into it, which
     * searchByKeyword does.
     */
    private String keyword = "";
    private LatLonPoint location;
    AMapLocationClient locationClient;
    /**
     * One-based page sent to the search; only the scroll listener advances it, and restarts set it
     * back to 1.
     */
    int pageNo = 1;
    List<RestaurantInfo> restaurantList = new ArrayList<>();
    /**
     * isSearching makes refresh, scroll and footer loads repeat the typed-text search instead of
     * the filter search. isRefreshing marks a reload from page one, during which the list is
     * hidden and then faded back in.
     */
    boolean isSearching = false, isRefreshing = false;
    /**
     * True while a search is in flight, so scrolling cannot start another; both the success and
     * the failure handler clear it.
     */
    boolean isLoading = false;
    private AbsListView.OnScrollListener scrollListener;
    RestaurantAdapter adapter;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    return;
                case 3:
                    return;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_restaurant);
        ButterKnife.bind(this);
        // The title gets REQUEST_CODE_RESTAURANT, which ties it to the forwarding branch of
        // onActivityResult.
        initTitle(false, "", REQUEST_CODE_RESTAURANT);
        initPageViews();
        setListeners();
        // The first search starts from the location callback, not here.
        startLocating(true);
    }

    private void initPageViews() {
        // The dishes filter control is hidden on this screen.
        llDishesSystem.setVisibility(View.GONE);
        et_search_view.setHint("ktv名称 商圈");
        loseFocus(et_search_view);
        title_top = (RelativeLayout) findViewById(R.id.title_top);

        areaIndicator.setVisibility(View.VISIBLE);
        iv_loc_icon.setVisibility(View.VISIBLE);

        footerView = getActivity().getLayoutInflater().inflate(R.layout.list_footrview, null);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footrview_bar);
        footerLoadText = (TextView) footerView.findViewById(R.id.footerview_load);
        // The footer counts as a list item, which is why the item click and scroll checks guard
        // against it.
        lvRestaurant.addFooterView(footerView);

        refresh_layout.setColorSchemeResources(android.R.color.black);
        refresh_layout.setOnRefreshListener(this);
        // The spinner is shown from the start because the first search waits for the location
        // callback.
        refresh_layout.showRefreshing();

        lvRestaurant.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position past the data is the footer row and is ignored. For example, with 10
                // rows the footer sits at position 10.
                if (position >= restaurantList.size()) {
                    return;
                }
                RestaurantInfo ktv = restaurantList.get(position);
                Intent intent = new Intent();
                // The chosen place goes back to the caller as an extra, and the activity finishes
                // with RESULT_OK.
                intent.putExtra("restaurantInfo", ktv);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Hides the list and restarts from page one in the current search mode; because
        // isRefreshing is set, the success handler fades the list back in.
        isRefreshing = true;
        fadeOutView(lvRestaurant);
        pageNo = 1;
        restaurantList.clear();
        if (!isSearching)
            searchRestaurants(false);
        else
            searchByKeyword();
    }

    private void setListeners() {
        et_search_view.setOnClickListener(this);
        llArea.setOnClickListener(this);
        llDishesSystem.setOnClickListener(this);
        sub_ll.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        scrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads the next page only when no request is running, the list holds more than
                // the footer, and the last item is visible. For example, 80 rows plus the footer
                // make 81 items, and first visible 75 with 6 visible reaches 81, so page 2 is
                // requested.
                if (!isLoading && totalItemCount > lvRestaurant.getFooterViewsCount() && firstVisibleItem + visibleItemCount == totalItemCount) {
                    pageNo += 1;
                    showWaitingView();
                    // A scroll load appends to the list, so the list stays visible and the footer,
                    // not a fade, shows the result.
                    isRefreshing = false;
                    if (!isSearching)
                        searchRestaurants(false);
                    else
                        searchByKeyword();
                }
            }
        };
        lvRestaurant.setOnScrollListener(scrollListener);
        et_search_view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                // A blank query returns false, leaving the action to the system; a non-blank one
                // restarts from page one with a keyword search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(et_search_view.getText().toString().trim())) {
                        return false;
                    } else {
                        isSearching = true;
                        pageNo = 1;
                        refresh_layout.showRefreshing();
                        restaurantList.clear();
                        searchByKeyword();
                        return true;
                    }
                }
                return false;
            }
        });
        // Taps on the footer text go to the shared onClick handler.
        footerLoadText.setOnClickListener(this);
    }

    private void searchRestaurants(boolean isKeyword) {
        // Sends one page request for pageNo and appends the parsed places to restaurantList.
        // Callers that start over reset pageNo and clear the list first.
        isLoading = true;
        if (pageNo == 1) {
            // Page one re-attaches the scroll listener, which an earlier empty or short page may
            // have removed.
            lvRestaurant.setOnScrollListener(scrollListener);
        }
        String city = sub_loc_id.getText().toString().trim();
        // A filter search sends area prefix, dishes prefix and "ktv". For example, an area prefix
        // "abc" with no dishes filter sends "abcktv".
        if (!isKeyword) {
            keyword = areaFilter + dishesFilter + "ktv";
        } else {
            // keyword must already hold the trimmed field text here; searchByKeyword sets it just
            // before this call.
            keyword = keyword + "ktv";
        }
        // offset=80 is the page size checked at 592. City and keyword are passed as request
        // parameters, which the client encodes.
        RequestParams params = new RequestParams();
        params.put("city", city);
        params.put("keywords", keyword);
        String url = "http://restapi.amap.com/v3/place/text?extensions=all&key=YOUR_AMAP_KEY" +
                "&offset=80&output=json&page=" + pageNo;
        LogUtil.d("testamap", url);
        HttpRequests.get(this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                showWaitingView();
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                removeWaitingView();
                isLoading = false;
                refresh_layout.setRefreshing(false);
                // The body is decoded with the platform's default charset.
                String responseStr = new String(bytes);
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    // Only status "1" is handled. Any other status leaves the list rows and footer
                    // as they were, with the spinner stopped.
                    if (jsonObject.optString("status").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("pois");
                        // An empty page removes the scroll listener and leaves the no-more-data
                        // tip. A page with fewer than 80 entries does the same, but still appends
                        // its rows.
                        if (jsonArray.length() == 0) {
                            FootViewUtil.setTipEmpty(footerView, "没有更多数据了");
                            lvRestaurant.setOnScrollListener(null);
                            FootViewUtil.showHideNullView(footerView, lvRestaurant, "没有更多数据了", restaurantList.size());
                            footerProgressBar.setVisibility(View.GONE);
                        } else {
                            if (jsonArray.length() < 80) {
                                FootViewUtil.setTipEmpty(footerView, "没有更多数据了");
                                lvRestaurant.setOnScrollListener(null);
                            }
                            for (int j = 0; j < jsonArray.length(); j++) {
                                RestaurantInfo restaurant = new RestaurantInfo();
                                JSONObject object = jsonArray.getJSONObject(j);
                                restaurant.setId(object.optString("id"));
                                restaurant.setAddress(object.optString("address"));
                                restaurant.setCompanyname(object.optString("name"));
                                restaurant.setDistance(object.optString("distance"));
                                // Photo urls are joined with commas and the trailing comma is
                                // dropped. For example, photos a and b give "a,b"; no photos give
                                // an empty string and an empty icon.
                                JSONArray array = object.optJSONArray("photos") != null ? object.optJSONArray("photos") : new JSONArray();
                                String photoUrls = "";
                                for (int k = 0; k < array.length(); k++) {
                                    photoUrls += array.optJSONObject(k).optString("url") + ",";
                                }
                                if (!TextUtils.isEmpty(photoUrls)) {
                                    photoUrls = photoUrls.substring(0, photoUrls.length() - 1);
                                }
                                restaurant.setPhotoUrls(photoUrls);
                                restaurant.setType(object.optString("type"));
                                // location is split at its comma: the second part is stored with
                                // setWd and the first with setJd.
                                restaurant.setWd(object.optString("location").split(",")[1]);
                                restaurant.setJd(object.optString("location").split(",")[0]);
                                restaurant.setIocn(array.length() > 0 ? array.optJSONObject(0).optString("url") : "");
                                restaurant.setTel(object.optString("tel"));
                                // Places whose type contains "酒吧" are parsed but not added, so a
                                // page can add fewer rows than it returned.
                                if (!object.optString("type").trim().contains("酒吧")) {
                                    restaurantList.add(restaurant);
                                }
                            }
                            // The adapter wraps restaurantList itself, so later pages only need a
                            // notify.
                            if (adapter == null) {
                                adapter = new RestaurantAdapter(context, restaurantList, RestaurantAdapter.MODE_PLAY);
                                lvRestaurant.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            // Selects position adapter count minus entries returned. For example,
                            // a count of 160 after 80 entries returned selects position 80; the
                            // subtraction counts filtered entries too.
                            lvRestaurant.setSelection(adapter.getCount() - jsonArray.length());
                            if (isRefreshing) {
                                fadeInView(lvRestaurant);
                            } else {
                                FootViewUtil.showHideFootView(footerProgressBar, footerLoadText, restaurantList.size());
                            }
                        }
                    }
                } catch (JSONException e) {
                    FootViewUtil.setTipEmpty(footerView, "点击重新加载");
                    FootViewUtil.showHideNullView(footerView, lvRestaurant, "点击重新加载", restaurantList.size());
                    Toast.makeText(context, "数据解析出错", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                // Also covers statuses other than "1", empty pages and parse errors, so a refresh
                // never leaves the list hidden once a response arrives.
                if (isRefreshing && lvRestaurant.getVisibility() != View.VISIBLE) {
                    fadeInView(lvRestaurant);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                removeWaitingView();
                isLoading = false;
                refresh_layout.setRefreshing(false);
                FootViewUtil.setTipEmpty(footerView, "点击重新加载");
                FootViewUtil.showHideNullView(footerView, lvRestaurant, "点击重新加载", restaurantList.size());
                if (isRefreshing) {
                    fadeInView(lvRestaurant);
                }
                refresh_layout.setRefreshing(false);
            }
        });
    }

    final void searchByKeyword() {
        // Copies the trimmed text into keyword, and searchRestaurants then appends "ktv".
        keyword = et_search_view.getText().toString().trim();
        searchRestaurants(true);
    }

    private void fadeInView(View view) {
        // Fades the view in from transparent over 500 ms.
        view.setVisibility(View.VISIBLE);
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        view.startAnimation(anim);
    }

    private void fadeOutView(View view) {
        // Hides the view without animation; while GONE it takes no space in the layout.
        view.setVisibility(View.GONE);
    }


    protected void initListeners() {

    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_area:
                showAreaPopup();
                break;

            case R.id.iv_search:
                // Same steps as the keyboard search action; a blank field does nothing.
                if (!TextUtils.isEmpty(et_search_view.getText().toString().trim())) {
                    isSearching = true;
                    pageNo = 1;
                    refresh_layout.showRefreshing();
                    restaurantList.clear();
                    searchByKeyword();
                }
                break;
            case R.id.footerview_load:
                // Retries the current page without changing pageNo.
                if (!isSearching)
                    searchRestaurants(false);
                else
                    searchByKeyword();
                break;
            case R.id.sub_ll:
                openCityPicker();
                break;

            case R.id.et_search_view:
                getFocus(et_search_view);
                KeyboardUtils.showSoftInput(et_search_view, context);
                break;
        }
    }

    private void showAreaPopup() {

        // Each call dismisses any showing popup and builds a new one for the city currently shown.
        if (areaPopup != null && areaPopup.isShowing()) {
            areaPopup.dismiss();
        }
        areaIndicator.setVisibility(View.VISIBLE);
        dishesSystemIndicator.setVisibility(View.GONE);
        String city = sub_loc_id.getText().toString().trim();
        areaPopup = new AreaPopup(SearchKtvActivity.this, city);
        areaPopup.show(ll_select_btn, ivAreaTriangle);
        areaPopup.setOnAreaSelectedListener(new AreaPopup.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(String area, String pio) {
                // The selection stores the popup's pio value as areaFilter, leaves keyword mode
                // and reloads from page one with the list hidden.
                isRefreshing = true;
                fadeOutView(lvRestaurant);
                pageNo = 1;
                isSearching = false;
                restaurantList.clear();
                tvArea.setText(area);
                areaFilter = pio;
                searchRestaurants(false);
            }
        });
    }


    /**
     * 打开城市选择
     */
    private void openCityPicker() {
        startActivityForResult(new Intent(SearchKtvActivity.this, CityActivity.class), REQUEST_CODE_CITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Changing city resets both filters and the area label, leaves keyword mode and reloads
        // from page one, scrolled to the top.
        if (requestCode == REQUEST_CODE_CITY && resultCode == 1) {
            sub_loc_id.setText(data.getStringExtra("city"));
            //恢复筛选默认条件
            tvArea.setText("全部商圈");
            areaFilter = "";
            dishesFilter = "";
            isSearching = false;
            pageNo = 1;
            restaurantList.clear();
            refresh_layout.showRefreshing();
            lvRestaurant.setSelection(0);
            isRefreshing = true;
            fadeOutView(lvRestaurant);
            searchRestaurants(false);
        } else if (requestCode == REQUEST_CODE_RESTAURANT && resultCode == RESULT_OK) {
            // Forwards the place returned under the other request code unchanged as this
            // activity's result.
            Intent intent = new Intent();
            intent.putExtra("restaurantInfo", data.getSerializableExtra("restaurantInfo"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void startLocating(final boolean blFlagSearching) {
        // The stored wd and jd must parse as doubles, otherwise Double.parseDouble throws before
        // location starts.
        String wd = KeepData.getInstance(getApplicationContext()).getData("wd");
        String jd = KeepData.getInstance(getApplicationContext()).getData("jd");
        location = new LatLonPoint(Double.parseDouble(wd), Double.parseDouble(jd));

        // 一次定位
        locationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks for a single high-accuracy fix.
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // The fix itself is not read; the callback only runs the first filter search when
                // the flag asks for it.
                if (blFlagSearching) {
                    searchRestaurants(false);
                }
            }
        });
        locationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the location client before the activity is torn down.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        super.onDestroy();
    }

}
