/*
 * Locates the user once on a map and reverse-geocodes the map centre into a place label with a
 * distance. After the user confirms, it shrinks the map and loads a paged list of nearby entries
 * for that centre. The map calls activate to start one-shot positioning. onLocationChanged then
 * adds the marker and moves the camera, and camera callbacks keep the marker centred, update
 * currentLatLng, and trigger reverse geocoding. List loading reads the shared currentLatLng,
 * pageNo, sex and canLoadMore, and RoamListCallback receives each response. currentLatLng must be
 * set by a location fix, a camera move or a picked address before any list load runs.
 */
package com.evrinor.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.evrinor.R;
import com.evrinor.adapter.NearDataAdapter;
import com.evrinor.base.BaseActivity;
import com.evrinor.data.KeepData;
import com.evrinor.data.NearData;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.DistanceUtils;
import com.evrinor.widget.CustomSwipeRefreshLayout;
import com.evrinor.widget.FilterPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CityRoamActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, AMapLocationListener, AMap.OnCameraChangeListener, LocationSource,
        GeocodeSearch.OnGeocodeSearchListener,
        CustomSwipeRefreshLayout.OnCustomRefreshListener {
    @Bind(R.id.mapView)
    MapView mMapView;// 地图控件

    @Bind(R.id.tv_place)
    TextView tv_place;

    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    @Bind(R.id.ll_all_layout)
    LinearLayout ll_all_layout;

    @Bind(R.id.rl_map_layout)
    RelativeLayout rl_map_layout;// 地图外包裹layout

    @Bind(R.id.tv_confirm)
    TextView tv_confirm;

    @Bind(R.id.cover_view)
    View cover_view;

    /**
     * Null until the first fix, camera settle or picked address; loadNearList reads it directly.
     */
    private LatLng currentLatLng;
    /**
     * Makes the first onRefresh do nothing but clear this flag; every later pull-to-refresh
     * reloads page 1 without a sex filter.
     */
    private boolean isFirstResume = true;

    // 地图用的属性Begin
    private AMap aMap;
    private LocationSource.OnLocationChangedListener locationSource;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private MarkerOptions markerOptions;
    private UiSettings uiSettings;

    /**
     * Replaced on each showMarker call; onCameraChange keeps it at the map's centre pixel.
     */
    Marker marker;  // 中心点Marker
    private GeocodeSearch geocodeSearch;// 地址逆编码对象

    /**
     * Captured by shrinkMap before shrinking and reused by expandMap as both the start ratio and
     * the target height.
     */
    int mapHeight;
    // 地图用的属性End

    @Bind(R.id.ll_near_layout)
    LinearLayout ll_near_layout;

    @Bind(R.id.find_find_srl)
    CustomSwipeRefreshLayout mSwipeLayout;// 下拉刷新控件

    @Bind(R.id.list)
    ListView listview;

    @Bind(R.id.ll_search)
    LinearLayout ll_search;// 搜索布局

    NearDataAdapter nearAdapter;
    ArrayList<NearData> nearList;

    private View footerView;
    ProgressBar footerProgressBar;
    TextView footerText;
    /**
     * Updated on every scroll and compared with the adapter count to detect that the footer row is
     * on screen.
     */
    private int lastVisibleIndex;

    /**
     * Page number sent by both the footer tap and the scroll-to-end loader.
     */
    int pageNo = 1;

    /**
     * Cleared when a scroll-triggered load starts, so further idle scrolls send nothing; set again
     * by message 3, confirm and refresh.
     */
    boolean canLoadMore = true;

    FilterPopupWindow filterPopup;

    ArrayList<String> sexFilterItems = new ArrayList<String>();
    /**
     * An empty value means no sex parameter is added to the request.
     */
    String sex = "";

    /**
     * Message 17 shows and 18 hides the centre marker's info window; both are posted with a 100 ms
     * delay and skipped while no marker exists.
     */
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 17:
                    if (marker != null) {
                        marker.showInfoWindow();
                    }
                    break;
                case 18:
                    if (marker != null) {
                        marker.hideInfoWindow();
                    }
                    break;
            }

        }

    };

    /**
     * Message 1 stops the spinner and reloads page 1 with the current sex filter. Message 2 only
     * stops the spinner. Message 3 also re-enables paging and resets the footer to its load-more
     * text. Message 4 shows a last-page toast.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mSwipeLayout.setRefreshing(false);
                    loadNearList(1, true, sex);
                    break;
                case 2:
                    mSwipeLayout.setRefreshing(false);
                    break;
                case 3:
                    mSwipeLayout.setRefreshing(false);
                    canLoadMore = true;
                    footerProgressBar.setVisibility(View.GONE);
                    footerText.setText(R.string.list_footview_loadmore);
                    break;
                case 4:
                    Toast.makeText(getActivity(), "已经是最后一页", Toast.LENGTH_SHORT).show();
                    break;
            }

        }

    };

    public AdapterView.OnItemClickListener itemClickListener = new RoamItemClickListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_roam);
        ButterKnife.bind(this);
        // The MapView's lifecycle is forwarded before initMap, so the map exists when getMap is
        // called.
        mMapView.onCreate(savedInstanceState);
        initMap();
        // initRoamView must run before initListeners and initList, because it sets up
        // titleRightImage and inflates the footer views they use.
        initRoamView();
        initListeners();
        initList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    private void initRoamView() {
        setTitleBar(true, "城市漫游", 18);
        titleRightImage.setImageResource(R.drawable.squ_screen_ico);
        // The filter icon stays hidden while the map is full size; shrinkMap shows it and
        // expandMap hides it again.
        titleRightImage.setVisibility(View.GONE);
        topLayout = (RelativeLayout) findViewById(R.id.top_rl);

        footerView = getActivity().getLayoutInflater()
                .inflate(R.layout.list_footrview, null);
        footerProgressBar = (ProgressBar) footerView
                .findViewById(R.id.footrview_bar);
        footerText = (TextView) footerView
                .findViewById(R.id.footerview_load);

        sexFilterItems.add("全部");
        sexFilterItems.add("男");
        sexFilterItems.add("女");
    }

    private void initList() {
        nearList = new ArrayList<NearData>();
        nearAdapter = new NearDataAdapter(getActivity(), nearList, true);

        // The footer is added before setAdapter, which older Android versions require for footer
        // views.
        listview.addFooterView(footerView);
        listview.setAdapter(nearAdapter);
        listview.setOnScrollListener(this);

        footerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps are ignored while the footer spinner is visible, so one tap cannot queue
                // duplicate page requests; this path leaves canLoadMore unchanged.
                if (footerProgressBar.getVisibility() == View.VISIBLE) return;
                footerProgressBar.setVisibility(View.VISIBLE);
                footerText.setText(R.string.list_footview_loading);
                loadPage(pageNo, sex);

            }
        });

        // 顶部刷新的样式
        mSwipeLayout.setColorSchemeResources(android.R.color.black);
        mSwipeLayout.setCustomOnRefreshListener(this);
        // Offline, message 2 just stops the spinner, and no first refresh happens.
        if (isNetworkConnected(getActivity())) {
            mSwipeLayout.autoRefresh();
        } else {
            refreshHandler.sendEmptyMessage(2);
        }
    }


    private void initListeners() {
        tv_confirm.setOnClickListener(this);
        cover_view.setOnClickListener(this);
        ll_search.setOnClickListener(this);

        titleRightImage.setOnClickListener(new RoamFilterClickListener(this));
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // The map and its UI settings are fetched only once, even if initMap runs again.
        if (aMap == null) {
            aMap = mMapView.getMap();
            uiSettings = aMap.getUiSettings();
        }
        uiSettings.setZoomControlsEnabled(false);
        aMap.setLocationSource(this);

        aMap.setOnCameraChangeListener(this);// 针对地图状态改变的监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);

        // 自定义系统定位蓝点
        MyLocationStyle myLocationStlye;
        myLocationStlye = new MyLocationStyle();
        myLocationStlye.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.my_location_icon));
        // A fully transparent stroke and fill hide the accuracy circle, leaving only the custom
        // location icon.
        myLocationStlye.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStlye.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStlye.strokeWidth(0.0F);
        aMap.setMyLocationStyle(myLocationStlye);

        aMap.setLocationSource(this);

        // The last calls decide the final state: the my-location button ends up hidden, while the
        // location layer stays enabled.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);

    }

    /**
     * Each call adds a new marker to the map, and the field then points only at the newest one.
     */
    private void showMarker(LatLng latlng) {
        markerOptions = new MarkerOptions();
        markerOptions.position(latlng);
        markerOptions.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_icon));
        marker = aMap.addMarker(markerOptions);

    }

    /**
     * 发起逆地理编码
     */
    private void reverseGeocode(double lat, double lng) {
        // Results arrive asynchronously in onRegeocodeSearched on this activity.
        geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(this);
        LatLonPoint latLonPoint = new LatLonPoint(lat,
                lng);
        // The search radius is 1000 metres around the point.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint,
                1000.0F, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }

    private void sendShowPinMessage() {
        delayHandler.sendEmptyMessageDelayed(17, 100);
    }

    private void sendHidePinMessage() {
        delayHandler.sendEmptyMessageDelayed(18, 100);
    }

    /**
     * 选择地址后，地图缩放动画
     */
    private void shrinkMap(final View view) {
        // Records the full height, swaps the confirm button for the filter icon, and animates to
        // one sixth of the height. For example, 1200 px shrinks to 200 px over 400 ms. The update
        // listener writes each animated value into the layout height, which is what actually
        // resizes the view.
        mapHeight = mMapView.getHeight();
        tv_confirm.setVisibility(View.GONE);
        titleRightImage.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(view, "wade",
                mapHeight, mapHeight / 6);
        objectAnimator.setDuration(400);
        objectAnimator.start();
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int curHeight = (Integer) animator.getAnimatedValue();
                ViewGroup.LayoutParams params = view
                        .getLayoutParams();
                params.height = curHeight;
                view.setLayoutParams(params);
            }
        });
    }

    /**
     * Reverses shrinkMap over 300 ms, for example from 200 px back to 1200 px, using the stored
     * mapHeight.
     */
    private void expandMap(final View view) {
        titleRightImage.setVisibility(View.GONE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(view, "wade",
                mapHeight / 6, mapHeight);
        objectAnimator.setDuration(300);
        objectAnimator.start();
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int curHeight = (Integer) animator.getAnimatedValue();
                ViewGroup.LayoutParams params = view
                        .getLayoutParams();
                params.height = curHeight;
                view.setLayoutParams(params);
            }
        });

    }

    /**
     * 定位结果回调
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are ignored after deactivate has cleared locationSource, and also when the
        // location is null.
        if (locationSource != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                locationSource.onLocationChanged(amapLocation);// 显示系统小蓝点

                // 获取到定位信息
                currentLatLng = new LatLng(
                        amapLocation.getLatitude(), amapLocation.getLongitude());
                // Moving the camera to the fix at zoom 15 leads to onCameraChangeFinish, which
                // updates the adapter location and the place label.
                showMarker(currentLatLng);

                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        currentLatLng, 15.0F));
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }

    }

    /**
     * 激活定位(开启定位)【回调】
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        // The client is created only while none exists; one-shot mode makes it deliver a single
        // fix per activation.
        locationSource = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();

            locationOption.setOnceLocation(true);
            locationClient.setLocationListener(this);// 设置定位监听;
            locationOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();// 开始定位
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // The client is stopped and destroyed, then nulled, so the next activate builds a fresh
        // one.
        locationSource = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 地图的中心点在移动过程时回调这个方法，获取到地图中心点
     */
    @Override
    public void onCameraChange(CameraPosition position) {
        // The marker is pinned to the centre pixel of the map layout. For example, a 1080×1200
        // layout gives (540, 600), so the marker stays where position.target will point when
        // panning ends.
        if (position != null && marker != null) {
            marker.setPositionByPixels(rl_map_layout.getWidth() / 2,
                    (rl_map_layout.getHeight()) / 2);
        }

    }

    /**
     * 地图的中心点在移动过程结束时后回调这个方法
     */
    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        // 地图中心点的经纬度
        currentLatLng = position.target;
        // The adapter receives the new centre before the label is refreshed by reverse geocoding.
        nearAdapter.setLocation(currentLatLng.latitude, currentLatLng.longitude);
        reverseGeocode(currentLatLng.latitude,
                currentLatLng.longitude);
    }

    /**
     * 获取固定地址
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is the AMap search success code; any other code, a null result or a missing city
        // shows the no-information text.
        if (rCode == 1000 && result != null) {
            RegeocodeAddress address = result.getRegeocodeAddress();
            if (address.getCity() != null) {
                progressBar.setVisibility(View.GONE);
                // Stored "jd" is longitude and "wd" is latitude, matching how loadNearList sends
                // them. Double.parseDouble throws if a stored value is not a number.
                double watchUserLon = Double.parseDouble(KeepData.getInstance(context).getData("jd"));
                double watchUserLat = Double.parseDouble(KeepData.getInstance(context).getData("wd"));
                // Distance is measured from the current map centre to the stored coordinates, with
                // latitude passed before longitude for both points.
                String topic = DistanceUtils.getDistance(currentLatLng.latitude, currentLatLng.longitude, watchUserLat, watchUserLon);
                tv_place.setText(address.getProvince() + " " + address.getCity()
                        + " " + address.getDistrict() + " 距离我" + topic);
            } else {
                tv_place.setText("暂无信息");
            }
        } else {
            tv_place.setText("暂无信息");
        }

    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                // Request code 0 is not checked on return; onActivityResult reacts only to result
                // code 1.
                Intent intent = new Intent(context, SeekAddrActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_confirm:
                // Confirming shows the pin's info window, shrinks the map, re-enables paging,
                // scrolls to the top and loads page 1 without a sex filter.
                sendShowPinMessage();
                shrinkMap(rl_map_layout);
                canLoadMore = true;
                listview.setSelection(0);
                loadNearList(1, true, "");
                break;
            case R.id.cover_view:
                sendHidePinMessage();
                expandMap(rl_map_layout);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // After the first call, a refresh reloads page 1 and drops any sex filter.
        if (!isFirstResume) {
            canLoadMore = true;
            loadNearList(1, true, "");
        }

        isFirstResume = false;
    }

    public void loadPage(int pageNo, String sex) {
        loadNearList(pageNo, false, sex);
    }

    public void loadNearList(int pageNo, final boolean isRefresh,
                             final String sex) {
        Map<String, String> p = new HashMap<String, String>();
        p.put("method", "tty.youl.list.get");

        // loginId is sent only when one is stored; the request still goes out without it.
        if (!keepData.getData("loginId").isEmpty()) {
            p.put("loginId", keepData.getData("loginId"));
        }

        if (!sex.isEmpty()) {
            p.put("sex", sex);
        }

        // Coordinates are sent as decimal strings, with "jd" as longitude and "wd" as latitude;
        // each page holds 20 entries.
        p.put("jd", currentLatLng.longitude + "");
        p.put("wd", currentLatLng.latitude + "");
        p.put("pageSize", "20");
        p.put("pageNo", pageNo + "");

        // The callback receives isRefresh and sex so it can tell a reload from an appended page.
        NetworkTools.getInstance(getActivity()).request(new RoamListCallback(this, isRefresh, sex), p);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loading starts only once scrolling stops with the footer row visible. The footer sits at
        // the position equal to the adapter count.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                || lastVisibleIndex != nearAdapter.getCount()) {
            return;
        }

        if (!canLoadMore) {
            return;
        }

        canLoadMore = false;

        footerProgressBar.setVisibility(View.VISIBLE);
        footerText.setText(R.string.list_footview_loading);

        loadPage(pageNo, sex);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Last visible list position including the footer. For example, first item 12 with 9 rows
        // visible gives 20, which equals the count of 20 entries and triggers a load.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 carries a picked address. Missing extras default to 0, and moving the
        // camera triggers the centre and label updates.
        if (resultCode == 1) {
            double latitude = data.getDoubleExtra("lat", 0);
            double longitude = data.getDoubleExtra("lng", 0);
            currentLatLng = new LatLng(latitude, longitude);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                    currentLatLng, 15.0F);
            aMap.moveCamera(cameraUpdate);// 改变成选择的地址
        }
    }

}
