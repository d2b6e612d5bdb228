/*
 * Shows the square feed in a multi-column list that can be pulled to refresh, loads later pages by
 * scrolling or by tapping a footer row, and refreshes again on a "refresh.squ" broadcast. querySqu
 * posts a paged request built from stored login and location values, and its callback changes
 * findSquDatas, which the adapter shares. It then posts numbered messages to mHandler, which
 * updates the footer, stops the spinner and clears isLoadingMore. The screen width is read before
 * the adapter is built, because the adapter is constructed with it. Every startActivity from this
 * fragment adds a slide transition.
 */
package com.evrinor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.evrinor.R;
import com.evrinor.adapter.FindSquAdapter;
import com.evrinor.base.BaseFragment;
import com.evrinor.data.FindSquData;
import com.evrinor.data.KeepData;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomSwipeRefreshLayout;
import com.evrinor.widget.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广场列表
 */
public class FindSquFragment extends BaseFragment implements CustomSwipeRefreshLayout.CustomOnRefreshListener, PLA_AbsListView.OnScrollListener {

    /**
     * Static and set on each onCreateView; querySqu reads "loginId" from it, so queries may only
     * run after onCreateView.
     */
    public static KeepDataLocal keepDataLocal;

    private View view;
    private MultiColumnListView squ_list;

    /**
     * Declared but not read or written by any code in this class.
     */
    private ArrayList<String> list;
    /**
     * Backing list shared with the adapter; changes show only after mHandler calls
     * notifyDataSetChanged.
     */
    private ArrayList<FindSquData> findSquDatas;
    private FindSquAdapter adapter;
    private View loadMoreView;
    /**
     * Last visible row position, kept by onScroll and compared with the adapter count when
     * scrolling stops.
     */
    private int lastVisibleIndex;

    private CustomSwipeRefreshLayout swipeRefreshLayout;

    TextView footrview_load;
    ProgressBar footrview_bar;

    /**
     * Next page to request. A refresh with results leaves it at 2, and each later non-empty page
     * adds one.
     */
    int page_number = 1;
    private int dm_width;
    /**
     * Set when a scroll starts a load. Every handler message clears it, so the next idle scroll
     * may load again once any response is handled.
     */
    private boolean isLoadingMore = false;

