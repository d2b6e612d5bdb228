/*
 * Plays a live stream from a channel's pull URL and runs the viewer side of its room: chat list,
 * floating hearts, gifts, danmu, the audience strip and a contribution total. onCreate resolves a
 * LiveChannelInfo from intent extras or fetches it by host id, and openRoom then builds views,
 * fragments, receivers and a heartbeat timer before starting NEVideoView. Room messages posted to
 * handler reach handleMessage, which hands each MessageContent to dispatchMessage to update
 * counters and views. User actions become NetworkTools requests with callback objects or
 * ChatHelper messages. Stream completion or error closes the screen and opens LiveEndActivity.
 */
package com.evrinor.activity.pull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.controller.EaseUI;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.neliveplayer.NELivePlayer;
import com.netease.neliveplayer.NEMediaPlayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;
import com.evrinor.R;
import com.evrinor.activity.push.LiveEndActivity;
import com.evrinor.adapter.AudienceAdapter;
import com.evrinor.adapter.ChatMessageAdapter;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.AudienceInfo;
import com.evrinor.bean.Danmu;
import com.evrinor.bean.GiftInfo;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.bean.LastEatInfo;
import com.evrinor.bean.LiveChannelInfo;
import com.evrinor.fragment.LiveChatFragment;
import com.evrinor.fragment.LiveConversationFragment;
import com.evrinor.hxhelper.ChatHelper;
import com.evrinor.message.DanmuMessage;
import com.evrinor.message.GiftMessage;
import com.evrinor.message.LXMessage;
import com.evrinor.message.LikeMessage;
import com.evrinor.message.WarningMessage;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.GiftAnimHelper;
import com.evrinor.utils.ImageConfig;
import com.evrinor.utils.JsonResolver;
import com.evrinor.utils.LogUtil;
import com.evrinor.utils.PrefsUtil;
import com.evrinor.widget.ConfirmPopup;
import com.evrinor.widget.DanmuView;
import com.evrinor.widget.GiftLayout;
import com.evrinor.widget.GiftPop;
import com.evrinor.widget.HeartLayout;
import com.evrinor.widget.InputDialog;
import com.evrinor.widget.LiveApplyLXPop;
import com.evrinor.widget.LiveContributionListPop;
import com.evrinor.widget.LiveSharePop;
import com.evrinor.widget.LiveUserInfoPop;
import com.evrinor.widget.MarqueeTextView;
import com.evrinor.widget.PayTipPop;
import com.evrinor.widget.PopupWindowNormal;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class NEVideoPlayerActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, EMEventListener, NELivePlayer.OnCompletionListener, NELivePlayer.OnErrorListener {

    public static final String TAG = "NEVideoPlayerActivity";

    /**
     * initRoomViews multiplies this by 1000, so HeartbeatTask first runs after 1000 ms and then
     * every 30000 ms until onDestroy cancels the timer.
     */
    public static final int HEARTBEAT_SECONDS = 30;

    Context context;

    /**
     * Looked up in openRoom only, so it stays null when onCreate returns early to fetch the
     * channel by user id; onDestroy checks for that.
     */
    public NEVideoView videoView;

    private View bufferingView;

    @Bind(R.id.iv_chat)
    ImageView iv_chat;

    @Bind(R.id.iv_gift)
    ImageView iv_gift;

    @Bind(R.id.iv_close)
    ImageView iv_close;

    @Bind(R.id.rl_heart_layout)
    RelativeLayout rl_heart_layout;

    @Bind(R.id.heart_layout)
    HeartLayout mHeartLayout;
    @Bind(R.id.lv_chat_list)
    ListView chatListView;

    @Bind(R.id.tv_member_count)
    TextView tv_member_count;

    @Bind(R.id.iv_anim)
    ImageView iv_anim;

    @Bind(R.id.gift_con)
    GiftLayout gift_con;

    @Bind(R.id.iv_head_icon)
    RoundedImageView iv_head_icon;

    @Bind(R.id.tv_user_name)
    TextView tv_user_name;

    @Bind(R.id.tv_like_num)
    TextView tv_like_num;

    @Bind(R.id.rv_audience)
    RecyclerView rv_audience;

    @Bind(R.id.tv_follow)
    TextView tv_follow;

    @Bind(R.id.iv_lx)
    ImageView iv_lx;

    @Bind(R.id.ll_lx)
    LinearLayout ll_lx;

    @Bind(R.id.tv_zc)
    TextView tv_zc;

    @Bind(R.id.live_top_layout)
    LinearLayout live_top_layout;

    @Bind(R.id.ll_gift_zc)
    LinearLayout ll_gift_zc;

    @Bind(R.id.ll_live_bottom_layout)
    LinearLayout ll_live_bottom_layout;

    @Bind(R.id.iv_share)
    ImageView iv_share;

    @Bind(R.id.tv_marquee)
    MarqueeTextView tv_marquee;

    @Bind(R.id.ll_contribution)
    LinearLayout ll_contribution;

    @Bind(R.id.tv_contribution_count)
    TextView tv_contribution_count;

    @Bind(R.id.fl_chat)
    FrameLayout fl_chat;

    @Bind(R.id.iv_comunication)
    ImageView iv_comunication;

    @Bind(R.id.iv_new_chat_msg)
    ImageView iv_new_chat_msg;

    @Bind(R.id.danmuView)
    DanmuView danmuView;

    private Uri videoUri;
    private String videoPath = "";
    /**
     * openRoom checks only "hardware" and "software"; with this value hardwareDecode is set to
     * false before the player is configured.
     */
    private String decodeType = "software";
    private String playType = "livestream";

    /**
     * openRoom overwrites this from decodeType before setHardwareDecoder reads it, so the initial
     * true never reaches the player.
     */
    private boolean hardwareDecode = true;

    /**
     * Stays false here, so onPause does not pause the video and onResume does not restart it; the
     * same flag is handed to the player through setPauseInBackground.
     */
    private boolean pauseInBackground = false;

    /**
     * Cleared after the first like that passes canSendLike; that one goes to the server through
     * sendLikeRequest, and later ones are sent only as chat LikeMessages.
     */
    private boolean firstLike = true;

    List<AudienceInfo> audienceList = new ArrayList<>();

    public static final String LIKE_TYPE = "like";
    public static final String APPLY_TYPE = "apply";
    public static final String GIFT_TYPE = "gift";
    public static final String DANMU_TYPE = "danmu";

    // 点赞时间控制
    private long lastLikeTime = 0;
    /**
     * Time of the first tap of a possible double tap in onHeartTap; it is reset to 0 after a like
     * so a third quick tap starts a new pair.
     */
    private long lastTapTime;

    /**
     * This activity is the callback, so messages that ChatHelper posts here are handled by
     * handleMessage on the thread that created the activity.
     */
    Handler handler = new Handler(this);
    private ChatMessageAdapter chatAdapter;
    private AudienceAdapter audienceAdapter;


    private ImageLoader imageLoader = ImageConfig.getImageLoader();
    private DisplayImageOptions displayOptions = ImageConfig.getDisplayOptions();

    /**
     * Values of Message.what; handleMessage dispatches 0 and 1, and only 0 adds a floating heart
     * for an incoming LikeMessage.
     */
    public static final int MSG_TYPE_0 = 0;
    public static final int MSG_TYPE_1 = 1;
    public static final int MSG_TYPE_2 = 2;
    public static final int MSG_TYPE_3 = 3;
    public static final int MSG_TYPE_4 = 4;
    public static final int MSG_TYPE_5 = 5;
    public static final int MSG_TYPE_6 = 6;
    public static final int MSG_TYPE_7 = 7;
    public static final int MSG_TYPE_8 = 8;

    private GiftPop giftPop;
    NEMediaPlayer player = new NEMediaPlayer();
    private Timer timer;

    /**
     * Counters kept from room messages in this activity. memberCount and likeCount start at zero,
     * not at the channelInfo figures first written to the same text views. contributionCount adds
     * up gift prices.
     */
    int memberCount;
    int likeCount;
    int contributionCount;

    LiveChannelInfo channelInfo;
    LiveApplyLXPop lxPop;
    ConfirmPopup flowerDialog;
    ConfirmPopup giftDialog;
    PopupWindowNormal normalPopup;
    KeepDataLocal dataStore;
    LiveConversationFragment conversationFragment;
    LiveChatFragment chatFragment;
    FragmentManager fragmentManager;
    private LiveContributionListPop contributionPop;
    private LiveSharePop sharePop;

    /**
     * Created and registered in initRoomViews, so they stay null when no room was opened; the
     * unregister helpers skip null.
     */
    private RemoveChatReceiver removeChatReceiver;
    private AddChatReceiver addChatReceiver;
    public static final String ACTION_REMOVE_CHAT_FRAGMENT = "remove_chat_fragment";
    public static final String ACTION_ADD_CHAT_FRAGMENT = "add_chat_fragment";
    private InputDialog inputDialog;
    private String roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.d(TAG, "on create");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        ButterKnife.bind(this);
        initTitleBar(true, "", 1);
        setTitleBarVisibility(8);

        context = this;

        // Registered before channelInfo is resolved, so it is in place both on the direct path and
        // on the openChannelOf path.
        ChatHelper.registerHandler(handler);
        // May be null; openRoom then falls back to the channel's RTMP pull URL.
        videoPath = getIntent().getStringExtra("videoPath");

        channelInfo = (LiveChannelInfo) getIntent().getSerializableExtra("liveChannelInfo");
        // The other callers' extras: the channel (NearLiveFragment) or only its host (LiveChatFragment).
        if (channelInfo == null) {
            channelInfo = (LiveChannelInfo) getIntent().getSerializableExtra("channelDetail");
        }
        // With neither extra present the room can't be built yet, so setup stops here and is left
        // to the request started by openChannelOf.
        if (channelInfo == null) {
            openChannelOf(getIntent().getStringExtra("userId"));
            return;
        }
        openRoom();
    }

    /** Sets the room up for channelInfo: its chat, its player and the host's date. */
    final void openRoom() {
        // An explicit videoPath extra takes priority over the channel's pull URL.
        if (videoPath == null) {
            videoPath = channelInfo.getRtmpPullUrl();
        }
        roomId = channelInfo.getRoomId();

        Log.d(TAG, "playType = " + playType);
        Log.d(TAG, "decodeType = " + decodeType);
        Log.d(TAG, "videoPath = " + videoPath);

        // 判断是否使用硬解码
        if (decodeType.equals("hardware")) {
            hardwareDecode = true;
        } else if (decodeType.equals("software")) {
            hardwareDecode = false;
        }
        // initRoomViews creates chatAdapter, giftPop and the fragments that onClick and
        // handleMessage use, so it runs before the click listeners are attached.
        initRoomViews();

        bindClickListeners();

        fetchMyEatInfo();

        videoUri = Uri.parse(videoPath);

        if (videoUri != null) {
            List<String> paths = videoUri.getPathSegments();
            String name = null;
            if (paths != null && !paths.isEmpty()) {
                name = paths.get(paths.size() - 1);
            }
        }

        bufferingView = findViewById(R.id.buffering_prompt);
        videoView = (NEVideoView) findViewById(R.id.video_view);
        videoView.setVideoScalingMode(3);
        // Live streams get buffer strategy 0 and anything else gets 1; with the fixed playType the
        // livestream branch is taken.
        if (playType.equals("livestream")) {
            videoView.setBufferStrategy(0);
        } else {
            videoView.setBufferStrategy(1);
        }
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setBufferingIndicator(bufferingView);
        // mediaType只用来设置直播点播
        videoView.setMediaType(playType);
        // true硬解码，false软解码
        videoView.setHardwareDecoder(hardwareDecode);
        // 是否在后台暂停
        videoView.setPauseInBackground(pauseInBackground);
        // 设置地址

        videoView.setVideoPath(videoPath);

        player.setLogLevel(8);

        videoView.requestFocus();
        // Playback starts here. A later completion or error comes back to onCompletion or onError,
        // and both end the activity.
        videoView.start();

        Log.d(TAG, "Version = " + player.getVersion());
    }

    /** Only the host is known: loads the host's channel; ChannelOfUserCallback opens it or its end. */
    private void openChannelOf(String userId) {
        showLoading();
        // Same request as fetchRoomInfo, but the target is the user id from the intent because
        // channelInfo is still null.
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "tty.netease.app.get");
        params.put("loginId", KeepDataLocal.getInstance(this).getData("loginId"));
        params.put("targetId", userId);
        params.put("token", KeepDataLocal.getInstance(this).getData("token"));
        NetworkTools.getInstance(this).request(new ChannelOfUserCallback(this), params);
    }

    private void initRoomViews() {
        // These receivers let other components open or close the private chat panel by broadcast;
        // onDestroy unregisters them.
        registerAddChatReceiver();
        registerRemoveChatReceiver();
        chatFragment = new LiveChatFragment();
        chatFragment.setListener(new ChatFragmentListener(this));
        fragmentManager = getSupportFragmentManager();

        dataStore = KeepDataLocal.getInstance(context);

        conversationFragment = new LiveConversationFragment();
        conversationFragment.setOnCloseClickListener(new CloseClickListener(this));
        conversationFragment.setListener(new ConversationListener(this));
        Bundle args = new Bundle();
        args.putString("archorId", channelInfo.getLoginId());
        conversationFragment.setArguments(args);


        // The conversation list is added to fl_chat on the back stack and then hidden in a second
        // commit. It exists but stays out of sight until iv_comunication shows it, and
        // showNewChatBadge relies on that hidden state.
        fragmentManager.beginTransaction()
                .add(R.id.fl_chat, conversationFragment).addToBackStack(null)
                .commit();

        fragmentManager.beginTransaction()
                .hide(conversationFragment)
                .commit();


        // Arrival notice carrying this user's grade in its extra. dispatchMessage raises
        // memberCount when such a notice arrives, and iv_close and onBackPressed send the matching
        // leave notice.
        InformationNotificationMessage msg = InformationNotificationMessage.obtain("来了");
        msg.setExtra(dataStore.getData("grade"));
        ChatHelper.sendMessage(msg);

        timer = new Timer();
        timer.schedule(new HeartbeatTask(), 1000, 1000 * HEARTBEAT_SECONDS);

        gift_con.init();
        iv_lx.setImageResource(R.drawable.live_apply_lx_icon);
        ll_lx.setVisibility(View.GONE);
        ll_gift_zc.setVisibility(View.VISIBLE);
        imageLoader.displayImage(channelInfo.getHead(), iv_head_icon, displayOptions);
        // These texts start from channelInfo; dispatchMessage later overwrites the member and like
        // texts with its own counters.
        tv_member_count.setText(channelInfo.getSight() + "人");
        tv_user_name.setText(channelInfo.getNick());
        tv_like_num.setText(channelInfo.getAliked() + "人点赞");
        chatAdapter = new ChatMessageAdapter();
        chatAdapter.setListener(new ChatAdapterListener(this));
        chatListView.setAdapter(chatAdapter);
        // Cleared before being handed to the adapter; dispatchMessage later refills this same list
        // object in place instead of replacing it.
        audienceList.clear();
        audienceAdapter = new AudienceAdapter(context, audienceList);
        rv_audience.setItemAnimator(new DefaultItemAnimator());
        rv_audience.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rv_audience.setAdapter(audienceAdapter);
        audienceAdapter.setListener(new AudienceClickListener(this));
        giftPop = new GiftPop(this);
        giftPop.setListener(new GiftPopListener(this));
        fetchFollowState();
        // A local notice placed first in the chat list; it is added to the adapter only and not
        // sent to the room.
        WarningMessage warningMessage = new WarningMessage("", "温馨提示：健康交友，涉及色情、低俗、暴力等内容将被封停账号，文明交友，从我做起！" +
                "想快速提升房间人气？上热门？快把直播分享到朋友圈、微博、好友群吧！");
        chatAdapter.addMessage(warningMessage);
    }

    private void bindClickListeners() {
        // Wires the 11 views that onClick switches on by id; a new case in onClick needs a
        // listener here as well.
        iv_chat.setOnClickListener(this);
        iv_gift.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        rl_heart_layout.setOnClickListener(this);
        iv_head_icon.setOnClickListener(this);
        tv_follow.setOnClickListener(this);
        iv_lx.setOnClickListener(this);
        tv_zc.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        ll_contribution.setOnClickListener(this);
        iv_comunication.setOnClickListener(this);
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        // Of the four events registered in onResume, only new and offline messages reach a refresh
        // here; the delivery and read acks fall to default.
        switch (event.getEvent()) {
            case EventNewMessage: {
                // When no EaseUI activity is in the foreground, the new message is also handed to
                // the notifier; the refresh below runs in both cases.
                if (!EaseUI.getInstance().hasForegroundActivies()) {
                    EMMessage message = (EMMessage) event.getData();
                    // in background, do not refesh UI, notify it in notification bar
                    EaseUI.getInstance().getNotifier().onNewMsg(message);
                }
                refreshChatUi();
                break;
            }

            case EventOfflineMessage: {
                refreshChatUi();
                break;
            }
            case EventConversationListChanged: {
                refreshChatUi();
                break;
            }

            default:
                break;
        }
    }

    private void refreshChatUi() {
        // runOnUiThread runs UiRunnable on the main thread, directly if the caller is already on
        // it.
        runOnUiThread(new UiRunnable(this));
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "NEVideoPlayerActivity onStop");

        super.onStop();
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "NEVideoPlayerActivity onPause");

        if (pauseInBackground) {
            videoView.pause();
        }
        // Paired with the registration in onResume, so chat events reach onEvent only while this
        // activity is resumed.
        EMChatManager.getInstance().unregisterEventListener(this);

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "NEVideoPlayerActivity onDestroy");
        unregisterRemoveChatReceiver();
        unregisterAddChatReceiver();
        // timer exists only after initRoomViews; cancelling it stops further heartbeats and the
        // fetchRoomInfo calls they make.
        if (timer != null) {
            timer.cancel();
        }
        // Swaps the ChatHelper callback for ExitCallback before the player is released.
        clearChatCallbacks();
        if (videoView != null) {
            videoView.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "NEVideoPlayerActivity onStart");

        super.onStart();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "NEVideoPlayerActivity onResume");
        danmuView.setRunning(false);
        if (pauseInBackground && !videoView.isPlaying()) {
            videoView.start();
        }
        // Registration is redone on every resume because onPause removes it.
        EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventDeliveryAck, EMNotifierEvent.Event.EventReadAck});

        super.onResume();
    }

    @Override
    protected void onRestart() {
        Log.d(TAG, "NEVideoPlayerActivity onRestart");

        super.onRestart();
    }

    /**
     * Runs on the Timer's own thread. The UI part is posted to the main thread, while
     * fetchRoomInfo is called directly from the timer thread.
     */
    class HeartbeatTask extends TimerTask {

        private HeartbeatTask() {
        }

        @Override
        public void run() {
            runOnUiThread(new HeartbeatUiRunnable(this));
            fetchRoomInfo();
        }
    }


    private void clearChatCallbacks() {
        ChatHelper.setCallback(new ExitCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_icon: {
                LiveUserInfoPop pop = new LiveUserInfoPop(context);
                // iv_close serves as the anchor view for this popup, as it does for the other
                // popups in this activity.
                pop.showForUser(iv_close, channelInfo.getLoginId());
                pop.setActionListener(new UserInfoPopListener(this));
                break;
            }

            case R.id.rl_heart_layout:
                onHeartTap();
                break;

            case R.id.iv_chat: {
                showInputDialog();
                break;
            }

            case R.id.iv_comunication:
                // The badge is cleared before the list is shown, because showNewChatBadge sets it
                // only while the list is hidden.
                hideNewChatBadge();
                showConversation();
                break;

            case R.id.iv_lx: {
                // A new popup is built on each tap and stored in lxPop, replacing the previous
                // reference.
                lxPop = new LiveApplyLXPop(context);
                lxPop.showAt(iv_close, channelInfo.getLoginId());
                lxPop.setApplyListener(new LxPopListener(this));
            }
            break;
            case R.id.iv_share:
                showSharePop();
                break;
            case R.id.tv_zc: {
                // Disabled on the first tap to block repeated sends; nothing in this method
                // enables it again.
                tv_zc.setEnabled(false);
                // Built-in gift with id 100 and price 2. updateContribution recognises id 100 and
                // rebuilds the same gift, and sendGratuityRequest charges price × 10 = 20.
                GiftInfo gift = new GiftInfo();
                gift.setTag("zc");
                gift.setName("抛媚眼");
                gift.setPrice(2);
                gift.setGiftId(100);
                gift.setGiftImg(R.drawable.pmy_gif);
                // Once "livePayTipIsChecked" is true in prefs the request goes out directly;
                // otherwise PayTipPop asks first and carries the gift on.
                if ((Boolean) PrefsUtil.get(context, "livePayTipIsChecked", false)) {
                    sendGratuityRequest(gift);
                } else {
                    showPayTip(gift);
                }
            }
            break;
            case R.id.iv_gift: {
                showGiftPop();
                break;
            }
            case R.id.iv_close: {
                // Leave notice with the user's grade, matching the arrival sent in initRoomViews;
                // it is sent before finish.
                InformationNotificationMessage msg = InformationNotificationMessage.obtain("走了");
                msg.setExtra(dataStore.getData("grade"));
                ChatHelper.sendMessage(msg);
                finish();
                break;
            }
            case R.id.tv_follow:
                followAnchor(channelInfo.getLoginId());

                break;
            case R.id.ll_contribution:
                // contributionPop needs a channel to list, so nothing opens without channelInfo.
                if (channelInfo != null) {
                    contributionPop = new LiveContributionListPop(context, iv_close, channelInfo);
                    contributionPop.showAt(iv_close);
                }
                break;
        }
    }

    void showUserInfoPop(String targetId) {
        LiveUserInfoPop pop = new LiveUserInfoPop(context);
        pop.showForUser(iv_close, targetId);
        pop.setActionListener(new UserInfoCallback(this));
    }

    final void showNewChatBadge() {
        // 会话列表隐藏时才显示新消息提醒
        if (conversationFragment.isHidden()) {
            iv_new_chat_msg.setVisibility(View.VISIBLE);
        }
    }

    private void hideNewChatBadge() {
        iv_new_chat_msg.setVisibility(View.GONE);
    }


    private void registerAddChatReceiver() {
        addChatReceiver = new AddChatReceiver();
        IntentFilter intentFilter = new IntentFilter(ACTION_ADD_CHAT_FRAGMENT);
        registerReceiver(addChatReceiver, intentFilter);
    }

    private void registerRemoveChatReceiver() {
        removeChatReceiver = new RemoveChatReceiver();
        IntentFilter intentFilter = new IntentFilter(ACTION_REMOVE_CHAT_FRAGMENT);
        registerReceiver(removeChatReceiver, intentFilter);

    }


    private void unregisterRemoveChatReceiver() {
        if (removeChatReceiver != null) {
            unregisterReceiver(removeChatReceiver);
        }
    }

    private void unregisterAddChatReceiver() {
        if (addChatReceiver != null) {
            unregisterReceiver(addChatReceiver);
        }
    }


    final void showChatFragment(String targetId) {

        // Fragment arguments can't be replaced while the fragment is added. So a chat that is
        // already shown is removed, and the removal is executed at once, before new arguments are
        // set. The same LiveChatFragment instance is reused for each target.
        if (chatFragment.isAdded()) {
            fragmentManager.beginTransaction()
                    .remove(chatFragment)
                    .commit();
            fragmentManager.executePendingTransactions();
        }
        Bundle args = new Bundle();
        args.putString("userId", targetId);
        chatFragment.setArguments(args);
        // Added without the back stack, so onBackPressed and RemoveChatReceiver remove it by hand.
        fragmentManager.beginTransaction()
                .add(R.id.fl_chat, chatFragment)
                .commit();
    }

    private void showConversation() {
        fragmentManager.beginTransaction()
                .show(conversationFragment)
                .commit();
    }

    final void hideConversation() {
        fragmentManager.beginTransaction()
                .hide(conversationFragment)
                .commit();
    }

    private void showSharePop() {
        sharePop = new LiveSharePop(this, channelInfo);
        sharePop.showAtBottom(iv_close);
    }

    final void showGiftPop() {
        giftPop.showAt(iv_close, channelInfo.getLoginId());
    }

    private void onHeartTap() {

        // Two taps within 300 ms make a like. E.g. a tap at t=1000 stores 1000; a tap at t=1200
        // gives 200 ≤ 300, so sendLike runs and lastTapTime becomes 0. A third tap at t=1250 then
        // gives 1250 > 300 and only starts a new pair.
        if (System.currentTimeMillis() - lastTapTime > 300) {
            lastTapTime = System.currentTimeMillis();
        } else {
            lastTapTime = System.currentTimeMillis();
            sendLike();
            lastTapTime = 0;
        }
    }

    private void sendLike() {
        // A heart floats on every double tap, even when canSendLike holds back the request or chat
        // message.
        mHeartLayout.addHeart();
        if (canSendLike()) {
            if (firstLike) {
                sendLikeRequest();
                firstLike = false;
            } else {
                LikeMessage likeMessage = new LikeMessage(LIKE_TYPE, "赞了");
                likeMessage.setExtra(dataStore.getData("grade"));
                ChatHelper.sendMessage(likeMessage);
            }
        }
    }

    void showPayTip(final GiftInfo gift) {
        PayTipPop pop = new PayTipPop(context);
        pop.setup();
        // The gift travels with the confirm listener; the dismiss listener is given only the
        // activity.
        pop.setConfirmListener(new PayTipConfirmListener(this, gift));
        pop.setOnDismissListener(new PayTipDismissListener(this));
        pop.showAt(iv_close);
    }



    void sendGratuityRequest(final GiftInfo gift) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "tty.gratuity.send");
        params.put("loginId", userStore.getData("loginId"));
        params.put("token", userStore.getData("token"));
        params.put("chlType", "yep");

        params.put("targetId", channelInfo.getLoginId());
        params.put("businessType", "giving");
        params.put("givingName", "zc");
        // The amount is the gift price times 10, as text; the built-in price-2 gift becomes "20".
        params.put("amount", "" + gift.getPrice() * 10);
        params.put("remark", "remark");

        // Sent with "2.0.0" as the extra request argument. GratuityCallback receives the gift so
        // handleGratuityResult can follow up with it.
        NetworkTools.getInstance(context).request(new GratuityCallback(this, gift), params, "2.0.0");
    }



    public void fetchMyEatInfo() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "tty.myeat.netease.get");
        params.put("loginId", userStore.getData("loginId"));
        params.put("targetId", channelInfo.getLoginId());

        NetworkTools.getInstance(context).request(new MyEatCallback(this), params);
    }




    void applyLx(LastEatInfo info) {
        showLoading();
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "tty.applicant.req");
        params.put("loginId", userStore.getData("loginId"));
        params.put("token", userStore.getData("token"));
        params.put("eatId", "" + info.getId());
        // loc joins the stored "jd" and "wd" values with a comma, in that order.
        params.put("loc", locationStore.getData("jd") + ","
                + locationStore.getData("wd"));
        params.put("chlTypes", "yep");

        // The eat record's id identifies the application; ApplicantCallback handles the reply.
        NetworkTools.getInstance(getActivityContext()).request(new ApplicantCallback(this), params);
    }

    void handleGratuityResult(String result, GiftInfo gift) throws JSONException {
        JSONObject jsResult = new JSONObject(result);

        // checkLogin turns the reply into a map that is read below by its "code" and "message"
        // keys.
        Map data = JsonResolver.getInstance(context).checkLogin(
                jsResult);

        // Code 9000 goes on to queryMemberInfo with the same gift. 10000 and 10019 both lead to
        // the recharge prompt. Any other code shows the server's message as a short toast.
        if (data.get("code").equals("9000")) {
            queryMemberInfo(gift);
        } else if ("10000".equals(data.get("code"))
                || "10019".equals(data.get("code"))) {
            showRechargePopup();
        } else {
            Toast.makeText(context, data.get("message") + "", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void checkFriend(final String targetId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "tty.friend.check");
        params.put("loginId", dataStore.getData("loginId"));
        params.put("token", dataStore.getData("token"));
        params.put("targetId", targetId);
        // FriendCheckCallback is given the target id along with this activity.
        NetworkTools.getInstance(context).request(new FriendCheckCallback(this, targetId), params);
    }

    public void sendGratuity(String to) {
        showLoading();
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "tty.gratuity.send");
        params.put("loginId", dataStore.getData("loginId"));
        params.put("token", dataStore.getData("token"));
        params.put("chlType", "yep");
        params.put("targetId", to);
        // Fixed amount "100". The target is the user id passed in, which need not be the host,
        // unlike sendGratuityRequest.
        params.put("amount", "100");
        params.put("remark", "remark");
        NetworkTools.getInstance(this).request(new GratuityCallbackPlain(this, to), params);
    }

    final void showFlowerDialog(final String targetId) {

        flowerDialog = new ConfirmPopup(NEVideoPlayerActivity.this, new FlowerSendListener(this, targetId), "送TA朵鲜花表示诚意吧(10个U币)");

        flowerDialog.showAtLocation(iv_close, Gravity.CENTER, 0, 0);
    }

    final void showGiftDialog() {
        giftDialog = new ConfirmPopup(NEVideoPlayerActivity.this, new GiftSendListener(this), "送个礼物表示诚意吧(≥10U币)");

        giftDialog.showAtLocation(iv_close, Gravity.CENTER, 0, 0);
    }

    final void showRechargePopup() {
        normalPopup = new PopupWindowNormal(context);
        normalPopup.setTitle("充值");
        normalPopup.setMessage("优侣币不足，是否充值？");
        // RechargeListener handles the answer to the recharge question.
        normalPopup.setListener(new RechargeListener(this));
        normalPopup.showAt(iv_close);
    }

    private void fetchFollowState() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "tty.memberinfo.follow.get");
        params.put("loginId", dataStore.getData("loginId"));
        params.put("token", dataStore.getData("token"));
        params.put("targetId", channelInfo.getLoginId());
        // FollowStateCallback receives the follow state for the host of channelInfo.
        NetworkTools.getInstance(context).request(new FollowStateCallback(this), params);
    }

    private void queryMemberInfo(final GiftInfo gift) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "tty.memberinfo.get");
        params.put("loginId", dataStore.getData("loginId"));
        // Reached after a 9000 gratuity result; the gift travels with MemberInfoCallback.
        NetworkTools.getInstance(context).request(new MemberInfoCallback(this, gift), params);
    }

    void sendGiftMessage(GiftInfo gift, String grade) {
        // The gift id is passed as text, matching the numeric ids that updateContribution looks
        // up; e.g. the built-in gift gives "100".
        GiftMessage giftMessage = new GiftMessage("" + gift.getGiftId(), "送了一个" + gift.getName());
        giftMessage.setExtra(grade);
        giftMessage.setUserInfo(ChatHelper.getUserInfo());
        ChatHelper.sendMessage(giftMessage);
    }

    private void followAnchor(final String loginId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "tty.follow.alike");
        params.put("loginId", userStore.getData("loginId"));
        params.put("token", userStore.getData("token"));
        params.put("targetId", loginId);
        // The target is the login id passed in; onClick passes the host's id.
        NetworkTools.getInstance(context).request(new FollowCallback(this), params);
    }




    private void showInputDialog() {

        // Top and bottom bars are hidden while the input dialog is open.
        live_top_layout.setVisibility(View.GONE);
        ll_live_bottom_layout.setVisibility(View.GONE);
        inputDialog = new InputDialog(this, R.style.inputdialog, this);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = inputDialog.getWindow().getAttributes(); // 获取对话框当前的参值
        p.width = d.getWidth(); // 宽度设置为屏幕
        inputDialog.getWindow().setAttributes(p); // 设置生效
        inputDialog.setCancelable(true);
        inputDialog.show();

        // Both listeners are attached after show() and are given this activity.
        inputDialog.setOnDismissListener(new InputDismissListener(this));
        inputDialog.setSendListener(new InputSendListener(this));
    }

    final void sendBarrage(final String text) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method",
                "tty.barrage.send");
        params.put("loginId",
                userStore.getData("loginId"));
        params.put("token",
                userStore.getData("token"));
        params.put("chlType", "yep");
        params.put("targetId", channelInfo.getLoginId());
        params.put("profitStatus", "barrage");
        // remark carries the typed text to the server, and BarrageCallback is given the same text.
        params.put("remark", text);
        NetworkTools.getInstance(context).request(new BarrageCallback(this, text), params);
    }

    final void sendDanmuMessage(String text) {
        // Typed DANMU_TYPE, so dispatchMessage sends it to danmuView instead of the chat list.
        DanmuMessage message = new DanmuMessage(DANMU_TYPE, text);
        message.setExtra(BaseActivity.userStore.getData("grade"));
        ChatHelper.sendMessage(message);
    }

    final void sendTextMessage(String msg) {
        // TextMessage matches none of the special branches in dispatchMessage, so it lands in the
        // chat list.
        TextMessage textMessage = TextMessage.obtain(msg);
        textMessage.setExtra(BaseActivity.userStore.getData("grade"));
        ChatHelper.sendMessage(textMessage);
    }


    @Override

    public boolean handleMessage(Message msg) {
        // Cases 0 and 1 dispatch the same way; what is passed on so dispatchMessage can add a
        // heart for likes under 0 only.
        switch (msg.what) {
            case MSG_TYPE_0:
                dispatchMessage((MessageContent) msg.obj, msg.what);
                break;
            case MSG_TYPE_1:
                dispatchMessage((MessageContent) msg.obj, msg.what);
                break;
        }

        // Runs for any what value, including those not dispatched, and scrolls to getCount() - 1,
        // the newest row.
        chatAdapter.notifyDataSetChanged();
        chatListView.smoothScrollToPosition(chatAdapter.getCount() - 1);

        // Returning false lets Handler also call its own handleMessage, which a plain Handler
        // leaves empty.
        return false;
    }

    private void dispatchMessage(MessageContent messageContent, int what) {
        if (messageContent instanceof InformationNotificationMessage) {

            // memberCount moves by one for each arrival or leave notice, and only arrivals are
            // listed in chat. E.g. two arrivals then one leave show 1人.
            if ("来了".equals(((InformationNotificationMessage) messageContent).getMessage())) {

                tv_member_count.setText((++memberCount) + "人");
                chatAdapter.addMessage(messageContent);
            } else if ("走了".equals(((InformationNotificationMessage) messageContent).getMessage())) {

                tv_member_count.setText((--memberCount) + "人");
            }
        } else if (messageContent instanceof LikeMessage) {
            if (what == MSG_TYPE_0) {
                mHeartLayout.addHeart();
            }
            // Only likes whose content is 点亮了 raise likeCount and appear in chat; the 赞了 likes
            // sent by sendLike only float a heart.
            if ("点亮了".equals(((LikeMessage) messageContent).getContent())) {
                tv_like_num.setText((++likeCount) + "人点赞");
                chatAdapter.addMessage(messageContent);
            }
        } else if (messageContent instanceof GiftMessage) {
            GiftMessage giftMessage = (GiftMessage) messageContent;
            GiftAnimHelper.getInstance(this).show(gift_con, giftMessage, iv_anim);
            updateContribution(giftMessage);
            chatAdapter.addMessage(messageContent);
        } else if (messageContent instanceof CommandMessage) {
            LogUtil.d("观众接收CommandMessage");
            CommandMessage commandMessage = (CommandMessage) messageContent;
            // update_audience carries a JSON array of AudienceInfo. The list is cleared and
            // refilled in place, so the object given to the adapter stays the same.
            if ("update_audience".equals(commandMessage.getName())) {
                String jsonAudienceList = commandMessage.getData();
                audienceList.clear();
                List<AudienceInfo> audiences = new Gson().fromJson(jsonAudienceList, new TypeToken<List<AudienceInfo>>() {
                }.getType());
                audienceList.addAll(audiences);
                audienceAdapter.notifyDataSetChanged();
            }
        } else if (messageContent instanceof LXMessage) {
            LXMessage lxMessage = (LXMessage) messageContent;
            // A "release" shows the ll_lx panel and runs the marquee for 5 cycles; the message is
            // listed in chat whatever its type.
            if ("release".equals(lxMessage.getType())) {
                ll_lx.setVisibility(View.VISIBLE);
                tv_marquee.setCircleTimes(5);
                tv_marquee.start();
            }
            chatAdapter.addMessage(messageContent);
        } else if (messageContent instanceof DanmuMessage) {
            DanmuMessage danmuMessage = (DanmuMessage) messageContent;
            String type = danmuMessage.getType();
            // Danmu of any other type are dropped; danmu are never added to the chat list.
            if (DANMU_TYPE.equals(type)) {
                showDanmu(danmuMessage);
            }
        } else if (messageContent != null) {
            chatAdapter.addMessage(messageContent);
        }
    }

    private void showDanmu(DanmuMessage danmuMessage) {
        UserInfo userInfo = danmuMessage.getUserInfo();
        Danmu danmu = new Danmu();
        // Needs the sender's UserInfo, with a portrait URI, set on the message.
        danmu.setHeaderUrl(userInfo.getPortraitUri().toString());
        danmu.setUserName(userInfo.getName());
        danmu.setInfo(danmuMessage.getContent());
        danmuView.addDanmu(danmu);
    }

    private void updateContribution(GiftMessage giftMessage) {
        String type = giftMessage.getType();
        GiftInfo giftInfo = null;
        int gitfId;
        try {
            // The gift message type holds the numeric gift id; a non-numeric type leaves the total
            // unchanged.
            gitfId = Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return;
        }
        // Ids resolve three ways. 100 is the built-in gift with price 2, ids below 8 are looked up
        // in GiftPop.giftMap, and larger ids index GiftPop.giftList starting from id 8. E.g. id 10
        // reads giftList[2] when the list has at least 3 entries; an unmatched id is skipped.
        if (gitfId == 100) {
            giftInfo = new GiftInfo();
            giftInfo.setTag("zc");
            giftInfo.setName("抛媚眼");
            giftInfo.setPrice(2);
            giftInfo.setGiftId(100);
            giftInfo.setGiftImg(R.drawable.pmy_gif);
        } else if (gitfId < 8) {
            giftInfo = GiftPop.giftMap.get(gitfId);
        } else if (gitfId - 8 < GiftPop.giftList.size()) {
            giftInfo = GiftPop.giftList.get(gitfId - 8);
        }
        if (giftInfo == null) {
            return;
        }
        // E.g. two built-in gifts raise the total from 0 to 4, shown as "魅力值 4".
        contributionCount += giftInfo.getPrice();
        tv_contribution_count.setText("魅力值 " + contributionCount);
    }

    private boolean canSendLike() {
        boolean sent = false;
        // At most one like per 1000 ms. E.g. the first call stores the current time t and returns
        // true; a call at t+600 returns false without updating; a call at t+1000 returns true and
        // stores t+1000.
        if (0 == lastLikeTime) {
            sent = true;
            lastLikeTime = System.currentTimeMillis();
        } else {
            long now = System.currentTimeMillis();
            if (now >= lastLikeTime + 1000) {
                lastLikeTime = now;
                sent = true;
            }
        }
        return sent;
    }


    final void joinChatRoom() {

        // Uses the roomId saved by openRoom; JoinRoomCallback handles the join result.
        ChatHelper.joinChatRoom(roomId, new JoinRoomCallback(this));

    }

    private void fetchRoomInfo() {
        Map<String, String> params = new HashMap<String, String>();
        // Called from the heartbeat timer thread every 30 s, for the host of channelInfo.
        params.put("method", "tty.netease.app.get");
        params.put("loginId", dataStore.getData("loginId"));
        params.put("targetId", channelInfo.getLoginId());
        params.put("token", dataStore.getData("token"));
        NetworkTools.getInstance(context).request(new RoomInfoCallback(this), params);
    }

    private void sendLikeRequest() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "tty.netease.click.alike");
        params.put("loginId", dataStore.getData("loginId"));
        params.put("token", dataStore.getData("token"));
        // The stream is identified by the channel's cid rather than the host id.
        params.put("cid", channelInfo.getCid());
        NetworkTools.getInstance(context).request(new LikeClickCallback(this), params);
    }

    @Override
    public void onCompletion(NELivePlayer neLivePlayer) {
        // finish comes before LiveEndActivity starts, so this screen does not stay underneath it.
        finish();
        startLiveEndActivity();
    }

    @Override
    public boolean onError(NELivePlayer neLivePlayer, int i, int i1) {
        finish();
        startLiveEndActivity();
        // true marks the error as handled after the same exit as onCompletion.
        return true;
    }

    void startLiveEndActivity() {
        Intent intent = new Intent(context, LiveEndActivity.class);
        // likeCount is this activity's counter of counted likes, not the channel's liked figure.
        intent.putExtra("likeCount", likeCount);
        intent.putExtra("liveChannelInfo", channelInfo);
        intent.putExtra("type", "pull");
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back unwinds one layer at a time: the input dialog, then an open private chat, then the
        // conversation list, and only then the room itself.
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
        } else if (conversationFragment.isVisible()) {
            if (chatFragment.isAdded()) {
                fragmentManager.beginTransaction()
                        .remove(chatFragment)
                        .commit();
            } else {
                hideConversation();
            }
        } else {
            // The player is released and the leave notice sent before finish, matching the
            // iv_close path.
            videoView.release();
            InformationNotificationMessage msg = InformationNotificationMessage.obtain("走了");
            msg.setExtra(dataStore.getData("grade"));
            ChatHelper.sendMessage(msg);
            finish();
        }
    }

    private class RemoveChatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Removes chatFragment from fl_chat in one commit; showChatFragment can add it again
            // later.
            fragmentManager.beginTransaction().remove(chatFragment).commit();
        }
    }

    private class AddChatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The broadcast's targetId extra names the user to chat with; showChatFragment resets
            // the fragment for that user.
            String userId = intent.getStringExtra("targetId");
            showChatFragment(userId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI, which the share SDK uses to complete its share
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
