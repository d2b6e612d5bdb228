/*
 * Shows a paged list from the tty.myfollow.list.get request inside a custom swipe-to-refresh
 * layout with a tappable footer. onCreateView inflates the layout, and initViews wires the footer
 * and refresh listener and then sends the first request. onRefresh and both loadPage overloads
 * pass each request to a ListLoadCallback along with a refresh flag. List state lives in fields
 * such as items, pageNo and the footer views.
 */
package com.evrinor.fragment;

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
import com.evrinor.adapter.CloselyAdapter;
import com.evrinor.base.BaseActivity;
import com.evrinor.data.CloselyData;
import com.evrinor.net.NetworkTools;
import com.evrinor.widget.CustomSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CloselyFragment extends Fragment implements CustomSwipeRefreshLayout.OnCustomRefreshListener {

    View rootView;
    CustomSwipeRefreshLayout refreshLayout;
    public ListView listView;

    ArrayList<CloselyData> items = new ArrayList<>();
    CloselyAdapter adapter;
    int pageNo = 1;
    /**
     * Sent as the pageSize parameter, so "" + 20 becomes "20"; because the field is public, other
     * classes can change the page length.
     */
    public int pageSize = 20;

    public View footerView;
    public ProgressBar footerProgress;
    public TextView footerLoadText;

    Handler handler = new CloselyHandler(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout parameters are not applied to the
        // root view.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_closely, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        refreshLayout = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.closely_srfl);
        listView = (ListView) rootView.findViewById(R.id.closely_list);

        footerView = getActivity().getLayoutInflater().inflate(R.layout.list_footrview, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.footrview_bar);
        footerLoadText = (TextView) footerView.findViewById(R.id.footerview_load);

        // The footer is attached as a list row; it holds a progress bar and a load text, and a
        // click on it goes to a FooterClickListener.
        listView.addFooterView(footerView);

        refreshLayout.setCustomOnRefreshListener(this);
        footerView.setOnClickListener(new FooterClickListener(this));

        // The spinner is shown first, and then the page in the field (1 at start) is requested
        // with the refresh flag set.
        refreshLayout.startRefreshing();
        loadPage(pageNo, true);
    }

    /**
     * 加载页面
     */
    public void loadPage(int pageNo) {
        // Passes isRefresh false to the callback, whereas initViews and onRefresh pass true.
        loadPage(pageNo, false);
    }

    /**
     * The pageNo parameter shadows the field, so a request leaves the field unchanged. Credentials
     * come from BaseActivity.userData, and both numbers are sent as strings.
     */
    public void loadPage(final int pageNo, final boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.myfollow.list.get");
        params.put("loginId", BaseActivity.userData.getData("loginId"));
        params.put("token", BaseActivity.userData.getData("token"));
        params.put("pageSize", "" + pageSize);
        params.put("pageNo", "" + pageNo);

        NetworkTools.getInstance(getActivity()).request(new ListLoadCallback(this, isRefresh), params);
    }

    @Override
    public void onRefresh() {
        // A pull always requests page 1, whatever the pageNo field holds.
        loadPage(1, true);
    }
}
