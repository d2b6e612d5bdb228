/*
 * Shows a paged list of nearby entries that can be pulled to refresh, loads more pages from a
 * footer row, and is refreshed again when a "refresh.screen" broadcast arrives. Every load goes
 * through queryNear, which posts a request built from stored login and location values, the
 * FindFragment.screen filter and a page number. Its callback fills nearDatas, which the adapter
 * also shows. It then posts a numbered message to mHandler, which sets the footer text, stops the
 * swipe spinner and redraws the list. page_number and isLoadingMore are shared by the scroll
 * listener, the footer click and the callback, so that pages are asked for in order.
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
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.adapter.FindCommunalAdapter;
import com.evrinor.data.KeepData;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.data.NearData;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomSwipeRefreshLayout;
import com.evrinor.widget.CustomToast;
import com.evrinor.widget.ListViewOnscrollLister;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近列表
 */
public class FindNearFragment extends ListFragment implements CustomSwipeRefreshLayout.CustomOnRefreshListener, AbsListView.OnScrollListener {

    /**
     * Backing list handed to the adapter in onBindData; the network callback changes it in place,
     * and the adapter sees the change only after mHandler calls notifyDataSetChanged.
     */
    ArrayList<NearData> nearDatas;

    /**
     * Static and set on each onCreateView; queryNear reads "loginId" from it, so no query may run
     * before onCreateView.
     */
    public static KeepDataLocal keepDataLocal;
    private CustomSwipeRefreshLayout mSwipeLayout;

    private ListView listview;
    private FindCommunalAdapter findNearAdapter;
    private View view;
    private View loadMoreView;

    TextView footrview_load;
    ProgressBar footrview_bar;
    /**
     * Position of the last visible row, updated by onScroll and compared with the adapter count to
     * detect that the footer row is on screen.
     */
    private int lastVisibleIndex;
    /**
     * Set when scrolling starts a load-more and cleared in onData for non-refresh responses, so
     * one idle scroll event cannot send the same page twice.
     */
    private boolean isLoadingMore = false;
    /**
     * Next page to request. After a refresh returning 20 items it becomes 2, and each later
     * non-empty page adds one, so the footer or scroll asks for 2, 3, and so on.
     */
    int page_number = 1;

    /**
     * Turns a message code into a footer state: 0 shows the end-of-data text, 1 the load-more text
     * with a redraw, 2 the network error text with a redraw. Every code also stops the swipe
     * spinner, so each request must end in at least one message or the spinner keeps turning.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://没有数据了
                    footrview_bar.setVisibility(View.GONE);
                    footrview_load.setText(R.string.list_footview_content_null);
                    break;
                case 1://加载完成，可继续加载
                    footrview_bar.setVisibility(View.GONE);
                    footrview_load.setText(R.string.list_footview_add_loading);
                    findNearAdapter.notifyDataSetChanged();
                    break;
                case 2://网络错误
                    footrview_bar.setVisibility(View.GONE);
                    footrview_load.setText(R.string.list_footview_net_err);
                    findNearAdapter.notifyDataSetChanged();
                    break;
            }
            mSwipeLayout.setRefreshing(false);
        }

        ;
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_find_communal, null);
        keepDataLocal = KeepDataLocal.getInstance(getActivity());

        // onSetView must run first, because onBindData uses the views it looks up.
        onSetView();
        onBindData();

        // Any sender of this action causes a page-1 refresh. The registration is removed in
        // onDestroy.
        IntentFilter filter = new IntentFilter(
                "refresh.screen");
        getActivity().registerReceiver(receiver, filter);

        return view;
    }


    @Override
    public void onRefresh() {
        // Page 1 with tag true, so the result replaces the list instead of being appended.
        queryNear(1, true, FindFragment.screen);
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

    //查找View
    public void onSetView() {
        mSwipeLayout = (CustomSwipeRefreshLayout) view.findViewById(R.id.find_find_srl);
        //加载更多
        loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.list_footrview, null);
        footrview_bar = (ProgressBar) loadMoreView.findViewById(R.id.footrview_bar);
        footrview_load = (TextView) loadMoreView.findViewById(R.id.footrview_load);

        listview = (ListView) view.findViewById(android.R.id.list);
    }

    //加载数据
    public void onBindData() {
        nearDatas = new ArrayList<>();

        findNearAdapter = new FindCommunalAdapter(getActivity(), nearDatas, listview);
        // The footer is added before setListAdapter, which older Android versions require for
        // footers to show.
        listview.addFooterView(loadMoreView);
        setListAdapter(findNearAdapter);

        listview.setOnScrollListener(this);
        loadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible progress bar means a load is already running, so a second tap sends
                // nothing.
                if (footrview_bar.getVisibility() == View.VISIBLE) return;
                footrview_bar.setVisibility(View.VISIBLE);
                footrview_load.setText(R.string.list_footview_loading);
                queryNear(page_number, FindFragment.screen);
            }
        });


        mSwipeLayout.setColorSchemeResources(
                android.R.color.black);
        mSwipeLayout.setCustomOnRefreshListener(this);
        // When there is no network, no load is started and message 2 shows the error footer right
        // away.
        if (isNetworkConnected(getActivity())) {
            mSwipeLayout.setAutoRefresh();
        } else {
            mHandler.sendEmptyMessage(2);
        }

    }

    /**
     * Load-more form: tag false appends the page to the list.
     */
    public void queryNear(int number, String screen) {
        queryNear(number, false, screen);
    }

