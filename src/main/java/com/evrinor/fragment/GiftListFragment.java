/*
 * Shows the gift list for one category id taken from the fragment arguments, and opens a details
 * screen for a tapped item. newInstance stores the id, and onCreate reads it back and gets the
 * local store. onCreateView binds the views. onActivityCreated then sends the
 * tty.netease.giving.sort request to a GiftListCallback, or shows the tip layout when there is no
 * id, and afterwards attaches the item listener.
 */
package com.evrinor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.activity.DetailsActivity;
import com.evrinor.adapter.GiftListAdapter;
import com.evrinor.base.BaseActivity;
import com.evrinor.base.BaseFragment;
import com.evrinor.bean.GiftListInfo;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.net.NetworkTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftListFragment extends BaseFragment {

    private static final String ARG_CID = "cid";

    @Bind(R.id.lv_gift_list)
    ListView lv_gift_list;

    @Bind(R.id.ll_tip)
    LinearLayout ll_tip;

    @Bind(R.id.tv_tip)
    TextView tv_tip;

    List<GiftListInfo> items = new ArrayList<>();

    GiftListAdapter adapter;

    private KeepDataLocal keepData;

    /**
     * Overwritten in onCreate, where a missing cid argument gives null; loadData treats null and
     * empty alike.
     */
    private String categoryId = "";

    Handler handler = new GiftListHandler(this);

    /**
     * onCreate calls getArguments() without a null check, so the fragment has to be built through
     * this factory to carry a Bundle.
     */
    public static GiftListFragment newInstance(String categoryId) {
        Bundle argument = new Bundle();
        argument.putString(ARG_CID, categoryId);
        GiftListFragment fragment = new GiftListFragment();
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryId = getArguments().getString(ARG_CID);
        keepData = KeepDataLocal.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has bound the views, so ll_tip and the list exist whichever
        // branch loadData takes.
        loadData();
        // 子页点击
        lv_gift_list.setOnItemClickListener(new GiftItemClickListener(this));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The loginId extra comes from the local store, while requestGifts reads loginId from
     * BaseActivity.userData.
     */
    final void openDetails(String targetId) {
        Intent detailsIntent = new Intent(getActivity(), DetailsActivity.class);
        detailsIntent.putExtra("loginId", keepData.getData("loginId"));
        detailsIntent.putExtra("targetId", targetId);
        startActivity(detailsIntent);
    }

    /**
     * True only when loginId and token are both non-null and non-empty in the local store.
     */
    public boolean isLoggedIn() {
        return !(keepData.getData("loginId") == null || keepData.getData("loginId").equals(""))
                && !(keepData.getData("token") == null || keepData.getData("token").equals(""));
    }

    private void loadData() {
        // TextUtils.isEmpty covers both null and "", so no request is sent without a category id
        // and the tip layout shows instead.
        if (!TextUtils.isEmpty(categoryId)) {
            requestGifts();
        } else {
            ll_tip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the view visible, then fades it from alpha 0 to 1 over 300 ms.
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
    private void requestGifts() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.netease.giving.sort");
        params.put("loginId", BaseActivity.userData.getData("loginId"));
        params.put("cid", categoryId);

        // Only the method name, loginId and cid are sent; this request has no paging parameters.
        NetworkTools.getInstance(getActivity()).request(new GiftListCallback(this), params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here until the view is created again, the three bound fields are null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
