/*
 * Shows a paged list of entries of type "ktv" inside a pull-to-refresh layout, with a tappable
 * header and a load-more footer. Requests go out through NetworkTools with a callback object and
 * carry the current pageNo and location fields. Pull-to-refresh and the ACTION_REFRESH broadcast
 * both reset pageNo to 1 and clear eatList before requesting again. The receiver is registered
 * once in onActivityCreated and unregistered in onDestroy, while views are bound in onCreateView
 * and released in onDestroyView, so the receiver can outlive the views.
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
import com.evrinor.activity.ktv.ReleaseKtvActivity;
import com.evrinor.adapter.KtvAdapter;
import com.evrinor.base.BaseActivity;
import com.evrinor.base.BaseFragment;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.bean.LastEatInfo;
import com.evrinor.net.NetworkTools;
import com.evrinor.widget.CustomSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KtvFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Broadcast action this fragment listens for to restart the list from page one.
     */
    public static final String ACTION_REFRESH = "com.evrinor.action.ACTION_REFRESH";
    ProgressBar footerProgressBar;
    TextView footerLoadText;
    KeepDataLocal keepData;
    KtvAdapter adapter;
    @Bind(R.id.refresh_layout)
    CustomSwipeRefreshLayout refresh_layout;
    @Bind(R.id.lv_eat)
    ListView lv_eat;
    private View footerView;
    private View headerView;
    private RefreshReceiver refreshReceiver;
    List<LastEatInfo> eatList = new ArrayList<>();
    /**
     * Page number sent with the next request; it starts at 1 and is set back to 1 on refresh, on
     * the broadcast and when the view is destroyed.
     */
    int pageNo = 1;
    Handler handler = new KtvHandler(this);

    public static KtvFragment newInstance() {
        KtvFragment fragment = new KtvFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eat, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The null check keeps a second onActivityCreated on the same instance from registering a
        // second receiver.
        if (refreshReceiver == null) {
            refreshReceiver = new RefreshReceiver();
            IntentFilter filter = new IntentFilter(ACTION_REFRESH);
            getActivity().registerReceiver(refreshReceiver, filter);
        }
        initViews();
        refreshList();
    }

    private void initViews() {
        keepData = KeepDataLocal.getInstance(getActivity());
        refresh_layout.setColorSchemeResources(android.R.color.black);
        refresh_layout.setOnRefreshListener(this);
        refresh_layout.showRefreshing();

        lv_eat.setOnItemClickListener(new KtvItemClickListener(this));

        footerView = getActivity().getLayoutInflater().inflate(
                R.layout.list_footrview, null);
        footerProgressBar = (ProgressBar) footerView
                .findViewById(R.id.footrview_bar);
        footerLoadText = (TextView) footerView
                .findViewById(R.id.footerview_load);
        headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.header_view_release_ktv, null);
        // With one header added, ListView positions passed to item clicks are one higher than the
        // matching eatList indices.
        lv_eat.addHeaderView(headerView);
        lv_eat.addFooterView(footerView);
        headerView.setOnClickListener(new ReleaseHeaderClickListener(this));
        footerLoadText.setOnClickListener(new LoadMoreClickListener(this));
    }

    /**
     * True only when both loginId and token are stored and non-empty; a null or "" value for
     * either counts as logged out.
     */
    public boolean isLoggedIn() {
        return keepData.getData("loginId") != null
                && !keepData.getData("loginId").equals("")
                && keepData.getData("token") != null
                && !keepData.getData("token").equals("");
    }

    /**
     * Shows a short notice, then opens BecomeActivity with request code 0 so that its result is
     * delivered to this fragment.
     */
    final void promptBecome() {
        Toast.makeText(getActivity(), "需先申请成为优侣", Toast.LENGTH_SHORT).show();
        startActivityForResult(new Intent(getActivity(), BecomeActivity.class), 0);
    }

    final void openReleaseKtv() {
        Intent intent = new Intent(getActivity(),
                ReleaseKtvActivity.class);
        startActivity(intent);
    }

    private void refreshList() {
        requestList();
    }

    /**
     * Makes the view visible and fades it from fully transparent to opaque over 300 ms.
     */
    private void fadeIn(View view) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        view.startAnimation(alphaAnimation);
    }

    /**
     * Builds one page request with pageSize fixed at 20 and pageNo sent as text, so pageNo 3 goes
     * out as "3".
     */
    final void requestList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "tty.myeat.list.get");
        // The "jd" and "wd" values come from the location store, BaseActivity.locationData.
        params.put("jd", BaseActivity.locationData.getData("jd"));
        params.put("wd", BaseActivity.locationData.getData("wd"));
        params.put("type", "ktv");
        params.put("pageSize", "20");
        params.put("pageNo", pageNo + "");

        NetworkTools.getInstance(getActivity()).request(new KtvListCallback(this),
                params);

    }

    @Override
    public void onRefresh() {
        // The list is hidden during the reload, and eatList is cleared so the old rows are dropped
        // before the first page is requested again.
        lv_eat.setVisibility(View.GONE);
        pageNo = 1;
        eatList.clear();
        requestList();
    }

    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // ButterKnife.unbind in onDestroyView sets the views to null while the receiver stays
            // registered until onDestroy, so a broadcast arriving between the two is ignored here.
            if (refresh_layout == null) {
                return;
            }
            pageNo = 1;
            eatList.clear();
            // The adapter may still be null here, and it is set to null in onDestroyView.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            refresh_layout.showRefreshing();
            requestList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets refresh_layout and lv_eat to null through the generated binder; adapter,
        // list and page are reset so a recreated view starts from page one.
        ButterKnife.unbind(this);
        adapter = null;
        eatList.clear();
        pageNo = 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(refreshReceiver);
    }
}