    /**
     * Builds the request parameters and posts them. number is the page to fetch, tag true means a
     * refresh that replaces the list, and screen is the filter value.
     */
    public void queryNear(final int number, final boolean tag, final String screen) {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("method", "tty.youl.list.get");
        // loginId is sent only when one is stored; an empty stored value leaves the key out.
        if (!keepDataLocal.getData("loginId").isEmpty()) {
            map.put("loginId", keepDataLocal.getData("loginId"));
        }
        // An empty filter string sends no "sex" parameter, so the unfiltered list is returned.
        if (!screen.isEmpty()) {
            map.put("sex", screen);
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
                // Refreshes leave isLoadingMore unchanged, because only a scroll-triggered
                // load-more sets it.
                if (!tag) {
                    isLoadingMore = false;
                }
                JsonResolver jsonResolver = JsonResolver.getInstance(getActivity());
                JSONObject json = new JSONObject(data);
                Map res = jsonResolver.checkLogin(json);

                // Only code "9000" carries list data; any other code goes to the error branch
                // below.
                if (res.get("code").equals("9000")) {

                    if (!res.get("data").equals("[]")) {
                        ArrayList<NearData> items_tmp = jsonResolver.getNear(JsonResolver.changeJsonArray((String) res.get("data")));

                        // A refresh clears before adding and resets paging, leaving page_number at
                        // 2 for the next load-more.
                        if (tag) {//刷新
                            nearDatas.clear();
                            nearDatas.addAll(items_tmp);
                            mHandler.sendEmptyMessage(1);
                            page_number = 1;
                            page_number++;
                        } else {//正常加载更多 或 加载第一页
                            nearDatas.addAll(items_tmp);
                            mHandler.sendEmptyMessage(1);
                            page_number++;
                        }
                        // A page shorter than pageSize (20) is the last. Message 0 is queued after
                        // message 1, so the footer ends on the end-of-data text. For example, 7
                        // items redraw the list and then show that text.
                        if (items_tmp.size() < 20) {
                            mHandler.sendEmptyMessage(0);//数据全部加载完
                        }

                    } else {//正常显示“null”页面 或 是筛选时候回到第一页
                        // The list is emptied when a refresh, or page 1 of a filtered query,
                        // comes back empty.
                        if (tag || (!screen.isEmpty() && number == 1)) {
                            nearDatas.clear();
                            page_number = 1;
                            mHandler.sendEmptyMessage(1);
                        } else {
                            mHandler.sendEmptyMessage(0);
                        }
                    }

                } else {
                    // Code "0000" shows the network-error footer; any other code keeps the
                    // load-more footer. The server's message is shown as a toast in both cases.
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

    /**
     * Reloads page 1 with the current filter whenever the "refresh.screen" action is broadcast
     * while this fragment exists.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            queryNear(1, true, FindFragment.screen);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreateView, so the receiver does not outlive the
        // fragment.
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * The footer follows the adapter's rows, so it sits at the position equal to the adapter
     * count. Reaching that position while the list comes to rest starts the next page.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 下拉到空闲是，且最后一个item的数等于数据的总数时，进行更新
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == findNearAdapter.getCount() && !isLoadingMore) {
            // The flag is set before the request is sent, so idle events that arrive before the
            // response cannot start a second request.
            isLoadingMore = true;
            footrview_bar.setVisibility(View.VISIBLE);
            footrview_load.setText(R.string.list_footview_loading);
            queryNear(page_number, FindFragment.screen);
        }

        // The shared static flag is false while the list is flung or dragged and true at rest. At
        // rest the rows are redrawn so they are bound again with the flag set.
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_FLING:
                ListViewOnscrollLister.isLoadImg = false;
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                ListViewOnscrollLister.isLoadImg = true;
                findNearAdapter.notifyDataSetChanged();
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                ListViewOnscrollLister.isLoadImg = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Position of the last row on screen. For example, with rows 15 to 20 visible, 15 + 6 - 1
        // = 20.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;

    }
}
