/*
 * Shows a paged list of nearby eat entries, with a header row that leads to posting one and a
 * footer that loads more. onCreateView binds the views, and onActivityCreated registers a refresh
 * receiver, runs initViews and then sends the first loadList request. Pull-to-refresh and the
 * ACTION_REFRESH broadcast both reset pageNo to 1 and clear items before requesting again.
 * onDestroyView resets the same state, so a recreated view starts from page 1. The package-private
 * methods can be reached by the listener, callback and handler classes built with this fragment.
 */
package com.evrinor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.activity.BecomeActivity;
import com.evrinor.activity.eat.ReleaseEatActivity;
import com.evrinor.adapter.EatAdapter;
import com.evrinor.base.BaseActivity;
import com.evrinor.base.BaseFragment;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.bean.LastEatInfo;
import com.evrinor.net.NetworkTools;
import com.evrinor.widget.CustomSwipeRefreshLayout;
import com.evrinor.widget.TipPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EatFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.refresh_layout)
    CustomSwipeRefreshLayout refresh_layout;

    @Bind(R.id.lv_eat)
    ListView lv_eat;

    TextView footerLoadText;

    ProgressBar footerProgress;

    /**
     * Rows for the list; cleared on every refresh, on the refresh broadcast and when the view is
     * destroyed.
     */
    List<LastEatInfo> items = new ArrayList<>();

    KeepDataLocal keepData;

    /**
     * 页数
     */
    int pageNo = 1;

    /**
     * Dropped to null in onDestroyView; the receiver checks it before notifying.
     */
    EatAdapter adapter;

    private View headerView;

    private View footerView;

    Handler handler = new EatHandler(this);

    /**
     * 刷新滑动布局
     */
    private RefreshReceiver refreshReceiver;
    /**
     * 刷新滑动布局的行为
     */
    public static final String ACTION_REFRESH = "com.evrinor.action.ACTION_REFRESH";

    public static EatFragment newInstance() {
        return new EatFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eat, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The null check stops the receiver from being registered twice when onActivityCreated
        // runs again for a recreated view on the same instance. It stays registered until
        // onDestroy. The filter uses the same action string as HotLiveFragment, so one broadcast
        // reaches both fragments.
        if (refreshReceiver == null) {
            refreshReceiver = new RefreshReceiver();
            IntentFilter filter = new IntentFilter(ACTION_REFRESH);
            getActivity().registerReceiver(refreshReceiver, filter);
        }
        initViews();
        loadData();
    }

    private void initViews() {

        keepData = KeepDataLocal.getInstance(getActivity());

        // 刷新框架
        refresh_layout.setColorSchemeResources(android.R.color.black);
        refresh_layout.setOnRefreshListener(this);
        // The spinner shows at once for the first load, which onActivityCreated starts right after
        // initViews.
        refresh_layout.showRefreshing();

        // 列表页项点击
        lv_eat.setOnItemClickListener(new EatItemClickListener(this));

        footerView = getActivity().getLayoutInflater().inflate(R.layout.list_footrview, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.footrview_bar);
        footerLoadText = (TextView) footerView.findViewById(R.id.footerview_load);

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_view_release_eat, null);

        // Header and footer are added as list rows, so item-click positions count the header as
        // position 0.
        lv_eat.addHeaderView(headerView);
        lv_eat.addFooterView(footerView);

        // 我要吃饭
        headerView.setOnClickListener(new ReleaseEatHeaderClickListener(this));
        //  点击加载更多
        footerLoadText.setOnClickListener(new EatLoadMoreClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showTip() {
        TipPopup popup = new TipPopup(getActivity(), R.drawable.tip_eat);
        popup.show(refresh_layout);
    }

    /**
     * True only when loginId and token are both non-null and non-empty in the local store; an
     * empty string counts as logged out.
     */
    public boolean isLoggedIn() {
        return !(keepData.getData("loginId") == null || keepData.getData("loginId").equals(""))
                && !(keepData.getData("token") == null || keepData.getData("token").equals(""));
    }

    /**
     * Request code 0 comes back to onActivityResult, which only passes it on to the superclass.
     */
    final void showBecomeDialog() {
        Toast.makeText(getActivity(), "需先申请成为优侣", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(getActivity(), BecomeActivity.class);
        startActivityForResult(intent, 0);
    }

    final void startRelease() {
        Intent intent = new Intent(getActivity(), ReleaseEatActivity.class);
        startActivity(intent);
    }

    private void loadData() {
        loadList();
    }

    /**
     * Makes the view visible first, then fades it from fully transparent to opaque over 300 ms.
     */
    private void fadeIn(View view) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(300);
        view.startAnimation(animation);
    }


    /**
     * 加载数据
     */
    final void loadList() {
        // Location is read from BaseActivity.locationData as jd and wd, and the page size is fixed
        // at "20". pageNo is read from the field when the call runs, so callers must set it
        // beforehand.
        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.myeat.list.get");
        params.put("jd", BaseActivity.locationData.getData("jd"));
        params.put("wd", BaseActivity.locationData.getData("wd"));
        params.put("type", "eat");
        params.put("pageSize", "20");
        params.put("pageNo", pageNo + "");

        NetworkTools.getInstance(getActivity()).request(new EatListCallback(this), params);
    }

    @Override
    public void onRefresh() {
        // The list is hidden and the rows cleared before the request, so old rows are not shown
        // while page 1 loads.
        lv_eat.setVisibility(View.GONE);
        pageNo = 1;
        items.clear();
        loadList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the @Bind fields are null, and the receiver checks for that before it acts.
        ButterKnife.unbind(this);
        // Dropping the adapter and resetting paging lets a recreated view start from an empty page
        // 1.
        adapter = null;
        items.clear();
        pageNo = 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated.
        getActivity().unregisterReceiver(refreshReceiver);
    }

    /**
     * 收到刷新广播时从第一页重新加载
     */
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the view is destroyed are ignored, because unbind has
            // set the layout to null.
            if (refresh_layout == null) {
                return;
            }
            pageNo = 1;
            items.clear();
            if (adapter != null) {
                // The adapter is told about the emptied list at once, so old rows disappear before
                // the reload.
                adapter.notifyDataSetChanged();
            }
            refresh_layout.showRefreshing();
            loadList();
        }
    }
}
