/*
 * Embeds an EaseChatFragment as the live-room chat, loads the live channel of the target user and
 * joins its chat room. Loading runs as a chain of callbacks. fetchLiveInfo continues to
 * fetchNeteaseToken only on status "1", and that method copies the returned app key, account id
 * and token into channelInfo. It then hands channelInfo to dispatchByStatus, which either joins
 * the room through ChatHelper or opens the live-ended screen. Four local broadcast receivers let
 * other screens retarget the chat or push live, raffle and subscription messages into it.
 */
package com.evrinor.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.ui.EaseChatFragment;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.evrinor.R;
import com.evrinor.activity.push.LiveEndActivity;
import com.evrinor.activity.pull.NEVideoPlayerActivity;
import com.evrinor.base.BaseFragment;
import com.evrinor.data.DetailsData;
import com.evrinor.bean.IMUser;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.bean.LiveChannelInfo;
import com.evrinor.bean.NeteaseToken;
import com.evrinor.hxhelper.ChatHelper;
import com.evrinor.net.NetworkTools;
import com.evrinor.net.SimpleRequest;
import com.evrinor.net.StringRequestDataListener;
import com.evrinor.utils.ToastUtils;
import com.evrinor.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播聊天fragment
 */
public class LiveChatFragment extends BaseFragment {
  public KeepDataLocal localData;
  /**
   * Static, so it is shared by every instance and overwritten by each onCreate;
   * onEnterToChatDetails falls back to it when no other target was picked.
   */
  public static String userId;//参数传入的用户id
  Activity activity;
  public final static String SERVICE_PHONE = "4000000000";//服务电话
  public static String TAG = LiveChatFragment.class.getSimpleName();

  private EaseChatFragment chatFragment;
  DetailsData details;
  RelativeLayout rootLayout;
  LoadingDialog loadingDialog;
  /**
   * Filled from the live info response and then given the token fields by fetchNeteaseToken; a
   * later fetchLiveInfo replaces it.
   */
  LiveChannelInfo channelInfo;
  ChatListener listener;
  /**
   * Target chosen through the "open.chat" broadcast; the empty string means none was picked, so
   * the userId from the arguments is used.
   */
  String pendingUserId = "";

  /**
   * Tells the host which user the chat was switched to, after chatReceiver retargets it.
   */
  public interface ChatListener {
    void onTargetSelected(String userId);
  }

