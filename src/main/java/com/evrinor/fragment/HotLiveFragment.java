/*
 * Lists live channels page by page. When a channel is picked, it fetches the channel's details and
 * then either joins its chat room or shows why it cannot be watched. onActivityCreated registers
 * the refresh receiver, wires the refresh layout and the list's click and scroll listeners, and
 * requests the first page. loadChannelInfo shows a loading dialog and sends the
 * tty.netease.app.get request, and enterLive acts on the channel status. Pull-to-refresh, the
 * ACTION_REFRESH broadcast and onDestroyView each reset pageNo and clear channels.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.activity.push.LiveEndActivity;
import com.evrinor.adapter.HotLiveAdapter;
import com.evrinor.base.BaseFragment;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.bean.LiveChannelInfo;
import com.evrinor.hxhelper.ChatHelper;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.ToastUtils;
import com.evrinor.widget.CustomSwipeRefreshLayout;
import com.evrinor.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotLiveFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * 等待提示
     */
    LoadingDialog loadingDialog;

    @Bind(R.id.refresh_layout)
    CustomSwipeRefreshLayout refresh_layout;

    @Bind(R.id.lv_hot_live)
    ListView lv_hot_live;

    /**
     * 直播信息集合
     */
    List<LiveChannelInfo> channels = new ArrayList<>();

    KeepDataLocal keepData;

    /**
     * 页数
     */
    int pageNo = 1;

    HotLiveAdapter adapter;

    LiveChannelInfo selectedChannel;

    int loadCount;

    boolean firstLoad = true;

    Handler handler = new HotLiveHandler(this);

    /**
     * 刷新滑动布局
     */
    private HotLiveFragment.RefreshReceiver refreshReceiver;
    /**
     * 刷新滑动布局的行为
     */
    public static final String ACTION_REFRESH = "com.evrinor.action.ACTION_REFRESH";

    public static HotLiveFragment newInstance() {
        return new HotLiveFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_live, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered once per instance. The action string matches EatFragment's, so a single
        // broadcast reaches both fragments.
        if (refreshReceiver == null) {
            refreshReceiver = new HotLiveFragment.RefreshReceiver();
            IntentFilter filter = new IntentFilter(ACTION_REFRESH);
            getActivity().registerReceiver(refreshReceiver, filter);
        }
        initViews();
        loadData();
    }

    private void initViews() {

        // Created here, shown by loadChannelInfo, and hidden by the status "0" and "2" branches of
        // enterLive.
        loadingDialog = new LoadingDialog(getActivity(), 0);

        keepData = KeepDataLocal.getInstance(getActivity());

        // 刷新框架
        refresh_layout.setColorSchemeResources(android.R.color.black);
        refresh_layout.setOnRefreshListener(this);
        // The spinner starts for the first page request, which loadData sends right after
        // initViews.
        refresh_layout.startRefreshing();

        lv_hot_live.setOnItemClickListener(new HotLiveItemClickListener(this));
        lv_hot_live.setOnScrollListener(new HotLiveScrollListener(this));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * The loading dialog appears before the request is sent. Credentials come from the local
     * store, and the channel id is sent as targetId.
     */
    void loadChannelInfo(String channelId) {
        loadingDialog.showLoading();

        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.netease.app.get");
        params.put("loginId", keepData.getData("loginId"));
        params.put("targetId", channelId);
        params.put("token", keepData.getData("token"));

        NetworkTools.getInstance(getActivity()).request(new ChannelInfoCallback(this), params);
    }

    /**
     * 进入直播间
     */
    void enterLive(final LiveChannelInfo channelInfo) {
        // Each status is compared with the constant on the left, so a null status matches no
        // branch instead of throwing.
        String status = channelInfo.getStatus();
        if ("1".equals(status)) {
            // Status "1": the chat room is joined, and this branch does not touch the loading
            // dialog.
            joinRoom(channelInfo);
        } else if ("0".equals(status)) {
            // Status "0": the dialog is hidden and LiveEndActivity opens with a like count of "0",
            // the channel and the type "pull".
            loadingDialog.hideLoading();
            Intent OverIntent = new Intent(getActivity(), LiveEndActivity.class);
            OverIntent.putExtra("likeCount", "0");
            OverIntent.putExtra("liveChannelInfo", channelInfo);
            OverIntent.putExtra("type", "pull");
            startActivity(OverIntent);
        } else if ("2".equals(status)) {
            // Status "2": the dialog is hidden and a toast says the room is disabled. Any other
            // status takes no branch, and the dialog is left as it is.
            loadingDialog.hideLoading();
            ToastUtils.show("该直播间已被禁用");
        }
    }

    private void joinRoom(final LiveChannelInfo channelInfo) {
        // Joins the channel's room id, passing -1 and a callback that holds both this fragment and
        // the channel.
        ChatHelper.joinChatRoom(channelInfo.getRoomId(), -1, new JoinRoomCallback(this, channelInfo));
    }

    /**
     * True only when loginId and token are both non-null and non-empty in the local store.
     */
    public boolean isLoggedIn() {
        return !(keepData.getData("loginId") == null || keepData.getData("loginId").equals(""))
                && !(keepData.getData("token") == null || keepData.getData("token").equals(""));
    }

    private void loadData() {
        loadChannelList();
    }

    /**
     * Unlike the other fragments' copies this one is package-private; it shows the view and fades
     * it in over 300 ms.
     */
    void fadeIn(View view) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    /**
     * 加载数据
     */
    final void loadChannelList() {
        // Only loginId is sent with the paging parameters, and the page size is fixed at "20".
        // pageNo is read from the field, so callers must set it first.
        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.netease.app.channellist");
        params.put("loginId", keepData.getData("loginId"));
        params.put("pageSize", "20");
        params.put("pageNo", pageNo + "");
        NetworkTools.getInstance(getActivity()).request(new ChannelListCallback(this), params);
    }

    @Override
    public void onRefresh() {
        // firstLoad is set, the list is hidden and channels is cleared before page 1 is requested.
        firstLoad = true;
        lv_hot_live.setVisibility(View.GONE);
        pageNo = 1;
        channels.clear();
        loadChannelList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Resets paging so that a recreated view starts again from page 1 with an empty list.
        adapter = null;
        channels.clear();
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
            // Unlike EatFragment's receiver, this one carries on while the view is unbound. Paging
            // is reset and the list is requested even then, and only the spinner call is guarded
            // against a null layout.
            pageNo = 1;
            channels.clear();
            if (adapter != null) {
                // The adapter is told about the emptied list at once, so stale channels disappear
                // before the reload.
                adapter.notifyDataSetChanged();
            }
            if (refresh_layout != null) {
                refresh_layout.startRefreshing();
            }
            loadChannelList();
        }
    }
}
