/*
 * Shows a paged list from the tty.gratuity.list.get request in a custom swipe-to-refresh layout
 * with a footer. onCreateView inflates the layout, and initViews creates the item list and its
 * adapter. initViews then starts the refresh spinner if a network is available, or otherwise posts
 * message code 2 to the handler. Requests go through loadPage, which passes the refresh flag to a
 * FriendListCallback.
 */
package com.evrinor.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.adapter.RawardUserAdapter;
import com.evrinor.base.BaseActivity;
import com.evrinor.data.RawardUserData;
import com.evrinor.net.NetworkTools;
import com.evrinor.widget.CustomSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FriendFragment extends Fragment implements CustomSwipeRefreshLayout.OnCustomRefreshListener {

    /**
     * Holds the fragment's root layout, not a list header.
     */
    View headerView;
    CustomSwipeRefreshLayout refreshLayout;
    ListView listView;
    ProgressBar footerProgress;
    TextView footerLoadText;

    /**
     * Created in initViews and given to the adapter as the same list instance.
     */
    ArrayList<RawardUserData> items;
    RawardUserAdapter adapter;

    private View footerView;

    int pageNo = 1;

    Handler handler = new FriendHandler(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_friends, null);
        initViews();
        return headerView;
    }

    private void initViews() {
        refreshLayout = (CustomSwipeRefreshLayout) headerView.findViewById(R.id.rawaruser_srfl);
        listView = (ListView) headerView.findViewById(R.id.rawarduser_list);

        footerView = getActivity().getLayoutInflater().inflate(R.layout.list_footrview, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.footrview_bar);
        footerLoadText = (TextView) footerView.findViewById(R.id.footerview_load);

        items = new ArrayList<>();
        adapter = new RawardUserAdapter(getActivity(), items);

        // addFooterView comes before setAdapter; on older Android versions a footer added after
        // the adapter is set is rejected.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);

        refreshLayout.setCustomOnRefreshListener(this);

        // Without a network the spinner is not started, and the handler receives message code 2
        // instead.
        if (hasNetwork(getActivity())) {
            refreshLayout.startRefreshing();
        } else {
            handler.sendEmptyMessage(2);
        }

        // The click listener is set on the whole footer view, not only on its text.
        footerView.setOnClickListener(new FriendFooterClickListener(this));

    }

    /**
     * Returns false for a null context or when there is no active network. Returns true only when
     * the active network reports itself available.
     */
    public boolean hasNetwork(Context context) {
        ConnectivityManager cm;
        NetworkInfo ni;

        if (context != null) {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            ni = cm.getActiveNetworkInfo();
            if (ni != null && ni.isAvailable()) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onRefresh() {
        // A pull restarts from page 1 with the refresh flag set.
        loadPage(1, true);
    }

    /**
     * The pageNo parameter shadows the field, so the field keeps its value. The page size is fixed
     * at "20", and credentials come from BaseActivity.userData.
     */
    public void loadPage(final int pageNo, final boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.gratuity.list.get");
        params.put("loginId", BaseActivity.userData.getData("loginId"));
        params.put("token", BaseActivity.userData.getData("token"));
        params.put("pageSize", "20");
        params.put("pageNo", "" + pageNo);

        NetworkTools.getInstance(getActivity()).request(new FriendListCallback(this, isRefresh), params);
    }
}