  public void setListener(ChatListener listener) {
    this.listener = listener;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.activity_chat, container, false);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = this.getActivity();
    localData = KeepDataLocal.getInstance(getActivity());
    loadingDialog = new LoadingDialog(getActivity(), 0);
    Bundle bundle = getArguments();
    // Requires arguments holding "userId"; a fragment created without arguments fails here on the
    // null bundle.
    LiveChatFragment.userId = bundle.getString("userId");
    chatFragment = new EaseChatFragment();
    fetchLiveInfo(bundle.getString("userId"),true); //请求当前要聊的用户的直播信息
    // The same bundle, now flagged "isLive", becomes the arguments of the inner chat fragment, so
    // it sees the same userId.
    bundle.putBoolean("isLive", true);
    chatFragment.setArguments(bundle);
    chatFragment.setChatFragmentListener(new EaseChatFragment.EaseChatFragmentListener() {
      @Override
      public void onSetMessageAttributes(EMMessage message) {
      }

      @Override
      public void onEnterToChatDetails() {
        // Opens the player for the picked target if the chat was retargeted, otherwise for the
        // user from the arguments, then finishes the host activity.
        Intent intent = new Intent(getActivity(), NEVideoPlayerActivity.class);
        if (!TextUtils.isEmpty(pendingUserId)) {
          intent.putExtra("userId", pendingUserId);
        } else {
          intent.putExtra("userId", getUserId());
        }
        startActivity(intent);
        getActivity().finish();
      }

      @Override
      public void onAvatarClick(String username) {
        // Tapping an avatar opens that user's player; the chat username is passed as the user id.
        Intent intent = new Intent(getActivity(), NEVideoPlayerActivity.class);
        intent.putExtra("userId", username);
        startActivity(intent);
        getActivity().finish();
      }

      @Override
      public void onAvatarLongClick(String username) {

      }

      @Override
      public boolean onMessageBubbleClick(EMMessage message) {
        return false;
      }

      @Override
      public void onMessageBubbleLongClick(EMMessage message) {

      }

      @Override
      public boolean onExtendMenuItemClick(int itemId, View view) {
        return false;
      }

      @Override
      public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return null;
      }
    });
    // The inner chat is placed in the host activity's R.id.container through the activity's
    // fragment manager, not this fragment's child manager.
    getActivity().getSupportFragmentManager()
      .beginTransaction()
      .add(R.id.container, chatFragment)
      .commit();

    // Each receiver is registered with LocalBroadcastManager, so only broadcasts sent through that
    // same manager inside the app reach it; all four are removed in onDestroyView.
    IntentFilter filter = new IntentFilter("open.chat");
    LocalBroadcastManager.getInstance(activity).registerReceiver(chatReceiver, filter);
    IntentFilter startFilter = new IntentFilter("open.live");
    LocalBroadcastManager.getInstance(activity).registerReceiver(liveReceiver, startFilter);
    IntentFilter startFilter2 = new IntentFilter("startRaward");
    LocalBroadcastManager.getInstance(activity).registerReceiver(raffleReceiver, startFilter2);
    IntentFilter startFilter3 = new IntentFilter("startSub");
    LocalBroadcastManager.getInstance(activity).registerReceiver(subReceiver, startFilter3);
  }

  public String getUserId() {
    return userId;
  }

  /**
   * Reloads live info for a newly chosen chat target, passing false as the pull flag.
   */
  public void loadTargetInfo(String targetId) {
    fetchLiveInfo(targetId,false);
  }

  /**
   * Loads the live state of targetId and continues to fetchNeteaseToken only when the status is
   * "1"; other statuses and a null result end the chain silently, while a network error shows a
   * toast.
   */
  public void fetchLiveInfo(final String targetId, boolean isPull) {
    Map<String, String> params = new HashMap<>();
    params.put("method", "tty.youl.get");
    params.put("loginId", localData.getData("loginId"));
    params.put("targetId", targetId);
    NetworkTools.getInstance(activity).request(
      new StringRequestDataListener() {

        @Override
        public void onSucess(SimpleRequest data) {
          if (data.mResultData != null) {
            channelInfo = (LiveChannelInfo) data.mResultData;
            if ("1".equals(channelInfo.getStatus())) {//开启直播成功
              fetchNeteaseToken(targetId);
            }
          }
        }

        @Override
        public void onError(VolleyError data) {
          ToastUtils.show("直播获取失败");
        }
      }, params);
  }

  private void fetchNeteaseToken(String targetId) {
    // The loading dialog is hidden by the error callback or the null-result branch. Otherwise
    // dispatchByStatus or the joinChatRoom callback hides it.
    loadingDialog.showLoading();
    Map<String, String> params = new HashMap<>();
    params.put("method", "tty.netease.app.get");
    params.put("loginId", localData.getData("loginId"));
    params.put("targetId", targetId);
    params.put("token", localData.getData("token"));
    NetworkTools.getInstance(activity).request(
      new StringRequestDataListener() {

        @Override
        public void onSucess(SimpleRequest data) {
          if (data.mResultData != null) {
            NeteaseToken token = (NeteaseToken) data.mResultData;
            // Writes the token fields into the shared channelInfo, so the object passed on to
            // dispatchByStatus and to the live-ended screen carries them.
            channelInfo.setAppKey(token.getAppKey());
            channelInfo.setAccid(token.getAccid());
            channelInfo.setToken(token.getToken());
            dispatchByStatus(channelInfo);
          } else {
            loadingDialog.hideLoading();
            ToastUtils.show("获取直播信息失败,请重试");
          }
        }

        @Override
        public void onError(VolleyError data) {
          loadingDialog.hideLoading();
        }
      }, params);
  }


  /**
   * Status "1" joins the chat room, "0" opens LiveEndActivity with a like count of "0" and type
   * "pull", and "2" shows a disabled notice. Any other value does nothing and leaves the dialog
   * showing.
   */
  private void dispatchByStatus(LiveChannelInfo info) {
    String status = info.getStatus();
    if ("1".equals(status)) {//有效 显示直播界面
      joinChatRoom(info);
    } else if ("0".equals(status)) {// 无效 显示直播结束界面
      loadingDialog.hideLoading();
      Intent mIntent = new Intent(activity, LiveEndActivity.class);
      mIntent.putExtra("likeCount", "0");
      mIntent.putExtra("liveChannelInfo", info);
      mIntent.putExtra("type", "pull");
      startActivity(mIntent);

    } else if ("2".equals(status)) {//禁用
      loadingDialog.hideLoading();
      ToastUtils.show("该直播间已被被禁用");
    }
  }

  private void joinChatRoom(final LiveChannelInfo info) {
    // The -1 is passed straight to ChatHelper.enterChatRoom. On success channelInfo is set back to
    // info, and on failure a toast asks the user to retry.
    ChatHelper.enterChatRoom(info.getRoomId(), -1, new ChatHelper.ChatRoomListener() {
      @Override
      public void onEnterChatRoom(Throwable exception, EMChatRoom room) {
        loadingDialog.hideLoading();
        if (exception != null) {
          ToastUtils.show("获取直播信息失败,请重试");
          return;
        }
        channelInfo = info;
      }

      @Override
      public void onExitChatRoom(Throwable exception, EMChatRoom room) {

      }
    });
  }

  public BroadcastReceiver chatReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Remembers the new target, points the inner chat at it, reloads its live info and notifies
      // the listener, in that order.
      String targetId = intent.getStringExtra("userId");
      pendingUserId = targetId;
      chatFragment.setDestId(targetId);
      loadTargetInfo(targetId);
      if (listener != null) {
        listener.onTargetSelected(targetId);
      }
    }
  };

  public BroadcastReceiver liveReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // The extra must be a serializable IMUser; IMUser.broadcastToHxMessage turns it into a chat
      // message, which is sent through the inner chat.
      IMUser message = (IMUser) intent.getSerializableExtra("message");
      chatFragment.sendMessage(IMUser.broadcastToHxMessage(message));
    }
  };
  public BroadcastReceiver raffleReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Builds a message with type "raward" from the stored nickname, avatar and login id, uses
      // the broadcast text as content and sends it into the room.
      String message = intent.getStringExtra("message");

      IMUser user = new IMUser();
      user.setNickname(localData.getData("nickname"));
      user.setAvatar(localData.getData("avatar"));
      user.setType("raward");
      user.setContent(message);
      user.setFrom(localData.getData("loginId"));
      chatFragment.sendMessage(IMUser.broadcastToHxMessage(user));
    }
  };
  public BroadcastReceiver subReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String message = intent.getStringExtra("message");

      // Same as raffleReceiver, but with type "sub_raward" to announce a subscription raffle.
      IMUser user = new IMUser();
      user.setNickname(localData.getData("nickname"));
      user.setAvatar(localData.getData("avatar"));
      user.setType("sub_raward");//发起订阅抽奖
      user.setContent(message);
      user.setFrom(localData.getData("loginId"));
      chatFragment.sendMessage(IMUser.broadcastToHxMessage(user));
    }
  };

  @Override
  public void onDestroyView() {

    // Unregisters the four receivers added in onCreate.
    LocalBroadcastManager.getInstance(activity).unregisterReceiver(chatReceiver);
    LocalBroadcastManager.getInstance(activity).unregisterReceiver(liveReceiver);
    LocalBroadcastManager.getInstance(activity).unregisterReceiver(raffleReceiver);
    LocalBroadcastManager.getInstance(activity).unregisterReceiver(subReceiver);
    super.onDestroyView();
  }

  @Override
  public void startActivity(Intent intent) {
    super.startActivity(intent);
    activity.overridePendingTransition(R.anim.push_left_in, R.anim.stop_anim);
  }

}