    /**
     * Every message stops the spinner and allows the next scroll load. Code 0 shows end-of-data, 1
     * redraws and shows load-more, and 2 shows the network error without a redraw.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            swipeRefreshLayout.setRefreshing(false);
            isLoadingMore = false;
            switch (msg.what) {
                case 0://没有数据了
                    footrview_bar.setVisibility(View.GONE);
                    footrview_load.setText(R.string.list_footview_content_null);
                    break;
                case 1://加载完成，可继续加载
                    adapter.notifyDataSetChanged();
                    footrview_bar.setVisibility(View.GONE);
                    footrview_load.setText(R.string.list_footview_add_loading);
                    break;
                case 2://网络错误
                    footrview_bar.setVisibility(View.GONE);
                    footrview_load.setText(R.string.list_footview_net_err);
                    break;
            }
        }

        ;
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_find_squ, null);
        keepDataLocal = KeepDataLocal.getInstance(getActivity());

        IntentFilter refresh_filter = new IntentFilter(
                "refresh.squ");
        // Registered before the views are built; onDestroy removes it.
        getActivity().registerReceiver(refresh, refresh_filter);

        // This order is needed because onSetSquView sets dm_width and the views, and onBindSquData
        // uses both.
        onSetSquView();
        onBindSquData();

        return view;
    }


    /**
     * 查找View，设置加载更多布局，设置瀑布流参数
     */
    private void onSetSquView() {

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen width in pixels is handed to the adapter. It must be read before onBindSquData
        // builds the adapter.
        dm_width = dm.widthPixels;
        Log.e("2222", dm.widthPixels + "_" + dm.heightPixels);

        // Several messages can be queued for one response, such as 1 then 0 for a short last page.
        swipeRefreshLayout = (CustomSwipeRefreshLayout) view.findViewById(R.id.find_squ_srl);
        squ_list = (MultiColumnListView) view.findViewById(R.id.squ_list);

        loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.list_footrview, null);
        footrview_bar = (ProgressBar) loadMoreView.findViewById(R.id.footrview_bar);
        footrview_load = (TextView) loadMoreView.findViewById(R.id.footrview_load);
    }


    private void onBindSquData() {

        findSquDatas = new ArrayList<>();
        adapter = new FindSquAdapter(getActivity(), findSquDatas, dm_width);
        // The footer is added before setAdapter, the order older list views require for footers to
        // show.
        squ_list.addFooterView(loadMoreView);
        squ_list.setAdapter(adapter);

        squ_list.setOnScrollListener(this);
        swipeRefreshLayout.setCustomOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.black);
        // Without a network only the error footer is shown and no request is sent.
        if (isNetworkConnected(getActivity())) {
            swipeRefreshLayout.setAutoRefresh();
        } else {
            mHandler.sendEmptyMessage(2);
        }
        loadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible progress bar means a request is already running, so the tap is
                // ignored.
                if (footrview_bar.getVisibility() == View.VISIBLE) return;
                footrview_bar.setVisibility(View.VISIBLE);
                footrview_load.setText(R.string.list_footview_loading);
                querySqu(page_number);
            }
        });
    }

    /**
     * Returns false when the context is null or there is no active network; otherwise it returns
     * whether that network is available.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);

        // Adds the slide-in animation to every activity started from this fragment.
        getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    /**
     * 查询广场列表
     */
    public void querySqu(int number) {
        // Load-more form, where tag false appends the page.
        querySqu(number, false);
    }

    /**
     * Posts a request for page number; tag true means a refresh that replaces the list. Unlike the
     * nearby list, no filter parameter is sent.
     */
    public void querySqu(int number, final boolean tag) {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("method", "tty.square.list.get");

        // loginId is sent only when one is stored.
        if (!keepDataLocal.getData("loginId").equals("")) {
            map.put("loginId", keepDataLocal.getData("loginId"));
        }
        map.put("jd", KeepData.getInstance(getActivity()).getData("jd"));
        map.put("wd", KeepData.getInstance(getActivity()).getData("wd"));
        map.put("pageSize", "20");
        map.put("pageNo", number + "");

        NetworkTools.getInstance(getActivity()).netPost(new com.evrinor.bean.Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onData(String data) throws JSONException {
                JsonResolver jsonResolver = JsonResolver.getInstance(getActivity());
                JSONObject json = new JSONObject(data);
                Map res = jsonResolver.checkLogin(json);

                // Only code "9000" carries list data.
                if (res.get("code").equals("9000")) {

                    if (!res.get("data").equals("[]")) {
                        ArrayList<FindSquData> items_tmp = jsonResolver.getFindSqu(JsonResolver.changeJsonArray((String) res.get("data")));
                        // A refresh replaces the list and resets paging, leaving page_number at 2.
                        if (tag) {//刷新
                            findSquDatas.clear();

                            findSquDatas.addAll(items_tmp);
                            mHandler.sendEmptyMessage(1);
                            page_number = 1;
                            page_number++;
                        } else {//正常加载更多 或 加载第一页
                            findSquDatas.addAll(items_tmp);
                            mHandler.sendEmptyMessage(1);
                            page_number++;
                        }
                        // Fewer than 20 items means the last page. Message 0 follows message 1, so
                        // the footer ends on end-of-data; for example, 12 items redraw the list
                        // and then show that text.
                        if (items_tmp.size() < 20) {
                            mHandler.sendEmptyMessage(0);//数据全部加载完
                        }

                    } else {//正常显示“null”页面
                        // A refresh that returns "[]" empties the list, then marks the end.
                        if (tag) {
                            findSquDatas.clear();
                            page_number = 1;
                            mHandler.sendEmptyMessage(1);
                        }
                        mHandler.sendEmptyMessage(0);
                    }

                } else {
                    // Code "0000" shows the network-error footer; any other code keeps the
                    // load-more footer. Either way the server's message is shown as a toast.
                    if (res.get("code").equals("0000")) {
                        mHandler.sendEmptyMessage(2);
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                    CustomToast.showToast(getActivity(), res.get("message") + "", 0);
                }

            }
        }, map);
    }

    @Override
    public void onRefresh() {
        // Refresh asks for page 1 with tag true.
        querySqu(1, true);
    }

    @Override
    public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
        // 下拉到空闲是，且最后一个item的数等于数据的总数时，进行更新
        if (scrollState == PLA_AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == adapter.getCount() && !isLoadingMore) {
            // Set before sending so repeated idle events do not repeat the request; mHandler
            // clears it.
            isLoadingMore = true;
            footrview_bar.setVisibility(View.VISIBLE);
            footrview_load.setText(R.string.list_footview_loading);
            querySqu(page_number);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreateView.
        getActivity().unregisterReceiver(refresh);

    }


    public BroadcastReceiver refresh = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Starts the swipe layout's refresh in response to the "refresh.squ" broadcast,
            // instead of calling querySqu directly.
            swipeRefreshLayout.setAutoRefresh();
        }
    };

    @Override
    public void onScroll(PLA_AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // For example, rows 10 to 17 on screen give 10 + 8 - 1 = 17.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;

    }
}
