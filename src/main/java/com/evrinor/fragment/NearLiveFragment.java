/*
 * Shows live channels in a two-column grid that loads more pages as the user scrolls, and opens a
 * tapped channel according to its status. requestChannelList tags each reply with the page it
 * asked for and posts it to handler with what 1. handler drops replies for any page other than the
 * current pageNo and swaps the trailing null placeholder for the new channels. The refreshing flag
 * is shared by the scroll listener, the refresh paths and handler, so scrolling starts no second
 * page while one is in flight. For a logged-in user, a tap first fetches fresh channel details,
 * which come back as what 2 and then go through onChannelClick.
 */
package com.evrinor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evrinor.R;
import com.evrinor.activity.push.LiveEndActivity;
import com.evrinor.activity.pull.NEVideoPlayerActivity;
import com.evrinor.adapter.NearLiveAdapter;
import com.evrinor.base.BaseActivity;
import com.evrinor.base.BaseFragment;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.bean.LiveChannelInfo;
import com.evrinor.hxhelper.ChatHelper;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.ToastUtils;
import com.evrinor.widget.CustomSwipeRefreshLayout;
import com.evrinor.widget.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearLiveFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Same action as MovieFragment.refreshAction, so one broadcast refreshes both fragments when
     * both are registered.
     */
    public static final String refreshAction = "com.evrinor.action.ACTION_REFRESH";

    @Bind(R.id.refresh_layout)
    CustomSwipeRefreshLayout refresh_layout;
    @Bind(R.id.rv_near_live)
    RecyclerView rv_near_live;
    NearLiveAdapter adapter;
    /**
     * Backing list shared with NearLiveAdapter; while a later page loads, its last element is a
     * null placeholder, and handler removes it when that page's reply arrives.
     */
    List<LiveChannelInfo> channels = new ArrayList<>();
    int pageNo = 1;
    KeepDataLocal localData;

    LiveChannelInfo selectedChannel;

    /**
     * True while a list request is outstanding; the scroll listener starts no new page while it is
     * set, and handler clears it when a reply for the current page arrives.
     */
    boolean refreshing = false;

    private NearLiveRefreshReceiver refreshReceiver;
    LoadingDialog loadingDialog;

    GridLayoutManager layoutManager;

    public static NearLiveFragment newInstance() {
        return new NearLiveFragment();
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // arg1 is the page the reply was asked for; a page asked for before a refresh
                    // is dropped.
                    if (rv_near_live == null || msg.arg1 != pageNo) {
                        break;
                    }
                    // Only the first page runs under the pull spinner; later pages show the
                    // placeholder item instead.
                    if (pageNo==1) {
                        refresh_layout.stopRefresh();
                    }
                    refreshing = false;
                    JsonObject jsonObject = new JsonParser().parse((String) msg.obj).getAsJsonObject();
                    if (jsonObject.has("result") && "SUCCESS".equals(jsonObject.get("result").getAsString())) {
                        JsonArray jsonArray = jsonObject.get("result_bundle").getAsJsonArray();
                        int requestCount = jsonArray.size();
                        // Removes the placeholder added by the scroll listener: with 20 channels
                        // plus the placeholder, a page 2 reply of 20 entries leaves 40 channels.
                        if (pageNo!=1) {
                            channels.remove(channels.size()-1);
                        }
                        Gson gson = new Gson();
                        for (JsonElement jsonElement : jsonArray) {
                            LiveChannelInfo info = gson.fromJson(jsonElement, LiveChannelInfo.class);
                            channels.add(info);
                        }
                        adapter.notifyDataSetChanged();
                        rv_near_live.setVisibility(View.VISIBLE);
                    } else {
                        // A failed first page shows the grid with whatever channels holds, which
                        // is empty after a refresh.
                        rv_near_live.setVisibility(View.VISIBLE);
                        // A failed later page drops its null placeholder and is asked for again on
                        // the next scroll.
                        if (pageNo!=1) {
                            channels.remove(channels.size()-1);
                            pageNo--;
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 2:
                    // obj is the parsed reply from requestChannelInfo. getString throws when
                    // result is missing, which leaves result null. Only a SUCCESS reply with a
                    // result_bundle object reaches onChannelClick, and it uses the server's fresh
                    // copy of the channel rather than the tapped list entry.
                    JSONObject response = (JSONObject) msg.obj;
                    String result = null;
                    try {
                        result = response.getString("result");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (result!=null && "SUCCESS".equals(result)) {
                        JSONObject infoJsonObject = response.optJSONObject("result_bundle");
                        if (infoJsonObject != null) {
                            LiveChannelInfo info = new Gson().fromJson(infoJsonObject.toString(), LiveChannelInfo.class);
                            onChannelClick(info);
                        }
                    }
                    // The dialog shown by requestChannelInfo is hidden here whatever the outcome.
                    loadingDialog.hideLoading();
                    break;
                case -1:
                    refreshing = false;
                    if (pageNo!=1) {
                        channels.remove(channels.size()-1);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_near_live, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers only once per instance, even when onActivityCreated runs again for a new view.
        if (refreshReceiver == null) {
            refreshReceiver = new NearLiveRefreshReceiver();
            IntentFilter intentFilter = new IntentFilter(refreshAction);
            getActivity().registerReceiver(refreshReceiver, intentFilter);
        }
        initView();
        loadChannels();
    }

    private void initView() {
        loadingDialog = new LoadingDialog(getActivity(), 0);
        localData = KeepDataLocal.getInstance(getActivity());
        refresh_layout.setColorSchemeResources(android.R.color.black);
        refresh_layout.setOnRefreshListener(this);
        refresh_layout.showRefreshing();
        layoutManager = new GridLayoutManager(getActivity(), 2);
        rv_near_live.setLayoutManager(layoutManager);
        // The adapter is built here, once per view, over the same channels list, so handler only
        // needs to notify it.
        adapter = new NearLiveAdapter(getActivity(), channels);
        rv_near_live.setAdapter(adapter);
        adapter.setOnItemClickListener(new NearLiveAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // Logged-in users get the channel details fetched again before anything opens; for
                // other users the tap is routed on the status already held by the list entry.
                LiveChannelInfo info = channels.get(position);
                if (isLoggedIn()) {
                    selectedChannel = info;
                    requestChannelInfo(info.getChannelId());
                } else {
                    onChannelClick(info);
                }
            }

        });
        // 监听列表操作
        rv_near_live.addOnScrollListener(new RecyclerView.OnScrollListener(){

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls load more. With 20 items, reaching last visible position
                // 18 gives 20 - 2 <= 18 and starts page 2. refreshing stays true until handler
                // takes the reply, so later scroll events add no second placeholder.
                if (dy > 0) {
                    int totalItemCount = layoutManager.getItemCount();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    if (!refreshing && totalItemCount - 2 <= lastVisibleItem ) {
                        // pageNo is advanced before the request, so requestChannelList tags the
                        // reply with the new page.
                        pageNo++;
                        refreshing = true;
                        // 占位项，加载下一页时显示
                        channels.add(null);
                        adapter.notifyDataSetChanged();
                        requestChannelList();
                    }
                }
            }

        });
    }

    private void requestChannelInfo(String targetId) {
        // An empty or unparsable reply hides the dialog in the callback; a parsed reply leaves the
        // hiding to handler case 2.
        loadingDialog.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.netease.app.get");
        params.put("loginId", localData.getData("loginId"));
        params.put("targetId", targetId);
        params.put("token", localData.getData("token"));
        NetworkTools.getInstance(getActivity()).request(new NetworkTools.Callback() {
            @Override
            public void getResponse(String json) {
                if (!TextUtils.isEmpty(json)){
                    try {
                        JSONObject result_bundle = new JSONObject(json);
                        Message message = new Message();
                        message.what = 2;
                        message.obj = result_bundle;
                        handler.sendMessage(message);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                loadingDialog.hideLoading();
            }
        }, params);
    }

    private void onChannelClick(LiveChannelInfo info) {
        // Status 1 joins the chat room and opens the player, 0 opens the end screen with a like
        // count of 0, and 2 shows a disabled notice; any other status does nothing. Status 1 does
        // not hide the dialog here; on the logged-in path handler hides it after this returns.
        String status = info.getStatus();
        if ("1".equals(status)) {
            // 直播中
            enterLiveRoom(info);
        } else if ("0".equals(status)) {
            // 已结束
            loadingDialog.hideLoading();
            Intent intent = new Intent(getActivity(), LiveEndActivity.class);
            intent.putExtra("likeCount", "0");
            intent.putExtra("liveChannelInfo", info);
            intent.putExtra("type", "pull");
            startActivity(intent);
        } else if ("2".equals(status)) {
            loadingDialog.hideLoading();
            ToastUtils.show("该直播间已被禁用");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void enterLiveRoom(final LiveChannelInfo result_bundle) {
        // On the logged-in path this is the server's fresh copy of the channel; otherwise it is
        // the tapped list entry, and the same object is passed to the player.
        String roomId = result_bundle.getRoomId();
        // The viewer starts only after the join reports success; on failure nothing is
        // shown.
        ChatHelper.joinChatRoom(roomId, -1, new ChatHelper.JoinCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    Intent intent = new Intent(getActivity(), NEVideoPlayerActivity.class);
                    intent.putExtra("channelDetail", result_bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * True only when both loginId and token are stored and non-empty; this decides whether a tap
     * fetches channel details first.
     */
    public boolean isLoggedIn(){
        return localData.getData("loginId") != null && !localData.getData("loginId").equals("")
                && localData.getData("token") != null && !localData.getData("token").equals("");
    }

    private void loadChannels() {
        requestChannelList();
    }

    private void showWithFade(View view) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        view.startAnimation(alphaAnimation);
    }

    final void requestChannelList() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.netease.app.channellist");
        params.put("loginId", localData.getData("loginId"));
        params.put("jd", BaseActivity.locationData.getData("jd"));
        params.put("wd", BaseActivity.locationData.getData("wd"));
        params.put("pageSize", "20");
        params.put("pageNo", pageNo + "");
        // page captures pageNo when the request is sent, so handler can spot a reply for a
        // superseded page: if a refresh resets pageNo to 1 while page 3 is in flight, that reply
        // carries 3 and is ignored.
        final int page = pageNo;
        NetworkTools.getInstance(getActivity()).request(new NetworkTools.Callback() {
            @Override
            public void getResponse(String json) {
                Message message = new Message();
                message.what = 1;
                message.arg1 = page;
                message.obj = json;
                handler.sendMessage(message);
            }
        }, params);
    }

    @Override
    public void onRefresh() {
        // Setting refreshing blocks scroll-triggered loads until page 1 arrives. The grid is
        // hidden while channels is cleared without a notify, and handler shows it again.
        refreshing = true;
        rv_near_live.setVisibility(View.GONE);
        pageNo = 1;
        channels.clear();
        requestChannelList();
    }

    private class NearLiveRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (refresh_layout == null) {
                return;
            }
            // Same reset as onRefresh, but the grid stays visible, so the adapter is told about
            // the cleared list at once and the spinner is shown explicitly.
            refreshing = true;
            pageNo = 1;
            channels.clear();
            adapter.notifyDataSetChanged();
            refresh_layout.showRefreshing();
            requestChannelList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls rv_near_live, so handler drops replies meant for this view. refreshing
        // is cleared so the next view's scroll listener can load pages, and initView gives that
        // view a new adapter.
        ButterKnife.unbind(this);
        channels.clear();
        pageNo = 1;
        refreshing = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration in onActivityCreated.
        getActivity().unregisterReceiver(refreshReceiver);
    }
}
