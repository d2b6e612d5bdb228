/*
 * Lists the live history of one channel id, 20 entries per page, with a footer for loading more.
 * requestHistory posts the current pageNo, and its callback hands results to a Handler. The
 * Handler's message codes choose between creating the adapter for the first page and updating or
 * closing out later pages. The footer text doubles as loading state, and an empty channel id shows
 * the tip view without any request.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.evrinor.R;
import com.evrinor.adapter.LiveHistoryAdapter;
import com.evrinor.base.BaseActivity;
import com.evrinor.base.BaseFragment;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.bean.LiveHistoryInfo;
import com.evrinor.net.NetworkTools;
import com.evrinor.net.SimpleRequest;
import com.evrinor.net.StringRequestDataListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播历史列表页
 */
public class LiveHistoryFragment extends BaseFragment {
  private static final String CID_ARG = "cid";

  @Bind(R.id.lv_live_history)
  ListView lv_live_history;
  @Bind(R.id.ll_tip)
  LinearLayout ll_tip;
  private KeepDataLocal localData;
  private View footerView;
  ProgressBar footerProgress;
  TextView footerLoadText;

  LiveHistoryAdapter adapter;
  List<LiveHistoryInfo> historyList = new ArrayList<>();
  /**
   * Next page to request; it advances only after a non-empty page, so an empty page leaves it
   * unchanged.
   */
  int pageNo = 1;
  /**
   * Channel id from the "cid" argument; the empty string means no channel, and showHistory then
   * shows only the tip.
   */
  private String cid = "";

  /**
   * param1 becomes the channel id argument read back in onCreate.
   */
  public static LiveHistoryFragment newInstance(String param1) {
    Bundle args = new Bundle();
    args.putString(CID_ARG, param1);
    LiveHistoryFragment fragment = new LiveHistoryFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    cid = getArguments().getString(CID_ARG);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_live_history, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Adds the footer before showHistory can set an adapter, which ListView requires on older
    // platform versions.
    initFooter();
    showHistory();
  }

  private void initFooter() {
    localData = KeepDataLocal.getInstance(getActivity());
    footerView = getActivity().getLayoutInflater().inflate(R.layout.list_footrview, null);
    footerProgress = (ProgressBar) footerView.findViewById(R.id.footrview_bar);
    footerLoadText = (TextView) footerView.findViewById(R.id.footerview_load);
    lv_live_history.addFooterView(footerView);
    footerLoadText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Checks the displayed text, so taps while loading or after all entries are loaded start
        // no request.
        if (footerLoadText.getText().toString().equals("点击加载更多")) {
          footerProgress.setVisibility(View.VISIBLE);
          footerLoadText.setText("正在加载..");
          requestHistory();
        }
      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * True only when loginId and token are both stored and non-empty.
   */
  public boolean isLoggedIn() {
    return localData.getData("loginId") == null || localData.getData("loginId").equals("")
      || localData.getData("token") == null || localData.getData("token").equals("") ? false : true;
  }

  private void showHistory() {
    if (!TextUtils.isEmpty(cid)) {
      requestHistory();
    } else {
      ll_tip.setVisibility(View.VISIBLE);
    }
  }

  private void showWithFade(View view) {
    view.setVisibility(View.VISIBLE);
    AlphaAnimation anim = new AlphaAnimation(0f, 1f);
    anim.setDuration(300);
    view.startAnimation(anim);
  }

  /**
   * Created on the thread that builds the fragment, so messages sent from the request callbacks
   * are handled there.
   */
  Handler handler = new Handler() {
    public void handleMessage(android.os.Message msg) {
      switch (msg.what) {
        // Message 1 handles a later page: a non-empty page updates the adapter and removes the
        // footer, and an empty one hides the spinner and shows the all-loaded text.
        case 1:
          if (historyList.size() > 0) {
            adapter.updateData(historyList);
            lv_live_history.removeFooterView(footerView);
          } else {
            footerProgress.setVisibility(View.GONE);
            footerLoadText.setText("已经加载全部");
          }
          break;
        // Message 2 creates the adapter from the first page's list.
        case 2:
          adapter = new LiveHistoryAdapter(getActivity(), historyList);
          lv_live_history.setAdapter(adapter);
          break;
        case 3:
          adapter.updateData(historyList);
          break;
        // Message 4 updates the list and, when it holds at most 10 entries, fetches the next page
        // right away.
        case 4:
          adapter.updateData(historyList);
          if (historyList.size() <= 10) {
            footerProgress.setVisibility(View.VISIBLE);
            footerLoadText.setText("正在加载..");
            requestHistory();
          }
          break;
        default:
          break;
      }
    }
  };

  final void requestHistory() {
    Map<String, String> params = new HashMap<>();
    params.put("method", "tty.netease.time.sort");
    // The login id is read from BaseActivity's static store, not from localData.
    params.put("loginId", BaseActivity.keepDataLocal.getData("loginId"));
    params.put("cid", cid);
    params.put("pageSize", "20");
    params.put("pageNo", pageNo + "");
    NetworkTools.getInstance(getActivity()).request(
      new StringRequestDataListener() {

        @Override
        public void onSucess(SimpleRequest data) {
          // ButterKnife.unbind in onDestroyView sets ll_tip to null, so a response arriving after
          // the view is gone is dropped.
          if (ll_tip == null) {
            return;
          }
          if (data != null) {
            // historyList is reassigned to this page's list. Example: a first page of 20 entries
            // sends message 2 and pageNo becomes 2; if page 2 comes back empty, message 1 shows
            // the all-loaded text and pageNo stays 2.
            historyList = (List<LiveHistoryInfo>) data.mResultDatas;
            if (pageNo == 1) {
              if (historyList != null && historyList.size() > 0) {
                handler.sendEmptyMessage(2);
              } else {
                ll_tip.setVisibility(View.VISIBLE);
              }
            } else {
              handler.sendEmptyMessage(1);
            }
            if (historyList != null && historyList.size() > 0) {
              pageNo++;
            }
          } else {
            if (pageNo == 1) {
              ll_tip.setVisibility(View.VISIBLE);
            }
          }
        }

        @Override
        public void onError(VolleyError data) {
          if (ll_tip == null) {
            return;
          }
          // Resets the footer so a tap retries the same page; on the first page the tip view is
          // shown as well.
          footerProgress.setVisibility(View.GONE);
          footerLoadText.setText("点击加载更多");
          if (pageNo == 1) {
            ll_tip.setVisibility(View.VISIBLE);
          }
        }
      }, params);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
