/*
 * Hosts the live tab: a header with a search button and a start-live button above a ViewPager
 * holding a nearby list and a hot list, linked to tabs. The start-live button checks login and
 * whether the user may stream before opening StartLiveActivity. Two receivers are registered with
 * the activity when the view is created and removed when it is destroyed. One toggles the
 * start-live button when streaming stops, and the other claims a lottery chance after a share.
 */
package com.evrinor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.evrinor.R;
import com.evrinor.activity.LoginActivity;
import com.evrinor.activity.SearchUserActivity;
import com.evrinor.activity.push.StartLiveActivity;
import com.evrinor.adapter.LXViewPagerAdapter;
import com.evrinor.base.BaseFragment;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.net.NetworkTools;
import com.evrinor.net.SimpleRequest;
import com.evrinor.net.StringRequestDataListener;
import com.evrinor.utils.PreferenceUtils;
import com.evrinor.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播fragment 内含附近和热门两种列表
 */
public class LiveFragment extends BaseFragment implements View.OnClickListener {
  @Bind(R.id.right_img)
  ImageView right_img;
  @Bind(R.id.top_title_txt)
  TextView title;
  @Bind(R.id.top_rl)
  RelativeLayout top_rl;
  @Bind(R.id.back_id)
  LinearLayout back_id;
  @Bind(R.id.iv_back)
  ImageView iv_back;
  @Bind(R.id.live_view_pager)
  ViewPager viewPager;
  @Bind(R.id.live_tabs)
  TabLayout tabs;
  /**
   * Created once and reused when the view is recreated, so the two child pages are added only on
   * first setup.
   */
  private LXViewPagerAdapter pagerAdapter;
  private KeepDataLocal localData;
  private LiveFinishedReceiver finishedReceiver;
  private ShareProofReceiver shareReceiver;

  /**
   * Broadcast action handled by ShareProofReceiver.
   */
  public static final String LOTTERY_CHANCE_ACTION = "get_lottry_chance";


  public static LiveFragment newInstance() {
    LiveFragment fragment = new LiveFragment();
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_live, container, false);
    ButterKnife.bind(this, view);
    initViews();
    // Registers both receivers on each view creation; onDestroyView unregisters them, keeping the
    // pairs balanced.
    initData();
    return view;
  }

  private void initViews() {
    title.setVisibility(View.VISIBLE);
    title.setText("直播");

    right_img.setVisibility(View.VISIBLE);
    right_img.setImageResource(R.drawable.fragment_live_icon);
    right_img.setOnClickListener(this);

    back_id.setVisibility(View.VISIBLE);
    iv_back.setImageResource(R.drawable.search_icon_squ);
    back_id.setOnClickListener(this);

    setupViewPager();

  }

  private void initData() {
    localData = KeepDataLocal.getInstance(getActivity());

    registerFinishedReceiver();
    registerShareReceiver();
  }

  /**
   * With an offscreen limit of 2, both pages stay loaded while switching, and setupWithViewPager
   * builds the tabs from the pager's adapter.
   */
  private void setupViewPager() {
    if (pagerAdapter == null) {
      pagerAdapter = new LXViewPagerAdapter(getChildFragmentManager());
      pagerAdapter.addFragment(new NearLiveFragment(), "附近");
      pagerAdapter.addFragment(new HotLiveFragment(), "热门");
    }
    viewPager.setAdapter(pagerAdapter);
    pagerAdapter.notifyDataSetChanged();
    viewPager.setOffscreenPageLimit(2);
    tabs.setupWithViewPager(viewPager);
    tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }
    });

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // The left header slot shows a search icon and opens SearchUserActivity.
      case R.id.back_id:
        startActivity(new Intent(getActivity(), SearchUserActivity.class));
        break;
      case R.id.right_img://跳发起直播界面
        // Without login, a toast shows and LoginActivity opens with "details" set to 1. When
        // logged in, only an "isuu" value of "Y" opens StartLiveActivity; any other value,
        // including null, shows a notice.
        String isUU = localData.getData("isuu");
        if (isLoggedIn()) {
          if ("Y".equals(isUU)) {
            Intent mIntent = new Intent(getActivity(), StartLiveActivity.class);
            startActivity(mIntent);
          } else {
            ToastUtils.show("成为优侣后才能开启直播哦~");
          }
        } else {
          ToastUtils.show("请先登录");
          Intent mIntent = new Intent(getActivity(), LoginActivity.class);
          mIntent.putExtra("details", 1);
          startActivity(mIntent);
        }
        break;
      default:
        break;
    }
  }

  /**
   * True only when loginId and token are both stored and non-empty.
   */
  public boolean isLoggedIn() {
    return localData.getData("loginId") == null || localData.getData("loginId").equals("")
      || localData.getData("token") == null || localData.getData("token").equals("") ? false : true;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unregisterFinishedReceiver();
    unregisterShareReceiver();
  }

  private void registerFinishedReceiver() {

    finishedReceiver = new LiveFinishedReceiver();
    IntentFilter filter = new IntentFilter();
    filter.addAction("LiveStreamingStopFinished");
    // Registered with the activity rather than LocalBroadcastManager, so it listens for broadcasts
    // sent with Context.sendBroadcast.
    getActivity().registerReceiver(finishedReceiver, filter);

  }

  private void unregisterFinishedReceiver() {
    // Pairs with registerFinishedReceiver; the field is cleared so the next view creation
    // registers a fresh receiver.
    getActivity().unregisterReceiver(finishedReceiver);
    finishedReceiver = null;
  }

  private void registerShareReceiver() {
    shareReceiver = new ShareProofReceiver();
    IntentFilter filter = new IntentFilter(LOTTERY_CHANCE_ACTION);
    getActivity().registerReceiver(shareReceiver, filter);
  }

  private void unregisterShareReceiver() {
    getActivity().unregisterReceiver(shareReceiver);
    shareReceiver = null;
  }

  private class ShareProofReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // The "isLiveShare" flag, default false, gates the request. It is removed right after, so
      // one share triggers at most one request even if the action is broadcast again.
      boolean isShare = (Boolean) PreferenceUtils.get(context, "isLiveShare", false);
      if (isShare) {
        requestShareProof();
        PreferenceUtils.remove(context, "isLiveShare");
      }
    }
  }

  public class LiveFinishedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // The extra has the same name as the action. A value of 1 makes the start-live button
      // clickable, and any other value, including a missing extra read as 0, disables it.
      int isFinished = intent.getIntExtra("LiveStreamingStopFinished", 0);
      if (isFinished == 1) {
        right_img.setClickable(true);
      } else {
        right_img.setClickable(false);
      }
    }
  }

  /**
   * Sends the share proof with status "netease". A result code of 0 shows a success toast; other
   * codes and network errors stay silent.
   */
  private void requestShareProof() {
    Map<String, String> params = new HashMap<>();
    params.put("method", "tty.share.proof");
    params.put("loginId", localData.getData("loginId"));
    params.put("token", localData.getData("token"));
    params.put("status", "netease");
    NetworkTools.getInstance(getActivity()).request(
      new StringRequestDataListener() {
        @Override
        public void onSucess(SimpleRequest data) {
          if (data.mResultCode == 0) {
            ToastUtils.show("分享送抽奖机会成功");
          }
        }

        @Override
        public void onError(VolleyError data) {
        }
      }, params);
  }
}
