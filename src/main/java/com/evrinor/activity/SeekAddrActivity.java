/*
 * Address search screen that looks up points of interest by keyword within a chosen city through
 * the AMap search API and lists them. initView finds the views and reads the type extra; initData,
 * which needs those views, wires the list adapter, text watcher and search button, builds a
 * location point from the stored wd and jd values and starts a single high-accuracy location fix.
 * searchPoi issues an asynchronous query for the city shown in cityView, and onPoiSearched refills
 * poiItems only when the result belongs to the latest query. A result for cityRequestCode can
 * change that city text.
 */
package com.evrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.evrinor.R;
import com.evrinor.adapter.PoiListAdapter;
import com.evrinor.base.BaseActivity;
import com.evrinor.data.KeepData;

import java.util.ArrayList;
import java.util.List;

public class SeekAddrActivity extends BaseActivity implements com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener {

    ListView resultListView;

    EditText searchEditText;

    TextView searchButton;

    TextView cityView;

    PoiListAdapter poiAdapter;

    ArrayList<PoiItem> poiItems;

    /**
     * The latest query issued; onPoiSearched compares each result's query against it to drop stale
     * responses.
     */
    private com.amap.api.services.poisearch.PoiSearch.Query poiQuery;

    /**
     * Built in initData with the stored wd as latitude and jd as longitude.
     */
    LatLonPoint location;

    /**
     * 搜索POI的结果
     */
    private com.amap.api.services.poisearch.PoiResult poiResult; // poi返回的结果

    /**
     * Read from the boolean type extra in initView, false when absent.
     */
    boolean typeFlag;

    /**
     * POI搜索
     */
    private com.amap.api.services.poisearch.PoiSearch poiSearch;

    /**
     * 定位
     */
    private AMapLocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_addr);
    }

    @Override
    protected void onDestroy() {
        // The client exists only after initData ran; stopping and destroying it before
        // super.onDestroy releases the location service, and nulling it drops the reference.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        initTopBar(true, "搜索", 1);
        typeFlag = getIntent().getBooleanExtra("type", false);
        poiItems = new ArrayList<>();
        searchEditText = (EditText) findViewById(R.id.seek_addr_et);
        searchButton = (TextView) this.findViewById(R.id.seek_addr_tv);
        resultListView = (ListView) findViewById(R.id.seek_addr_listview);
        cityView = ((TextView) findViewById(R.id.seek_addr_city));
        cityView.setOnClickListener(new SeekAddrCityClickListener(this));
    }

    /**
     * Only an activity result with this request code and a result code of 1 updates the city
     * label.
     */
    int cityRequestCode = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode must equal 1 exactly, and data is read without a null check, so a result
        // meeting both conditions is expected to carry a city extra.
        if (requestCode == cityRequestCode && resultCode == 1) {
            cityView.setText(data.getStringExtra("city"));
        }
    }

    @Override
    protected void initData() {
        poiAdapter = new PoiListAdapter(this,poiItems);
        resultListView.setAdapter(poiAdapter);
        searchEditText.addTextChangedListener(new SeekAddrTextWatcher(this));
        searchButton.setOnClickListener(new SeekAddrSearchClickListener(this));
        // Both stored strings must hold numeric text: parseDouble throws on null or non-numeric
        // input, which would stop initData here before the location client starts.
        String locationPoint = KeepData.getInstance(getApplicationContext())
                .getData("wd");
        String locationPoint2 = KeepData.getInstance(getApplicationContext())
                .getData("jd");
        location = new LatLonPoint(Double.parseDouble(locationPoint),Double
                .parseDouble(locationPoint2));
        locationClient = new AMapLocationClient(this);
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One fix only: the client stops after delivering a single location to
        // SeekAddrLocationListener.
        locationOption.setOnceLocation(true);
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(new SeekAddrLocationListener(this));
        //启动定位
        locationClient.startLocation();
    }

    private int currentPage = 0;

    /**
     * 根据搜索POI关键字查询
     */
    protected void searchPoi(String newText) {
        // Each new keyword restarts from page 0.
        currentPage = 0;
        // 第一个参数表示poi搜索关键字，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        poiQuery = new com.amap.api.services.poisearch.PoiSearch.Query(newText,"",
                cityView.getText().toString());
        // 设置每页最多返回多少条poi item
        poiQuery.setPageSize(30);
        // 设置查第一页
        poiQuery.setPageNum(currentPage);
        // Restricts results to the city passed in the query instead of falling back to other
        // cities.
        poiQuery.setCityLimit(true);

        // A new PoiSearch per call; its result arrives asynchronously in onPoiSearched on this
        // activity.
        poiSearch = new com.amap.api.services.poisearch.PoiSearch(this,poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    @Override
    public void onPoiSearched(com.amap.api.services.poisearch.PoiResult result,int rCode) {
        // 1000 is the AMap success code; any other code is shown raw in a toast.
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {
                // Drops stale responses: if ab and then abc are searched, a late ab result no
                // longer equals poiQuery and is ignored without touching the list.
                if (result.getQuery().equals(poiQuery)) {// 是否是同一条
                    poiResult = result;
                    poiItems.clear();
                    // poiItems is the list handed to the adapter in initData; it is cleared and
                    // refilled in place before the adapter is notified.
                    poiItems.addAll(poiResult.getPois());
                    List<com.amap.api.services.core.SuggestionCity> searchSuggestionCitys = poiResult.getSearchSuggestionCitys();
                    // Every branch refreshes the adapter; only the case with neither items nor
                    // suggested cities also shows the no-result toast.
                    if (poiItems != null && poiItems.size() > 0) {
                        poiAdapter.notifyDataSetChanged();
                    } else if (searchSuggestionCitys != null && searchSuggestionCitys.size() > 0) {
                        poiAdapter.notifyDataSetChanged();
                    } else {
                        poiAdapter.notifyDataSetChanged();
                        Toast.makeText(this,R.string.no_result,Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // A success code with a null result or null query counts as no result.
                Toast.makeText(this,R.string.no_result,Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this,String.valueOf(rCode),Toast.LENGTH_SHORT).show();
        }
    }
}
