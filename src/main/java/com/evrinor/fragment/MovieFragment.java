/*
 * Shows a paged list of cine entries, with a header that opens the release screen and a footer
 * that loads the next page when tapped. requestMovies sends the stored jd and wd values with the
 * current pageNo and a page size of 20. Each reply goes as a message to handler, which appends the
 * results to items and sets the footer to either load-more or all-loaded. Pull-to-refresh and the
 * refresh broadcast both reset pageNo to 1 and clear items before asking again. items, pageNo and
 * adapter are shared by handler, the listeners and the lifecycle methods, and onDestroyView resets
 * all three.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evrinor.R;
import com.evrinor.activity.BecomeActivity;
import com.evrinor.activity.movie.LastMovieDetailActivity;
import com.evrinor.activity.movie.ReleaseMovieActivity;
import com.evrinor.adapter.CineAdapter;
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

public class MovieFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Same action string as NearLiveFragment.refreshAction, so one broadcast of it reaches the
     * receivers of both fragments when both are registered.
     */
    public static final String refreshAction = "com.evrinor.action.ACTION_REFRESH";

    @Bind(R.id.lv_eat)
    ListView lv_movie;
    @Bind(R.id.refresh_layout)
    CustomSwipeRefreshLayout refresh_layout;

    private View footerView;
    /**
     * Backing list handed to CineAdapter; it is only appended to, cleared and read in place, never
     * replaced, so the adapter always sees the same list.
     */
    List<LastEatInfo> items = new ArrayList<>();
    KeepDataLocal localData;
    /**
     * 1-based page to request next; the footer click advances it before requesting, while
     * refreshes, the broadcast and onDestroyView reset it to 1.
     */
    int pageNo = 1;
    CineAdapter adapter;
    private View headerView;
    ProgressBar footerProgressBar;
    TextView footerLoadText;

    private MovieRefreshReceiver refreshReceiver;

    public static MovieFragment newInstance() {
        return new MovieFragment();
    }

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the fragment; requestMovies posts each reply here with what 1 and the raw JSON text
     * in obj.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // After onDestroyView unbinds the views, late replies are dropped here instead
                    // of touching a null list.
                    if (lv_movie == null) {
                        break;
                    }
                    // Only the first page runs under the refresh spinner; later pages show the
                    // footer progress bar instead.
                    if (pageNo==1) {
                        refresh_layout.stopRefresh();
                    }
                    JsonObject jsonObject = new JsonParser().parse((String) msg.obj).getAsJsonObject();
                    if (jsonObject.has("result") && "SUCCESS".equals(jsonObject.get("result").getAsString())) {
                        JsonArray jsonArray = jsonObject.get("result_bundle").getAsJsonArray();
                        int requestCount = jsonArray.size();
                        Gson gson = new Gson();
                        for (JsonElement jsonElement : jsonArray) {
                            LastEatInfo info = gson.fromJson(jsonElement, LastEatInfo.class);
                            items.add(info);
                        }
                        // The adapter is created on the first successful reply for each view and holds
                        // the items list itself, so later pages and clears only need a notify.
                        if (adapter == null) {
                            adapter = new CineAdapter(getActivity(), items);
                            lv_movie.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        footerProgressBar.setVisibility(View.GONE);
                        // 20 is the page size sent by requestMovies, so a short page means there
                        // is no more: 13 entries give the disabled all-loaded label, while 20
                        // leave load-more enabled. If that full page was the last one, the next
                        // tap returns 0 entries and disables the label then.
                        if (requestCount < 20) {
                            footerLoadText.setText("全部加载完毕");
                            footerLoadText.setEnabled(false);
                            footerLoadText.setVisibility(View.VISIBLE);
                        } else {
                            footerLoadText.setText("加载更多...");
                            footerLoadText.setEnabled(true);
                            footerLoadText.setVisibility(View.VISIBLE);
                        }
                        lv_movie.setVisibility(View.VISIBLE);
                    } else {
                        lv_movie.setVisibility(View.VISIBLE);
                        footerProgressBar.setVisibility(View.GONE);
                        footerLoadText.setText("全部加载完毕");
                        footerLoadText.setEnabled(false);
                        footerLoadText.setVisibility(View.VISIBLE);
                    }
                    break;
                case -1:
                    footerProgressBar.setVisibility(View.GONE);
                    footerLoadText.setText("加载更多");
                    footerLoadText.setEnabled(true);
                    footerLoadText.setVisibility(View.VISIBLE);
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
        View v = inflater.inflate(R.layout.fragment_eat, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated can run again when the view is recreated for the same instance; the
        // null check registers the receiver only once, matching the single unregister in
        // onDestroy.
        if (refreshReceiver == null) {
            refreshReceiver = new MovieRefreshReceiver();
            IntentFilter intentFilter = new IntentFilter(refreshAction);
            getActivity().registerReceiver(refreshReceiver, intentFilter);
        }
        initView();
        loadData();
    }

    private void initView() {
        localData = KeepDataLocal.getInstance(getActivity());
        refresh_layout.setColorSchemeResources(android.R.color.black);
        refresh_layout.setOnRefreshListener(this);
        refresh_layout.showRefreshing();

        lv_movie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header sits at position 0, so a tap at position 1 maps to items[0]; the
                // header gives -1 and the footer gives items.size(), and both are ignored.
                int index = position - lv_movie.getHeaderViewsCount();
                if (index < 0 || index >= items.size()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), LastMovieDetailActivity.class);
                intent.putExtra("lastEatInfo", items.get(index));
                intent.putExtra("from", "MovieFragment");
                startActivity(intent);
            }
        });

        // Header and footer are added here, before handler's first setAdapter call, because
        // ListView on older platform levels rejects headers added after an adapter is set.
        footerView = getActivity().getLayoutInflater().inflate(R.layout.list_footrview,null);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footrview_bar);
        footerLoadText = (TextView) footerView.findViewById(R.id.footerview_load);
        // 头部增加做电影菜单头部
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_view_release_movie, null);
        lv_movie.addHeaderView(headerView);
        lv_movie.addFooterView(footerView);

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReleaseMovie();
            }
        });

        // Once an all-loaded reply has disabled the label, taps no longer reach this listener, so
        // no page past the end is requested.
        footerLoadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                footerLoadText.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                pageNo++;
                requestMovies();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showTip() {
        new TipPopup(getActivity(), R.drawable.tip_eat).showAt(refresh_layout);
    }

    /**
     * True only when both loginId and token are stored and non-empty.
     */
    public boolean isLoggedIn(){
        return localData.getData("loginId")!=null && !localData.getData("loginId").equals("")
                && localData.getData("token")!=null && !localData.getData("token").equals("");
    }

    final void goBecome(){
        Toast.makeText(getActivity(), "需先申请成为优侣", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(getActivity(), BecomeActivity.class);
        // Uses request code 0; onActivityResult only passes results on to the superclass.
        startActivityForResult(intent, 0);
    }

    final void openReleaseMovie() {
        Intent intent = new Intent(getActivity(), ReleaseMovieActivity.class);
        startActivity(intent);
    }

    private void loadData() {
        requestMovies();
    }

    private void showWithFade(View view) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        view.startAnimation(alphaAnimation);
    }

    /**
     * jd and wd come from the shared BaseActivity.locationData store, and pageSize must stay 20 to
     * match the short-page check in handler. The callback does no parsing; it hands the reply to
     * handler, so list and footer changes happen on the handler's thread.
     */
    final void requestMovies() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.myeat.list.get");
        params.put("jd", BaseActivity.locationData.getData("jd"));
        params.put("wd", BaseActivity.locationData.getData("wd"));
        params.put("type", "cine");
        params.put("pageSize", "20");
        params.put("pageNo", pageNo + "");
        NetworkTools.getInstance(getActivity()).request(new NetworkTools.Callback() {
            @Override
            public void getResponse(String json) {
                Message message = new Message();
                message.what = 1;
                message.obj = json;
                handler.sendMessage(message);
            }
        }, params);
    }

    @Override
    public void onRefresh() {
        // The list is hidden while items is cleared without notifying the adapter; the reply's
        // notifyDataSetChanged brings the adapter back in sync, and handler then shows the list
        // again.
        lv_movie.setVisibility(View.GONE);
        pageNo = 1;
        items.clear();
        requestMovies();
    }

    private class MovieRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the view is unbound are ignored.
            if (refresh_layout == null) {
                return;
            }
            pageNo = 1;
            items.clear();
            // Unlike onRefresh, the list stays visible here, so the adapter is told about the
            // cleared items at once; adapter is still null if no reply has succeeded yet.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            refresh_layout.showRefreshing();
            requestMovies();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields that handler and the receiver check. adapter is dropped
        // with the destroyed list, and the next view builds a new one on its first successful
        // reply.
        ButterKnife.unbind(this);
        adapter = null;
        items.clear();
        pageNo = 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration in onActivityCreated.
        getActivity().unregisterReceiver(refreshReceiver);
    }
}
