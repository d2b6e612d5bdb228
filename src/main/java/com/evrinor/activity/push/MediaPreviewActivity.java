/*
 * Runs the broadcaster's side of a live room: capture and push through lsMediaCapture, plus the
 * chat overlay. onCreate works in a fixed order: copy mix-audio assets, create lsMediaCapture at
 * 640x480, fill liveParaCtx in initLiveParams, inflate and bind the layout, start the OpenGL
 * preview, then call initLiveStream with the "mediaPath" extra, whose result sets streamReady, the
 * gate for startLiveStreaming. Capture events return through handleMessage(int, Object). Chat-room
 * messages reach uiHandler, then handleMessage(Message) and handleChatMessage, which keep the
 * audience, like and contribution counters. A Timer refreshes room data every 30 seconds, and
 * onDestroy releases capture according to liveStarted and previewStarted.
 */
package com.evrinor.activity.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.LSMediaCapture.lsMediaCapture;
import com.netease.LSMediaCapture.lsMessageHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;
import com.evrinor.R;
import com.evrinor.adapter.AudienceAdapter;
import com.evrinor.adapter.ChatMessageAdapter;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.AudienceInfo;
import com.evrinor.bean.Danmu;
import com.evrinor.bean.GiftInfo;
import com.evrinor.data.KeepDataLocal;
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
import com.evrinor.utils.LogUtil;
import com.evrinor.utils.PrefsUtil;
import com.evrinor.utils.ToastUtils;
import com.evrinor.widget.ChatUserPop;
import com.evrinor.widget.ConfirmPopup;
import com.evrinor.widget.DanmuView;
import com.evrinor.widget.FaceFilterPop;
import com.evrinor.widget.GiftLayout;
import com.evrinor.widget.GiftPop;
import com.evrinor.widget.HeartLayout;
import com.evrinor.widget.InputDialog;
import com.evrinor.widget.LiveContributionListPop;
import com.evrinor.widget.LiveLxTipPop;
import com.evrinor.widget.LiveReleaseLXPop;
import com.evrinor.widget.LiveSharePop;
import com.evrinor.widget.LiveUserInfoPop;
import com.evrinor.widget.LoadingDialog;
import com.evrinor.widget.MarqueeTextView;
import com.evrinor.widget.MixAudioDialog;
import com.evrinor.widget.NetWorkInfoDialog;
import com.evrinor.widget.PopupWindowNormal;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

import jp.co.cyberagent.android.gpuimage.GPUImageFaceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Camera preview and live stream push for the broadcaster.
 */
public class MediaPreviewActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, SeekBar.OnSeekBarChangeListener, EMEventListener, lsMessageHandler {

	public static final int mediaTypeA = 0;
	public static final int mediaTypeB = 1;
	public static final int codeC = 0;
	public static final int codeD = 1;
	public static final int codeE = 2;
	public static final int codeF = 0;
	public static final int codeG = 1;
	public static final int codeH = 2;
	public static final int codeI = 4;
	public static final int codeJ = 8;
	public static final int codeK = 16;
	public static final int codeL = 32;
	public static final int codeM = 6;
	public static final int codeN = 2;
	/**
	 * Compared with LXMessage.getType() in handleChatMessage; a match scrolls the marquee for
	 * three cycles.
	 */
	public static final String releaseType = "release";//连麦下麦消息的类型
	/**
	 * Written into each outgoing DanmuMessage by sendDanmu and checked on incoming ones, so only
	 * messages carrying this exact type reach showDanmu.
	 */
	public static final String danmuType = "danmu";
	/**
	 * Intent action for ChatFragmentRemoveReceiver; it is registered in initChatUi and
	 * unregistered in onDestroy.
	 */
	public static final String removeChatFragmentAction = "remove_chat_fragment";
	private static final String TAG = "NeteaseLiveStream";
	/**
	 * Broadcasts with this action must carry a "targetId" extra, which becomes the chat fragment's
	 * "userId" argument.
	 */
	public static final String addChatFragmentAction = "add_chat_fragment";
	public static final int defaultCount = 30;
	public static final int stateOff = 0;
	public static final int stateOn = 1;
	public static final int levelZero = 0;
	public static final int levelOne = 1;
	public static final int levelTwo = 2;
	public static final int levelThree = 3;
	public static final int indexZero = 0;
	public static final int indexOne = 1;
	public static final int indexTwo = 2;
	public static final int codeO = 0;
	public static final int codeP = 1;
	public static final int codeQ = 0;
	public static final int codeR = 1;
	public static final int codeS = 2;
	public static final int codeT = 3;
	public static final int codeU = 4;
	public static final int codeV = 0;
	public static final int codeW = 1;
	public static final int codeX = 0;
	public static final int codeY = 1;
	public static final int codeZ = 2;

	private Button mixAudioBtn;
	private ImageButton switchBtn;
	private ImageButton networkInfoBtn;
	LiveConversationFragment conversationFragment; //会话列表碎片
	LiveChatFragment chatFragment; //聊天碎片
	FragmentManager fragmentManager; //碎片管理器
	private ChatFragmentRemoveReceiver chatRemoveReceiver;
	private ChatFragmentAddReceiver chatAddReceiver;
	private ChatMessageAdapter chatAdapter; //自定义聊天室消息适配器
	private AudienceAdapter audienceAdapter; //自定义观众适配器
	LiveChannelInfo channelInfo; //直播频道信息
	/**
	 * Scheduled in initChatUi and cancelled at the start of onDestroy; its task runs on the
	 * Timer's own thread, not the UI thread.
	 */
	private Timer refreshTimer;
	/**
	 * Moved by one for each join or leave notice in handleChatMessage, and reported as "sight" by
	 * updateLiveStatus.
	 */
	int audienceCount; //观众数
	int likeCount; //点赞数
	/**
	 * Running sum of gift prices shown after "魅力值"; see updateGiftCount.
	 */
	int contributionCount; //总贡献数
	private String roomId; //聊天室的ID
	PopupWindowNormal closePop; //关闭直播确认弹窗
	PopupWindowNormal rechargePop; //充值提示框
	private GiftPop giftPop; //礼物弹窗
	ConfirmPopup followDialog; //关注确认弹窗
	ConfirmPopup flowerDialog; //送花确认弹窗
	/**
	 * Receives the statistics bundles built for capture event 35.
	 */
	private Handler cameraHandler; //消息分发处理
	private LiveSurfaceView surfaceView; //相机预览视图
	private OpenGLSurfaceView glSurfaceView;
	int totalContribution; //主播获取到的总贡献值
	private LiveSharePop sharePop; //分享弹窗
	LiveLxTipPop lxTipPop; //连麦引导弹窗
	private LiveContributionListPop contributionPop;
	/**
	 * Worker thread started by openCameraAndWait; after the open attempt it stays inside
	 * Looper.loop.
	 */
	private Thread cameraThread;
	Looper looper;
	/**
	 * Assigned only through openCameraAndWait and cleared by releaseCamera.
	 */
	Camera camera;
	private float pinchDistance;
	private MsgReceiver msgReceiver;
	private audioMixVolumeMsgReceiver mixVolumeReceiver;
	KeepDataLocal keepDataLocal;
	private LoadingDialog loadingDialog;
	private InputDialog inputDialog;
	private ConnectivityManager connectivityManager;
	private NetworkInfo networkInfo;
	private NetworkChangeReceiver networkReceiver;
	private AudioManager audioManager;
	private int mixIntensity;
	Context context; //当前上下文
	/**
	 * onCreate fixes these at 640x480, and initLiveParams tests for exactly that pair.
	 */
	private int videoWidth; //采集分辨率
	private int videoHeight;
	@Bind(R.id.lv_chat_list)
	ListView chatListView; //聊天室列表
	@Bind(R.id.danmuView)
	DanmuView danmuView; //弹幕布局
	private Intent netInfoIntent;
	private String mediaPath = null;
	private String graffitiPath; //涂鸦的路径
	private Bitmap bitmap;  //涂鸦的bitmap
	private String waterMarkPath; //水印的路径
	@Bind(R.id.fl_chat)
	FrameLayout fl_chat; //聊天碎片容器
	@Bind(R.id.gift_con)
	GiftLayout gift_con;
	@Bind(R.id.iv_anim)
	ImageView iv_anim;
	@Bind(R.id.iv_chat)
	ImageView iv_chat;
	@Bind(R.id.iv_close)
	ImageView iv_close; //关闭直播按钮
	@Bind(R.id.iv_comunication)
	ImageView iv_comunication; //消息中心入口
	@Bind(R.id.iv_gift)
	ImageView iv_gift; //美颜按钮
	@Bind(R.id.iv_head_icon)
	RoundedImageView iv_head_icon; //头像
	@Bind(R.id.iv_lx)
	ImageView iv_lx; //连麦或管理员弹窗按钮
	@Bind(R.id.iv_new_chat_msg)
	ImageView iv_new_chat_msg; //有新消息时的提示红点
	@Bind(R.id.iv_new_msg)
	ImageView iv_new_msg; //有连麦申请时的提示
	@Bind(R.id.iv_open_flash)
	ImageView iv_open_flash; //闪光灯按钮
	@Bind(R.id.iv_share)
	ImageView iv_share; //分享按钮
	@Bind(R.id.iv_switch_camera)
	ImageView iv_switch_camera; //切换摄像头按钮
	@Bind(R.id.live_top_layout)
	LinearLayout live_top_layout; //直播顶部布局
	@Bind(R.id.ll_contribution)
	LinearLayout ll_contribution; //贡献展示
	@Bind(R.id.ll_live_bottom_layout)
	LinearLayout ll_live_bottom_layout; //直播底部布局
	@Bind(R.id.ll_open_flash)
	LinearLayout ll_open_flash; //闪光灯布局
	@Bind(R.id.ll_switch_camera)
	LinearLayout ll_switch_camera; //切换摄像头布局
	@Bind(R.id.heart_layout)
	HeartLayout mHeartLayout; //点赞图片布局
	@Bind(R.id.rv_audience)
	RecyclerView rv_audience; //最新观众列表
	@Bind(R.id.tv_contribution_count)
	TextView tv_contribution_count; //贡献数量
	@Bind(R.id.tv_delay_time)
	TextView tv_delay_time;
	@Bind(R.id.tv_follow)
	TextView tv_follow; //关注
	@Bind(R.id.tv_like_num)
	TextView tv_like_num; //点赞数
	@Bind(R.id.tv_marquee)
	MarqueeTextView tv_marquee; //跑马灯
	@Bind(R.id.tv_member_count)
	TextView tv_member_count; //观看人数
	@Bind(R.id.tv_user_name)
	TextView tv_user_name; //用户名
	private long pressTime = 0;
	/**
	 * Bound to this activity's handleMessage(Message) and handed to ChatHelper.setHandler in
	 * onCreate. It is created while the activity is constructed, so it uses the main thread's
	 * Looper.
	 */
	Handler uiHandler = new Handler(this);
	/**
	 * Viewers shown by audienceAdapter; AudienceInfo equality decides both duplicates on join and
	 * removal on leave.
	 */
	List<AudienceInfo> audienceList = new ArrayList<>();
	/**
	 * Chooses between the lx release popup and the chat-user popup in onClick.
	 */
	boolean isBroadcastOwner = false;
	/**
	 * Starts true even though onCreate installs the face filter, so the first toggleFilter call
	 * switches to the plain GPUImageFilter.
	 */
	private boolean filterOff = true; //美颜开关
	boolean inBackground = false;
	boolean lxTipShown = false;

	private ImageLoader imageLoader = ImageConfig.getImageLoader();          //初始化ImageLoader
	private DisplayImageOptions displayOptions = ImageConfig.getDisplayOptions();    //初始化ImageLoader图片加载配置初始化

	// liveCapture
	private lsMediaCapture liveCapture = null;
	private String mixFilePath = null;
	private File mixDir = null;
	/**
	 * true selects the OpenGL preview paths in onCreate, onPause and onResume.
	 */
	private boolean useSurfaceView = true;
	private boolean flashOn = false;
	private boolean frontCamera = true; //前置摄像头标记
	/**
	 * Receives message 34 when capture event 23 arrives.
	 */
	private Handler streamHandler = new StreamEventHandler(this);
	lsMediaCapture.LSLiveStreamingParaCtx liveParaCtx = null;
	private lsMediaCapture.Statistics statistics = null;
	private int traceLevel = 0;
	private String traceDir = null;
	/**
	 * Set by startLiveStreaming and by capture event 27. onDestroy stops the push only when it is
	 * true, and alerts 4, 5, 6 and 18 are raised only then.
	 */
	private boolean liveStarted = false;
	/**
	 * Becomes true after initLiveStream whatever its result; alerts 2 and 9 need it.
	 */
	private boolean initFinished = false;
	/**
	 * True only when initLiveStream succeeded; startLiveStreaming does nothing without it.
	 */
	private boolean streamReady = false; //是否准备好
	boolean paused = false; //暂停标记
	/**
	 * Decides whether onDestroy stops and destroys the preview.
	 */
	private boolean previewStarted = false; //预览标记
	/**
	 * Sent on teardown with extra "LiveStreamingStopFinished": 2 after a pushed stream stops, 1
	 * when only capture stops.
	 */
	private Intent stopBroadcast = new Intent("LiveStreamingStopFinished");
	private HeadsetPlugReceiver headsetReceiver = null;
	/**
	 * 1 without a headset and 0 with one, as set by HeadsetPlugReceiver. It decides how
	 * audioMixVolumeMsgReceiver applies volume and is passed to setAudioRouteMode.
	 */
	private int audioRouteMode = 1;
	Intent netInfoIntentUnused = new android.content.Intent("com.netease.netInfo");
	/**
	 * Set whenever an alert starts AlertService, so onDestroy knows to stop it.
	 */
	private boolean alertServiceRunning = false;
	/**
	 * Times of the last video and audio process alerts; handleMessage uses them to allow at most
	 * one of each every 10 seconds.
	 */
	private long lastVideoErrorTime = 0;
	private long lastAudioErrorTime = 0;
	private boolean hardWareEnc = false;
	private boolean useGraffiti = false;
	/**
	 * Used only for the path preset when no app storage directory is available; otherwise the last
	 * copied asset decides graffitiPath.
	 */
	private String graffitiFileName = "vcloud1.bmp";
	private File graffitiDir = null;
	private int graffitiX = 0;
	private int graffitiY = 0;
	private boolean useWaterMark = false;
	private String waterMarkFileName = "logo.png";
	private File waterMarkDir = null;
	private int waterMarkX = 10;
	private int waterMarkY = 10;
	/**
	 * Joined with saveFileName into "/sdcard/test.jpg", which every captured frame overwrites.
	 */
	private String saveDirPath = "/sdcard/"; //缓存图片的默认路径
	private String saveFileName = "test.jpg"; //缓存图片的默认名称
	private int cameraIndex = 0;
	/**
	 * Negative means no earlier pinch distance has been recorded yet.
	 */
	private float lastPinchDistance = -1;
	/**
	 * The number displayed by playDelayAnimation.
	 */
	int delaySeconds = 3; //延迟秒数
	boolean flagSwitchCamera = true;

	/**
	 * Copies every file under the "mixAudio" asset folder into app storage so the capture library
	 * can play it from a file path, keeping copies that already exist. mixFilePath ends on the
	 * last listed file until MsgReceiver sets it to the chosen track.
	 */
	public void copyMixAudioAssets() {

		AssetManager mgr = getAssets();
		String[] files = null;
		try {
			files = mgr.list("mixAudio");
		} catch (IOException e) {
			Log.e("tag", "Failed to get asset file list.", e);
		}
		// getExternalFilesDir returns null when shared storage is unavailable, so internal files
		// storage is used instead.
		mixDir = getExternalFilesDir(null);
		if (mixDir == null) {
			mixDir = getFilesDir();
		}
		for (String filename : files) {
			InputStream in = null;
			OutputStream out = null;
			try {
				in = mgr.open("mixAudio/" + filename);

				File outFile = new File(mixDir, filename);
				// Assigned before the existence check, so files that are skipped still update it.
				mixFilePath = outFile.toString();
				// Existing copies are left untouched, so an asset replaced under the same name
				// keeps its old copy on the device.
				if (!outFile.exists()) {
					out = new FileOutputStream(outFile);
					copyStream(in, out);
					in.close();
					in = null;
					out.flush();
					out.close();
					out = null;
				} else {
					in.close();
				}
			} catch (IOException e) {
				Log.e("tag", "Failed to copy MP3 file", e);
			}
		}

	}

	/**
	 * Opens the first camera facing the requested way (1 front, 2 back) on a new thread with its
	 * own Looper, and blocks the caller until the attempt ends. Callers then read camera: it is
	 * null if opening threw, and left as it was if no camera matched or another type was passed.
	 */
	public void openCameraAndWait(int cameraType) {

		final Semaphore lock = new Semaphore(0);
		final RuntimeException[] exception = new RuntimeException[1];
		cameraThread = new Thread(new Runnable() {
			@Override
			public void run() {

				// The Looper must exist before Camera.open, because Camera delivers its callbacks
				// to the Looper of the thread that opened it.
				Looper.prepare();
				looper = Looper.myLooper();
				try {
					int numcam = Camera.getNumberOfCameras();
					Camera.CameraInfo ci = new Camera.CameraInfo();
					int i = 0;
					while (i < numcam) {
						Camera.getCameraInfo(i, ci);
						if (ci.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && cameraType == 1) {
							camera = Camera.open(i);
							break;
						}
						if (ci.facing == Camera.CameraInfo.CAMERA_FACING_BACK && cameraType == 2) {
							camera = Camera.open(i);
							break;
						}
						++i;
					}
				} catch (RuntimeException e) {
					exception[0] = e;
					camera = null;
				}
				// The permit is released before Looper.loop, which does not return; released after
				// it, the waiting caller would never wake.
				lock.release();
				Looper.loop();
			}
		});
		cameraThread.start();
		// Waits without reacting to interrupts, so this method returns only after the worker has
		// released the permit.
		lock.acquireUninterruptibly();

	}

	/**
	 * Errors from reconnect are swallowed so releaseCamera still goes on to stop and release the
	 * camera.
	 */
	public void reconnectCamera() {

		try {
			camera.reconnect();
		} catch (Exception ex) {
		}

	}

	/**
	 * Regains the camera lock first, then clears the preview callback before stopping, so no frame
	 * callback arrives after release.
	 */
	public void releaseCamera() {

		if (camera != null) {
			reconnectCamera();
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}

	}

	/**
	 * Opens the camera only to read its supported preview sizes, then releases it again; returns
	 * null when no camera was opened.
	 */
	public List<Camera.Size> getPreviewSizes(int camType) {

		List<Camera.Size> sizes = null;
		openCameraAndWait(camType);
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			sizes = parameters.getSupportedPreviewSizes();
			releaseCamera();
		}
		return sizes;

	}

	public void createCameraHandler() {
		cameraHandler = new CameraEventHandler(this);
	}

	/**
	 * Copies in 1 KB chunks until read returns -1; neither stream is closed here, which is left to
	 * the callers.
	 */
	private void copyStream(InputStream in, OutputStream os) throws IOException {

		byte[] buf = new byte[1024];
		int byteRead = 0;
		while ((byteRead = in.read(buf)) != -1) {
			os.write(buf, 0, byteRead);
		}

	}

	/**
	 * Copies every file of the "waterMark" asset folder, always overwriting, and leaves
	 * waterMarkPath on the last copied one; startLiveStreaming passes that path to
	 * setWaterMarkPara.
	 */
	public void copyWaterMarkAssets() {

		if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
			waterMarkDir = getExternalFilesDir(null);
		} else {
			waterMarkDir = getFilesDir();
		}

		String[] files = null;
		AssetManager mgr = getAssets();
		try {
			files = mgr.list("waterMark");
		} catch (IOException e) {
			Log.e("tag", "Failed to get asset file list.", e);
		}
		File outPath = null;
		// If neither app storage directory is available, files go to the external storage root and
		// the path is preset to waterMarkFileName there.
		if (waterMarkDir != null) {
			outPath = waterMarkDir;
		} else {
			outPath = Environment.getExternalStorageDirectory();
			waterMarkPath = outPath + "/" + waterMarkFileName;
		}

		for (String filename : files) {
			InputStream in = null;
			OutputStream out = null;
			try {
				in = mgr.open("waterMark/" + filename);
				File outFile = new File(outPath, filename);
				out = new FileOutputStream(outFile);
				copyStream(in, out);
				waterMarkPath = outFile.toString();
				in.close();
				in = null;
				out.flush();
				out.close();
				out = null;
			} catch (IOException e) {
				Log.e("tag", "Failed to copy asset file", e);
			}
		}

	}

	/**
	 * Does the same copy as copyWaterMarkAssets for the "graffiti" folder; graffitiPath ends on
	 * the last copied file, which startLiveStreaming decodes.
	 */
	public void copyGraffitiAssets() {

		if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
			graffitiDir = getExternalFilesDir(null);
		} else {
			graffitiDir = getFilesDir();
		}

		String[] files = null;
		AssetManager mgr = getAssets();
		try {
			files = mgr.list("graffiti");
		} catch (IOException e) {
			Log.e("tag", "Failed to get asset file list.", e);
		}
		File outPath = null;
		if (graffitiDir != null) {
			outPath = graffitiDir;
		} else {
			outPath = Environment.getExternalStorageDirectory();
			graffitiPath = outPath + "/" + graffitiFileName;
		}
		for (String filename : files) {
			InputStream in = null;
			OutputStream out = null;
			try {
				in = mgr.open("graffiti/" + filename);
				File outFile = new File(outPath, filename);
				out = new FileOutputStream(outFile);
				copyStream(in, out);
				graffitiPath = outFile.toString();
				in.close();
				in = null;
				out.flush();
				out.close();
				out = null;
			} catch (IOException e) {
				Log.e("tag", "Failed to copy asset file", e);
			}
		}

	}

	/**
	 * Fills liveParaCtx for initLiveStream. Each nested object is created from its parent with
	 * outer.new, so a parent must exist before its children, and liveCapture must already be
	 * constructed. Audio is set to 44.1 kHz mono 16-bit PCM at 64 kbit/s with 2048-sample frames.
	 */
	public void initLiveParams() {

		liveParaCtx = liveCapture.new LSLiveStreamingParaCtx();
		liveParaCtx.eHaraWareEncType = liveParaCtx.new HardWareEncEnable();
		liveParaCtx.eOutFormatType = liveParaCtx.new OutputFormatType();
		liveParaCtx.eOutStreamType = liveParaCtx.new OutputStreamType();
		liveParaCtx.sLSAudioParaCtx = liveParaCtx.new LSAudioParaCtx();
		liveParaCtx.sLSAudioParaCtx.codec = liveParaCtx.sLSAudioParaCtx.new LSAudioCodecType();
		liveParaCtx.sLSVideoParaCtx = liveParaCtx.new LSVideoParaCtx();
		liveParaCtx.sLSVideoParaCtx.codec = liveParaCtx.sLSVideoParaCtx.new LSVideoCodecType();
		liveParaCtx.sLSVideoParaCtx.cameraPosition = liveParaCtx.sLSVideoParaCtx.new CameraPosition();
		liveParaCtx.sLSVideoParaCtx.interfaceOrientation = liveParaCtx.sLSVideoParaCtx.new CameraOrientation();
		liveParaCtx.sLSQoSParaCtx = liveParaCtx.new LSQoSParaCtx();

		// At this point hardWareEncEnable still holds the value of the new HardWareEncEnable
		// object; hardWareEnc is copied in further down. With useWaterMark and useGraffiti false,
		// neither copy runs.
		if (!liveParaCtx.eHaraWareEncType.hardWareEncEnable && useWaterMark) {
			copyWaterMarkAssets();
		}

		if (!liveParaCtx.eHaraWareEncType.hardWareEncEnable && useGraffiti) {
			copyGraffitiAssets();
		}

		liveParaCtx.sLSVideoParaCtx.cameraPosition.cameraPosition = 1;

		// Code elsewhere takes its video branches for 1 or 2 and the branches for 0 otherwise, so
		// this value decides which preview and pause/resume calls run.
		liveParaCtx.eOutStreamType.outputStreamType = 2;

		liveParaCtx.eOutFormatType.outputFormatType = 1;

		liveParaCtx.sLSVideoParaCtx.interfaceOrientation.interfaceOrientation = 0;

		liveParaCtx.sLSAudioParaCtx.samplerate = 44100;
		liveParaCtx.sLSAudioParaCtx.bitrate = 64 * 1000;
		liveParaCtx.sLSAudioParaCtx.frameSize = 2048;
		liveParaCtx.sLSAudioParaCtx.audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
		liveParaCtx.sLSAudioParaCtx.channelConfig = AudioFormat.CHANNEL_IN_MONO;
		liveParaCtx.sLSAudioParaCtx.codec.audioCODECType = 0;

		liveParaCtx.eHaraWareEncType.hardWareEncEnable = hardWareEnc;
		liveParaCtx.sLSQoSParaCtx.qosType = 0;

		// Only an exact 640x480 capture takes this branch. onCreate sets that pair, so the stream
		// is 640x360 at 20 fps and 500 kbit/s; any other size falls back to 320x240 at 15 fps and
		// 200 kbit/s.
		if (videoWidth == 640 && videoHeight == 480) { //高分辨率
			liveParaCtx.sLSVideoParaCtx.fps = 20;
			liveParaCtx.sLSVideoParaCtx.width = 640;
			liveParaCtx.sLSVideoParaCtx.height = 360;
			liveParaCtx.sLSVideoParaCtx.bitrate = 500 * 1000;
			liveParaCtx.sLSVideoParaCtx.codec.videoCODECType = 0;
			LogUtil.debug("码率分辨率---640*360");
		} else {                                    //普通分辨率
			liveParaCtx.sLSVideoParaCtx.fps = 15; //帧率
			liveParaCtx.sLSVideoParaCtx.width = 320; //宽度
			liveParaCtx.sLSVideoParaCtx.height = 240; //高度
			liveParaCtx.sLSVideoParaCtx.bitrate = 200 * 1000; //码率
			liveParaCtx.sLSVideoParaCtx.codec.videoCODECType = 0;
			LogUtil.debug("码率分辨率---320*240");
		}

	}

	/**
	 * Needs setContentView already done and liveParaCtx built. The filter button and the strength
	 * seek bar are wired only on the OpenGL video path, both to this activity.
	 */
	public void initButtons() {

		switchBtn = (ImageButton) findViewById(R.id.switchBtn); //切换镜头按钮
		switchBtn.setOnClickListener(new SwitchClickListener(this));

		networkInfoBtn = (ImageButton) findViewById(R.id.NetworkInfoBtn);
		networkInfoBtn.setOnClickListener(new NetworkInfoClickListener(this));

		mixAudioBtn = (Button) findViewById(R.id.MixAudioBtn);
		mixAudioBtn.setOnClickListener(new MixAudioClickListener(this));

		if (useSurfaceView && (liveParaCtx.eOutStreamType.outputStreamType == 2 || liveParaCtx.eOutStreamType.outputStreamType == 1)) {

			findViewById(R.id.button_choose_filter).setOnClickListener(this);

			final SeekBar progressBar = (SeekBar) findViewById(R.id.seekBar);
			progressBar.setOnSeekBarChangeListener(this);

		}


	}

	/**
	 * Shown centred on the window's decor view.
	 */
	final void showMixAudioDialog() {
		MixAudioDialog mixAudioDialog = new MixAudioDialog(this);
		mixAudioDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * traceDir stays null when external storage is not mounted; onCreate then passes it with
	 * traceLevel 0 to setTraceLevel.
	 */
	public void initTraceDir() {

		String FILTER_TAG = "NeteaseLiveStream";
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File sdCardDir = Environment.getExternalStorageDirectory();
				traceDir = sdCardDir + "/log/";
			}
		} catch (Exception e) {
			Log.e(FILTER_TAG, "an error occured while writing file...", e);
		}

	}

	/**
	 * The flag flips only when liveCapture exists, so it stays in step with the calls actually
	 * made.
	 */
	private void toggleFlash() {

		if (liveCapture != null) {
			if (!flashOn) {
				liveCapture.setCameraFlashPara(true);
				flashOn = true;
			} else {
				liveCapture.setCameraFlashPara(false);
				flashOn = false;
			}

		}

	}

	/**
	 * frontCamera is flipped without reading the camera state back; onClick relies on it right
	 * after this call to show or hide the flash control.
	 */
	final void switchCamera() {

		if (liveCapture != null) {
			liveCapture.switchCamera();
			frontCamera = !frontCamera;
		}

	}

	/**
	 * Pushes only once initLiveStream has succeeded. Watermark parameters are set before
	 * startLiveStreaming. The graffiti overlay is applied after it: the image is decoded into
	 * packed int pixels with row stride equal to its width, then handed over with its position.
	 */
	final void startLiveStreaming() {
		if (liveCapture != null && streamReady) {
			if (!hardWareEnc && (liveParaCtx.eOutStreamType.outputStreamType == 2 || liveParaCtx.eOutStreamType.outputStreamType == 1)) {
				liveCapture.setWaterMarkPara(useWaterMark, waterMarkPath, waterMarkX, waterMarkY);
			}

			liveCapture.startLiveStreaming();
			liveStarted = true;

			if (!hardWareEnc && useGraffiti && (liveParaCtx.eOutStreamType.outputStreamType == 2 || liveParaCtx.eOutStreamType.outputStreamType == 1)) {
				int width, height;
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(graffitiPath);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				Bitmap bitmap = BitmapFactory.decodeStream(fis);
				width = bitmap.getWidth();
				height = bitmap.getHeight();
				int[] bgra = new int[width * height];
				bitmap.getPixels(bgra, 0, width, 0, 0, width, height);

				try {
					// Blocks the calling thread for half a second before the overlay is applied.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					Log.e("NeteaseLiveStream", "error : ", e);
				}

				liveCapture.setGraffitiPara(bgra, width, height, graffitiX, graffitiY, useGraffiti);
			}
		}

	}

	/**
	 * Builds the chat overlay. The conversation fragment is added and hidden at once, so later
	 * show and hide calls only toggle it. Live views stay hidden until capture event 23. The
	 * refresh task first runs after 1 second and then every 30 seconds, and the welcome notice
	 * becomes the first chat entry.
	 */
	private void initChatUi() {

		context = this;
		registerChatAddReceiver();
		registerChatRemoveReceiver();
		chatFragment = new LiveChatFragment();
		chatFragment.setListener(new ChatFragmentListener(this));
		fragmentManager = getSupportFragmentManager();
		conversationFragment = new LiveConversationFragment();
		conversationFragment.setOnCloseClickListener(new CloseClickListener(this));
		conversationFragment.setArguments(new Bundle());
		fragmentManager.beginTransaction().add(R.id.fl_chat, conversationFragment).addToBackStack(null).commit();
		fragmentManager.beginTransaction().hide(conversationFragment).commit(); //进入后隐藏，方便下次唤醒
		giftPop = new GiftPop(context);
		ll_switch_camera.setVisibility(View.VISIBLE);
		iv_gift.setImageResource(R.drawable.face_filter_icon);
		loadingDialog = new LoadingDialog(this, 0);
		keepDataLocal = KeepDataLocal.getInstance(this);
		imageLoader.displayImage(keepDataLocal.getData("head"), iv_head_icon, displayOptions); //加载当前用户头像
		tv_user_name.setText(keepDataLocal.getData("nick")); //显示主播昵称
		chatAdapter = new ChatMessageAdapter();
		chatAdapter.setMessageListener(new ChatMessageListener(this));
		audienceAdapter = new AudienceAdapter(context, audienceList);
		rv_audience.setItemAnimator(new DefaultItemAnimator());
		rv_audience.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
		rv_audience.setAdapter(audienceAdapter);
		chatListView.setAdapter(chatAdapter);
		hideLiveViews();
		audienceAdapter.setAudienceListener(new AudienceListener(this));
		refreshTimer = new Timer();
		refreshTimer.schedule(new LiveInfoRefreshTask(), 1000, 30 * 1000);
		// Looks up the id ButterKnife already bound; init must run before GiftAnimHelper animates
		// gifts into it.
		gift_con = (GiftLayout) findViewById(R.id.gift_con);
		gift_con.init();
		//开场提示
		WarningMessage welcomeContent = new WarningMessage("", "温馨提示：健康交友，涉及色情、低俗、暴力等内容将被封停账号，文明交友，从我做起！想快速提升房间人气？上热门？快把直播分享到朋友圈、微博、好友群吧！");
		chatAdapter.addMessage(welcomeContent);

	}

	/**
	 * Every listed view reports to onClick. Two delayed tasks are posted on uiHandler: the lx tip
	 * after 10 seconds and a refresh after 30 seconds.
	 */
	private void bindClickListeners() {

		iv_head_icon.setOnClickListener(this);
		iv_chat.setOnClickListener(this);
		iv_gift.setOnClickListener(this);
		iv_close.setOnClickListener(this);
		tv_follow.setOnClickListener(this);
		iv_lx.setOnClickListener(this);
		iv_new_msg.setOnClickListener(this);
		iv_switch_camera.setOnClickListener(this);
		iv_open_flash.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		ll_contribution.setOnClickListener(this);
		iv_comunication.setOnClickListener(this);
		lxTipPop = new LiveLxTipPop(context);
		uiHandler.postDelayed(new DelayedLxTipTask(this), 1000 * 10);
		uiHandler.postDelayed(new DelayedRefreshTask(this), 1000 * 30);


	}

	/**
	 * Undone by showLiveViews when capture event 23 arrives.
	 */
	private void hideLiveViews() {

		live_top_layout.setVisibility(View.GONE);
		ll_live_bottom_layout.setVisibility(View.GONE);
		chatListView.setVisibility(View.GONE);

	}

	/**
	 * The popup is anchored on iv_close, and its actions go to UserInfoActionListener.
	 */
	void showUserInfo(String targetId) {

		LiveUserInfoPop liveUserInfoPop = new LiveUserInfoPop(context);
		liveUserInfoPop.showForUser(iv_close, targetId);
		liveUserInfoPop.setActionListener(new UserInfoActionListener(this));

	}

	private void showFollowDialog() {

		followDialog = new ConfirmPopup(this, new FollowConfirmListener(this), "关注TA，下播后送个礼物再找TA私聊吧");
		followDialog.showAtLocation(iv_close, Gravity.CENTER, 0, 0);

	}

	/**
	 * Asks the server whether targetId is a friend ("tty.friend.check") with the stored login id
	 * and token; FriendCheckCallback receives the reply together with targetId.
	 */
	@Override
	public void checkFriend(final String targetId) {

		Map<String, String> params = new HashMap<>();
		params.put("method", "tty.friend.check");
		params.put("loginId", keepDataLocal.getData("loginId"));
		params.put("token", keepDataLocal.getData("token"));
		params.put("targetId", targetId);
		NetworkTools.getInstance(context).request(new FriendCheckCallback(this, targetId), params);

	}

	/**
	 * 发送打赏消息
	 *
	 * @param targetUserId
	 */
	public void sendGratuity(final String targetUserId) {

		// Shows the loading state before the request; GratuityCallback receives the reply with
		// targetUserId.
		showLoading();

		final Map<String, String> map = new HashMap<>();
		map.put("method", "tty.gratuity.send");
		map.put("loginId", keepDataLocal.getData("loginId"));
		map.put("token", keepDataLocal.getData("token"));
		map.put("chlType", "yep");
		map.put("targetId", targetUserId);
		map.put("amount", "100");
		map.put("remark", "remark");
		NetworkTools.getInstance(this).request(new GratuityCallback(this, targetUserId), map);

	}

	/**
	 * FlowerConfirmListener keeps targetId for the confirm action.
	 */
	final void showFlowerDialog(String targetId) {

		flowerDialog = new ConfirmPopup(this, new FlowerConfirmListener(this, targetId), "送TA朵鲜花表示诚意吧(10个U币)");
		flowerDialog.showAtLocation(iv_close, Gravity.CENTER, 0, 0);

	}

	final void showRechargeDialog() {

		rechargePop = new PopupWindowNormal(context);
		rechargePop.setTitle("充值");
		rechargePop.setContent("优侣币不足，是否充值？");
		rechargePop.setOnConfirmListener(new RechargeConfirmListener(this));
		rechargePop.show(iv_close);

	}

	private void showLiveViews() {
		live_top_layout.setVisibility(View.VISIBLE);
		ll_live_bottom_layout.setVisibility(View.VISIBLE);
		chatListView.setVisibility(View.VISIBLE);
	}

	final void showNetworkInfo() {

		NetWorkInfoDialog dialog = new NetWorkInfoDialog(this);
		dialog.showAsDropDown(networkInfoBtn);

	}

	/**
	 * The system notifier is used only when no EaseUI activity is in the foreground. Every handled
	 * event ends in refreshMessages, which moves the list update onto the UI thread.
	 */
	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
			case EventNewMessage: //接收消息
				if (!EaseUI.getInstance().hasForegroundActivies()) {
					EMMessage message = (EMMessage) event.getData();
					EaseUI.getInstance().getNotifier().onNewMsg(message);
				}
				refreshMessages();
				break;
			case EventOfflineMessage: { //离线消息
				refreshMessages();
				break;
			}
			case EventConversationListChanged: { //会话变化
				refreshMessages();
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Posts ChatRefreshRunnable to the UI thread, so SDK callbacks never touch views directly.
	 */
	private void refreshMessages() {
		runOnUiThread(new ChatRefreshRunnable(this));
	}

	/**
	 * Shows the red dot only while the conversation list is hidden; tapping iv_comunication clears
	 * it.
	 */
	final void showNewChatHint() {

		if (conversationFragment.isHidden()) {
			iv_new_chat_msg.setVisibility(View.VISIBLE);
		}

	}

	private void hideNewChatHint() {

		iv_new_chat_msg.setVisibility(View.GONE);

	}

	//注册接收器---添加用户聊天命令接收器
	private void registerChatAddReceiver() {
		chatAddReceiver = new ChatFragmentAddReceiver();
		IntentFilter filter = new IntentFilter(addChatFragmentAction);
		registerReceiver(chatAddReceiver, filter);
	}

	//注册接收器---移除聊天碎片事件接收器
	private void registerChatRemoveReceiver() {
		chatRemoveReceiver = new ChatFragmentRemoveReceiver();
		IntentFilter filter = new IntentFilter(removeChatFragmentAction);
		registerReceiver(chatRemoveReceiver, filter);
	}

	/**
	 * The null checks let teardown run even if registration never happened.
	 */
	private void unregisterChatRemoveReceiver() {
		if (chatRemoveReceiver != null) {
			unregisterReceiver(chatRemoveReceiver);
		}
	}

	private void unregisterChatAddReceiver() {
		if (chatAddReceiver != null) {
			unregisterReceiver(chatAddReceiver);
		}
	}

	//添加聊天碎片，传递当前需要聊天的用户ID
	final void showChatFragment(String targetId) {

		// Keeps a single chat fragment instance. An attached fragment is removed and the removal
		// is executed at once, because setArguments may not be called on an active fragment. The
		// target becomes the "userId" argument.
		if (chatFragment.isAdded()) { //始终只保持一个与聊天碎片实例
			fragmentManager.beginTransaction().remove(chatFragment).commit();
			fragmentManager.executePendingTransactions();
		}
		Bundle bundle = new Bundle();
		bundle.putString("userId", targetId);
		chatFragment.setArguments(bundle);
		fragmentManager.beginTransaction().add(R.id.fl_chat, chatFragment).commit();

	}

	//显示聊天历史列表碎片
	private void showConversation() {
		fragmentManager.beginTransaction().show(conversationFragment).commit();
	}

	final void hideConversation() {
		fragmentManager.beginTransaction().hide(conversationFragment).commit();
	}

	/**
	 * Order matters: receivers first, then capture setup, then the layout, then preview and stream
	 * init, and only then the UI setup that uses bound views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerNetworkReceiver(); //检测网络变化
		msgReceiver = new MsgReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("AudioMix");
		registerReceiver(msgReceiver, intentFilter);
		mixVolumeReceiver = new audioMixVolumeMsgReceiver();
		IntentFilter mixFilter = new IntentFilter();
		mixFilter.addAction("AudioMixVolume");
		registerReceiver(mixVolumeReceiver, mixFilter);
		// Keeps the screen on for as long as this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// mediaPath goes to initLiveStream; roomId is used later by joinChatRoom.
		mediaPath = getIntent().getStringExtra("mediaPath");
		roomId = getIntent().getStringExtra("roomId");
		videoWidth = 640;  //采集分辨率
		videoHeight = 480;
		LogUtil.debug("采集分辨率---" + videoWidth + "*" + videoHeight);
		liveStarted = false;
		paused = false;
		context = this;
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		copyMixAudioAssets(); //准备音乐混音资源
		// Must precede initLiveParams, whose parameter objects are created from this instance.
		liveCapture = new lsMediaCapture(this, context, videoWidth, videoHeight, useSurfaceView);
		initLiveParams(); //初始化推流参数
		createCameraHandler();
		// With useSurfaceView true and outputStreamType 2 this branch runs. It is the only place
		// that calls setContentView and ButterKnife.bind, so all later view access depends on it.
		if (useSurfaceView && (liveParaCtx.eOutStreamType.outputStreamType == 2 || liveParaCtx.eOutStreamType.outputStreamType == 1)) {
			setContentView(R.layout.video_filter);
			ButterKnife.bind(this);
			initTitleBar(true, "", 1);
			setTitleBarVisibility(View.GONE);
			//这里用来显示预览图像
			glSurfaceView = (OpenGLSurfaceView) findViewById(R.id.gl_surfaceView);
			ChatHelper.setHandler(uiHandler); //设置回调Handler,处理聊天室消息
		}
		initTraceDir(); //代码内打开trace
		if (liveCapture != null) {
			liveCapture.setTraceLevel(traceLevel, traceDir);
		}
		if (!useSurfaceView && (liveParaCtx.eOutStreamType.outputStreamType == 2 || liveParaCtx.eOutStreamType.outputStreamType == 1)) {
			this.surfaceView.setVideoSize(videoWidth, videoHeight);
		} else if (liveParaCtx.eOutStreamType.outputStreamType == 2 || liveParaCtx.eOutStreamType.outputStreamType == 1) {
			this.glSurfaceView.setVideoSize(videoWidth, videoHeight);
		}
		if (liveCapture != null) {
			if (!useSurfaceView && (liveParaCtx.eOutStreamType.outputStreamType == 2 || liveParaCtx.eOutStreamType.outputStreamType == 1)) {
				liveCapture.startVideoPreview(this.surfaceView, liveParaCtx.sLSVideoParaCtx.cameraPosition.cameraPosition);
				previewStarted = true;
			} else if (liveParaCtx.eOutStreamType.outputStreamType == 2 || liveParaCtx.eOutStreamType.outputStreamType == 1) {
				liveCapture.startVideoPreviewOpenGL(this.glSurfaceView, liveParaCtx.sLSVideoParaCtx.cameraPosition.cameraPosition);
				previewStarted = true;
			}
			// initFinished becomes true either way; only success sets streamReady, which
			// startLiveStreaming and onDestroy check.
			if (liveCapture.initLiveStream(mediaPath, liveParaCtx)) {
				initFinished = true;
				streamReady = true;
			} else {
				initFinished = true;
				streamReady = false;
			}
		}
		initButtons();
		initChatUi();
		bindClickListeners();
		headsetReceiver = new HeadsetPlugReceiver(); //耳机监听
		headsetReceiver.register();
		if (liveParaCtx.eOutStreamType.outputStreamType != 2 && liveParaCtx.eOutStreamType.outputStreamType != 1 && liveParaCtx.eOutStreamType.outputStreamType == 0) {
		}
		if (liveCapture != null) {
			// Starts with the face filter at the strength saved under "face_filter", default 0.
			liveCapture.setFilterType(new GPUImageFaceFilter());
			liveCapture.setFilterStrength((int) PrefsUtil.get(context, "face_filter", 0));
		}
	}

	/**
	 * Leaves the chat room; ChatRoomExitCallback receives the result.
	 */
	private void removeChatListener() {
		ChatHelper.quitChatRoom(new ChatRoomExitCallback(this));
	}

	/**
	 * Cancels the timer and the receivers, then releases capture according to how far it got. A
	 * started stream is stopped, its preview destroyed, capture uninitialised with false, and code
	 * 2 sent. A preview alone is destroyed, uninitialised with true, and code 1 sent. A
	 * never-ready stream sends code 1 and is uninitialised. AlertService is stopped if an alert
	 * started it.
	 */
	@Override
	protected void onDestroy() {
		refreshTimer.cancel();
		unregisterChatRemoveReceiver();
		unregisterChatAddReceiver();
		removeChatListener();
		unregisterNetworkReceiver();
		if (glSurfaceView != null) {
			glSurfaceView.setVisibility(View.GONE);
		}
		if (surfaceView != null) {
			surfaceView.setVisibility(View.GONE);
		}
		if (cameraHandler != null) {
			// Drops pending statistics messages so none are handled after teardown.
			cameraHandler.removeCallbacksAndMessages(null);
		}
		if (initFinished) {
			initFinished = false;
		}
		unregisterReceiver(this.msgReceiver);
		unregisterReceiver(this.mixVolumeReceiver);
		unregisterReceiver(headsetReceiver);
		if (alertServiceRunning) {
			netInfoIntent = new Intent(this, AlertService.class);
			this.stopService(netInfoIntent);
			alertServiceRunning = false;
		}
		if (liveCapture != null && liveStarted) {
			liveCapture.stopLiveStreaming();
			if (previewStarted) {
				liveCapture.stopVideoPreview();
				liveCapture.destroyVideoPreview();
			}
			liveCapture.uninitLsMediaCapture(false);
			liveCapture = null;
			stopBroadcast.putExtra("LiveStreamingStopFinished", 2); //推流停止成功
			sendBroadcast(stopBroadcast); //发送广播
		} else if (liveCapture != null && previewStarted) {
			liveCapture.stopVideoPreview();
			liveCapture.destroyVideoPreview();
			liveCapture.uninitLsMediaCapture(true);
			liveCapture = null;
			stopBroadcast.putExtra("LiveStreamingStopFinished", 1); //采集停止成功
			sendBroadcast(stopBroadcast);
		} else if (!streamReady) { //还未准备好
			stopBroadcast.putExtra("LiveStreamingStopFinished", 1); //采集停止成功
			sendBroadcast(stopBroadcast);
			liveCapture.uninitLsMediaCapture(true);
		}
		if (liveStarted) {
			liveStarted = false;
		}
		super.onDestroy();
	}

	/**
	 * Marks the screen as backgrounded and stops chat SDK events until onResume. With
	 * useSurfaceView true and outputStreamType 2, neither capture branch matches, so capture is
	 * not paused here.
	 */
	@Override
	protected void onPause() {
		inBackground = true;
		if (liveCapture != null && !paused && liveStarted) {
			if (!useSurfaceView && (liveParaCtx.eOutStreamType.outputStreamType == 2 || liveParaCtx.eOutStreamType.outputStreamType == 1)) {
				liveCapture.backgroundVideoEncode();
			} else if (liveParaCtx.eOutStreamType.outputStreamType == 0) {
				liveCapture.stopAudioRecord();
			}
		}
		EMChatManager.getInstance().unregisterEventListener(this);
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		inBackground = false;
		danmuView.setPaused(false);
		if (liveCapture != null) {
			// Java evaluates this as (!useSurfaceView && type == 2) || type == 1. With the current
			// values both sides are false and type is not 0, so no resume call runs.
			if (!useSurfaceView && liveParaCtx.eOutStreamType.outputStreamType == 2 || liveParaCtx.eOutStreamType.outputStreamType == 1) {
				liveCapture.resumeVideoEncode();
			} else if (liveParaCtx.eOutStreamType.outputStreamType == 0) {
				liveCapture.resumeAudioEncode();
			}
		}
		// Registered here and unregistered in onPause, so onEvent receives these events while the
		// screen is in front.
		EMChatManager.getInstance().registerEventListener(this, //注册消息监听
				new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventDeliveryAck, EMNotifierEvent.Event.EventReadAck});
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	//美颜开关
	private void toggleFilter() {

		// Alternates filters. With filterOff true it installs the plain GPUImageFilter. The next
		// call installs the face filter, hides the bottom bar and the chat list, and opens the
		// strength popup at the saved strength.
		if (liveCapture != null) {
			if (!filterOff) {
				liveCapture.setFilterType(new GPUImageFaceFilter());
				ll_live_bottom_layout.setVisibility(View.GONE);
				chatListView.setVisibility(View.GONE);
				FaceFilterPop faceFilterPop = new FaceFilterPop(context, liveCapture, (int) PrefsUtil.get(context, "face_filter", 0));
				faceFilterPop.show(iv_chat);
				faceFilterPop.setOnDismissListener(new FaceFilterDismissListener(this));
				filterOff = true;
			} else {
				liveCapture.setFilterType(new GPUImageFilter());
				filterOff = false;
			}
		}

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Seek bar progress is used directly as filter strength, for user and programmatic changes
	 * alike.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		if (liveCapture != null) {
			liveCapture.setFilterStrength(progress);
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.iv_head_icon:  //点击自己的头像
				LiveUserInfoPop liveUserInfoPop = new LiveUserInfoPop(context);
				liveUserInfoPop.showForUser(iv_close, keepDataLocal.getData("loginId"));
				break;
			case R.id.iv_chat:
				showInputDialog();
				break;
			case R.id.iv_comunication:
				hideNewChatHint(); //隐藏提示
				showConversation();
				break;
			case R.id.iv_lx:
				// The owner branch reads channelInfo's login id, so it needs channelInfo to be
				// set.
				if (!isBroadcastOwner) {
					lxTipShown = true; //连麦弹窗
					LiveReleaseLXPop lxPop = new LiveReleaseLXPop(context, iv_close, new LxReleaseListener(this));
					lxPop.showAtBottom(iv_close);
				} else {
					iv_new_msg.setVisibility(View.GONE);
					ChatUserPop chatUserPop = new ChatUserPop(context, iv_close, channelInfo.getLoginId());
					chatUserPop.show(iv_close);
				}
				break;
			case R.id.iv_share: //分享
				showShareDialog();
				break;
			case R.id.iv_open_flash: //闪光灯
				toggleFlash();
				break;
			case R.id.iv_switch_camera: //切换摄像头
				switchCamera();
				// switchCamera has already flipped frontCamera, so it names the camera now active;
				// the flash control is hidden for the front one.
				if (frontCamera) { //若当前为前摄像头,就应该关闭闪光灯启动按钮
					ll_open_flash.setVisibility(View.GONE);
				} else {
					ll_open_flash.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.iv_gift: //美颜
				toggleFilter();
				break;
			case R.id.iv_close:
				showCloseDialog();
				break;
			case R.id.ll_contribution: //贡献榜
				// The contribution list opens only once channelInfo is known.
				if (channelInfo != null) {
					contributionPop = new LiveContributionListPop(context, iv_close, channelInfo);
					contributionPop.showAt(iv_close);
				}
				break;
			default:
				break;
		}

	}

	//发送弹幕
	final void sendBarrage(String content) {

		// Sends a paid barrage request ("tty.barrage.send") to the channel owner's id, with the
		// text as remark; BarrageCallback receives the text. Credentials come from
		// BaseActivity.sharedData here, not keepDataLocal.
		Map<String, String> map = new HashMap<>();
		map.put("method", "tty.barrage.send");
		map.put("loginId", BaseActivity.sharedData.getData("loginId"));
		map.put("token", BaseActivity.sharedData.getData("token"));
		map.put("chlType", "yep");
		map.put("targetId", channelInfo.getLoginId());
		map.put("profitStatus", "barrage");
		map.put("remark", content);
		NetworkTools.getInstance(context).request(new BarrageCallback(this, content), map);

	}

	final void sendDanmu(String content) {

		// The sender's stored grade goes into the extra field.
		DanmuMessage message = new DanmuMessage(danmuType, content);
		message.setExtra(BaseActivity.sharedData.getData("grade"));
		ChatHelper.sendMessage(message);

	}

	final void sendTextMessage(String content) {

		// Plain chat text also carries the sender's grade in its extra field.
		TextMessage textMessage = TextMessage.obtain(content);
		textMessage.setExtra(BaseActivity.sharedData.getData("grade"));
		ChatHelper.sendMessage(textMessage);

	}

	/**
	 * What values 0 and 1 both go to handleChatMessage, with what passed on so only 0 adds a
	 * heart. Every message, handled or not, refreshes the list and scrolls to its last row, for
	 * example row 4 when the adapter holds 5 items. Returning false lets Handler's own
	 * handleMessage run as well.
	 */
	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
			case 0:
				handleChatMessage((MessageContent) msg.obj, msg.what);   //处理聊天消息
				break;
			case 1:
				handleChatMessage((MessageContent) msg.obj, msg.what);
				break;
			default:
				break;
		}
		chatAdapter.notifyDataSetChanged();
		chatListView.smoothScrollToPosition(chatAdapter.getCount() - 1);
		return false;

	}

	//自定义消息，服务器返回的消息对象中获取该消息的具体类型来做处理
	private void handleChatMessage(MessageContent messageContent, int what) {

		// This is an if-else chain, so each content is handled by the first type that matches.
		// Command messages are ignored, and any other non-null content becomes a plain chat entry.
		if (messageContent instanceof InformationNotificationMessage) { //通知类信息的MessageContent
			UserInfo userInfo = messageContent.getUserInfo();
			// A join raises the count and adds the viewer only if no equal AudienceInfo is listed
			// yet.
			if ("来了".equals(((InformationNotificationMessage) messageContent).getMessage())) { //观众加入直播间
				tv_member_count.setText(++audienceCount + "人"); //更新观看人数
				AudienceInfo info = new AudienceInfo(userInfo.getUserId(), userInfo.getName(), userInfo.getPortraitUri().toString());
				if (!audienceList.contains(info)) { //如果该观众不在当前列表里，则加入列表
					audienceList.add(info);
				}
				chatAdapter.addMessage(messageContent);
			} else if ("走了".equals(((InformationNotificationMessage) messageContent).getMessage())) { //观众退出直播间
				tv_member_count.setText(--audienceCount + "人"); //更新观看人数
				removeAudience(userInfo);
			}
			// After a join or leave by a named user, the whole audience list is sent to the room
			// as a command.
			if (!TextUtils.isEmpty(userInfo.getName())) {
				broadcastAudienceUpdate();
			}
			audienceAdapter.notifyDataSetChanged();
		} else if (messageContent instanceof LikeMessage) { //点赞
			// Only what 0 adds a local heart; the like count rises only for the "点亮了" content.
			if (what == 0) { //加入本地图片点赞动画
				mHeartLayout.addHeart();
			}
			if ("点亮了".equals(((LikeMessage) messageContent).getContent())) {
				tv_like_num.setText(++likeCount + "人点赞"); //更新点赞数量
				chatAdapter.addMessage(messageContent);
			}
		} else if (messageContent instanceof GiftMessage) {  //礼物消息
			GiftMessage msg = (GiftMessage) messageContent;
			GiftAnimHelper.getInstance(context).showGiftAnim(gift_con, msg, iv_anim);
			updateGiftCount(msg);
			chatAdapter.addMessage(messageContent);
		} else if (messageContent instanceof CommandMessage) { //自定义命令消息，不处理
		} else if (messageContent instanceof LXMessage) { //连麦消息
			LXMessage lxMessage = (LXMessage) messageContent;
			// An "apply" shows the new-request marker, which is hidden again when the owner opens
			// the chat-user popup.
			if ("apply".equals(lxMessage.getType())) {
				iv_new_msg.setVisibility(View.VISIBLE);
			} else if (releaseType.equals(lxMessage.getType())) { //下麦
				tv_marquee.setCircleTimes(3);
				tv_marquee.startScroll();
			}
			chatAdapter.addMessage(messageContent);
		} else if (messageContent instanceof DanmuMessage) { //弹幕消息
			DanmuMessage danmuMessage = (DanmuMessage) messageContent;
			// Danmu messages are only drawn and never added to the chat list.
			if (danmuType.equals(danmuMessage.getType())) {
				showDanmu(danmuMessage);
			}
		} else if (messageContent != null) {
			chatAdapter.addMessage(messageContent);
		}

	}

	private void showDanmu(DanmuMessage danmuMessage) {

		UserInfo mInfo = danmuMessage.getUserInfo();
		Danmu danmu = new Danmu();
		danmu.setHeaderUrl(mInfo.getPortraitUri().toString());
		danmu.setUserName(mInfo.getName());
		danmu.setInfo(danmuMessage.getContent());
		danmuView.addDanmu(danmu);

	}

	/**
	 * Maps the numeric type to a gift. 100 is a fixed gift priced 2. Types 0 to 7 index
	 * firstPageGifts, and 8 and up index secondPageGifts from zero, so type 10 reads
	 * secondPageGifts.get(2). Non-numeric, negative or out-of-range types change nothing. The
	 * price is added to both totals, and contributionCount is displayed.
	 */
	private void updateGiftCount(GiftMessage msg) {

		int type;
		try {
			type = Integer.parseInt(msg.getType());
		} catch (NumberFormatException e) {
			return;
		}
		GiftInfo giftInfo;
		if (type == 100) {
			giftInfo = new GiftInfo();
			giftInfo.setTag("zc");
			giftInfo.setName("抛媚眼");
			giftInfo.setPrice(2);
			giftInfo.setGiftId(100);
			giftInfo.setGiftImg(R.drawable.pmy_gif);
		} else if (type >= 0 && type < 8 && type < GiftPop.firstPageGifts.size()) {
			giftInfo = GiftPop.firstPageGifts.get(type);
		} else if (type >= 8 && type - 8 < GiftPop.secondPageGifts.size()) {
			giftInfo = GiftPop.secondPageGifts.get(type - 8);
		} else {
			return;
		}
		totalContribution += giftInfo.getPrice(); //主播获取到的总价值（U币）
		contributionCount = contributionCount + giftInfo.getPrice(); //贡献值+此次获取到的贡献值
		tv_contribution_count.setText("魅力值 " + contributionCount);

	}

	/**
	 * Removal relies on the same AudienceInfo equality as the contains check used on join.
	 */
	private void removeAudience(UserInfo userInfo) {

		AudienceInfo info = new AudienceInfo(userInfo.getUserId(), userInfo.getName(), userInfo.getPortraitUri().toString());
		if (audienceList.contains(info)) {
			audienceList.remove(info);
		}

	}

	/**
	 * Serialises the full audience list with Gson and sends it to the room as an "update_audience"
	 * command.
	 */
	private void broadcastAudienceUpdate() {
		String json_data = new Gson().toJson(audienceList);
		LogUtil.debug("json_data--" + json_data);
		ChatHelper.sendMessage(CommandMessage.obtain("update_audience", json_data));
		LogUtil.debug("主播发送CommandMessage");
	}

	/**
	 * Callback from lsMediaCapture. Alert cases start AlertService with a message key and set
	 * alertServiceRunning. Cases 7, 12 and 22 also report the failure to the server through
	 * showStartFailed, and case 3 finishes the screen.
	 */
	@Override
	public void handleMessage(int message, Object param) {

		switch (message) {
			case 0:
				ToastUtils.show("MSG_INIT_LIVESTREAMING_OUTFILE_ERROR");
				break;
			case 1:
				ToastUtils.show("MSG_INIT_LIVESTREAMING_VIDEO_ERROR");
				break;
			case 2:
				ToastUtils.show("MSG_INIT_LIVESTREAMING_AUDIO_ERROR");
				if (initFinished) {
					Bundle bundle = new Bundle();
					bundle.putString("alert", "MSG_INIT_LIVESTREAMING_ERROR");
					Intent intent = new Intent(this, AlertService.class);
					intent.putExtras(bundle);
					this.startService(intent);
					alertServiceRunning = true;
				}
				break;
			case 3:
				ToastUtils.show("程序出错，无法开启直播");
				finish();
				break;
			case 4:
				if (liveStarted) {
					Bundle bundle = new Bundle();
					bundle.putString("alert", "MSG_STOP_LIVESTREAMING_ERROR");
					Intent intent = new Intent(this, AlertService.class);
					intent.putExtras(bundle);
					this.startService(intent);
					alertServiceRunning = true;
				}
				break;
			case 5:
				// Throttle: after an alert at time 0, an error at 4 s is ignored and one at 12 s
				// starts a new alert. Case 6 keeps its own timestamp.
				if (liveStarted && (System.currentTimeMillis() - lastAudioErrorTime) >= 10000) {
					Bundle bundle = new Bundle();
					bundle.putString("alert", "MSG_AUDIO_PROCESS_ERROR");
					Intent intent = new Intent(this, AlertService.class);
					intent.putExtras(bundle);
					this.startService(intent);
					alertServiceRunning = true;
					lastAudioErrorTime = System.currentTimeMillis();
				}
				break;
			case 6:
				if (liveStarted && (System.currentTimeMillis() - lastVideoErrorTime) >= 10000) {
					Bundle bundle = new Bundle();
					bundle.putString("alert", "MSG_VIDEO_PROCESS_ERROR");
					Intent intent = new Intent(this, AlertService.class);
					intent.putExtras(bundle);
					this.startService(intent);
					alertServiceRunning = true;
					lastVideoErrorTime = System.currentTimeMillis();
				}
				break;
			case 7:
				Toast.makeText(getApplication(), "MSG_START_PREVIEW_ERROR", Toast.LENGTH_LONG).show();
				showStartFailed();
				break;
			case 9:
				if (initFinished) {
					Bundle bundle = new Bundle();
					bundle.putString("alert", "MSG_URL_NOT_AUTH");
					Intent intent = new Intent(this, AlertService.class);
					intent.putExtras(bundle);
					this.startService(intent);
					alertServiceRunning = true;
				}
				break;
			case 12:
				Toast.makeText(getApplication(), "MSG_AUDIO_RECORD_ERROR", Toast.LENGTH_LONG).show();
				showStartFailed();
				break;
			case 17:
				ToastUtils.show("当前网络环境较差，请检查");
				Log.i("NeteaseLiveStream", "test: in handleMessage, MSG_QOS_TO_STOP_LIVESTREAMING");
				break;
			case 18:
				if (liveStarted) {
					Bundle bundle = new Bundle();
					bundle.putString("alert", "MSG_HW_VIDEO_PACKET_ERROR");
					Intent intent = new Intent(this, AlertService.class);
					intent.putExtras(bundle);
					this.startService(intent);
					alertServiceRunning = true;
				}
				break;
			case 22:
				ToastUtils.show("抱歉，该手机分辨率不支持开启直播功能");
				showStartFailed();
				break;
			case 23: //开始直播
				// The live overlay appears only on the video paths; streamHandler then receives
				// message 34.
				if (liveParaCtx.eOutStreamType.outputStreamType == 2 || liveParaCtx.eOutStreamType.outputStreamType == 1) {
					showLiveViews();
					streamHandler.sendEmptyMessage(34);
				}
				break;
			case 25:
				stopBroadcast.putExtra("LiveStreamingStopFinished", 1); //采集停止成功
				sendBroadcast(stopBroadcast);
				break;
			case 26: //暂停视频编码
				if (!paused && liveCapture != null) {
					liveCapture.backgroundVideoEncode();
				}
				break;
			case 27: //恢复采集
				if (liveCapture != null) {
					liveCapture.resumeVideoPreview();
					liveStarted = true;
					liveCapture.startVideoLiveStream();
				}
				break;
			case 28: //暂停音频编码
				if (!paused && liveCapture != null) {
					liveCapture.backgroundAudioEncode();
				}
				break;
			case 29: //恢复音频推流
				liveCapture.startAudioLiveStream();
				break;
			case 30:
				((Integer) param).intValue();
				break;
			case 35: //统计信息
				// Packs frame rate and bitrates under FR, VBR, ABR and TBR for cameraHandler.
				Message msg = new Message();
				statistics = (lsMediaCapture.Statistics) param;
				Bundle bundle = new Bundle();
				bundle.putInt("FR", statistics.videoEncodeFrameRate); //编码帧率
				bundle.putInt("VBR", statistics.videoEncodeBitRate);  //视频码率
				bundle.putInt("ABR", statistics.audioEncodeBitRate);  //音频码率
				bundle.putInt("TBR", statistics.totalRealSendBitRate); //总码率
				msg.setData(bundle);
				if (cameraHandler != null) {
					cameraHandler.sendMessage(msg);
				}
				break;
			case 36:
				ToastUtils.show("当前网络环境较差，请检查");
				break;
			case 37: //截取图像的buffer
				saveImageFile((byte[]) param);
				break;
			default:
				break;
		}

	}

	//缓存图片
	public void saveImageFile(byte[] bytes) {
		// Writes the bytes to saveDirPath plus saveFileName, replacing the previous file. Errors
		// are only printed, and the finally block closes the stream again if the write failed.
		FileOutputStream out = null;
		String fileName = saveDirPath + saveFileName; //文件名称
		if (fileName != null && fileName != null) {
			try {
				out = new FileOutputStream(String.format(fileName));
				out.write(bytes);
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {

		// A tap asks for focus. With two or more fingers, the distance between the first two is
		// compared with lastPinchDistance: growth above 5 px zooms in one step, shrinkage above 5
		// px zooms out one step. The reference moves only when a step is taken, e.g. reference 100
		// and distance 106 zooms in and sets 106, after which 103 does nothing. The reference is
		// not reset between gestures, and returning true consumes every event.
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				/* 摄像头对焦 */
				if (liveCapture != null) {
					liveCapture.setCameraFocus();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				/* 双指缩放 */
				if (motionEvent.getPointerCount() >= 2) // 双指
				{
					float x = motionEvent.getX(0) - motionEvent.getX(1);
					float y = motionEvent.getY(0) - motionEvent.getY(1);
					pinchDistance = (float) Math.sqrt(x * x + y * y);
					if (lastPinchDistance < 0)
						lastPinchDistance = pinchDistance;
					if (pinchDistance - lastPinchDistance > 5) {
						if (liveCapture != null) {
							liveCapture.setCameraZoomPara(true);
						}
						lastPinchDistance = pinchDistance;
					} else if ((lastPinchDistance - pinchDistance) > 5) {
						if (liveCapture != null) {
							liveCapture.setCameraZoomPara(false);
						}
						lastPinchDistance = pinchDistance;
					}
				}
				break;
			default:
				break;
		}

		return true;

	}

	/**
	 * Back closes the topmost layer first: the input dialog, then an open chat fragment, then the
	 * conversation list; only when none of these is showing does it ask whether to end the
	 * broadcast.
	 */
	@Override
	public void onBackPressed() {

		if (inputDialog != null && inputDialog.isShowing()) {
			inputDialog.dismiss();
		} else if (conversationFragment.isVisible()) {
			if (chatFragment.isAdded()) { //如果正在使用碎片聊天，则先返回会话列表
				fragmentManager.beginTransaction().remove(chatFragment).commit();
			} else { //否则，隐藏会话列表
				hideConversation();
			}
		} else {
			showCloseDialog();
		}

	}

	//显示是否关闭直播弹窗
	private void showCloseDialog() {

		// CloseLiveListener handles the confirm action.
		closePop = new PopupWindowNormal(context);
		closePop.setContent("确定关闭直播吗？");
		closePop.setOnConfirmListener(new CloseLiveListener(this));
		closePop.show(iv_close);

	}

	private void showInputDialog() {

		// The top and bottom bars are hidden while typing, and InputDismissListener receives the
		// dismissal; the dialog is widened to the full screen width.
		live_top_layout.setVisibility(View.GONE);
		ll_live_bottom_layout.setVisibility(View.GONE);
		inputDialog = new InputDialog(this, R.style.inputdialog, this);
		Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
		WindowManager.LayoutParams p = inputDialog.getWindow().getAttributes(); //获取对话框当前的参数值
		p.width = d.getWidth(); //宽度设置为全屏
		inputDialog.getWindow().setAttributes(p); //设置生效
		inputDialog.setCancelable(true);
		inputDialog.show();
		inputDialog.setOnDismissListener(new InputDismissListener(this));
		inputDialog.setOnSendListener(new InputSendListener(this));

	}

	/**
	 * Shows delaySeconds and shrinks it from full size to 20% around its centre over one second,
	 * accelerating; DelayAnimationListener receives the animation events.
	 */
	final void playDelayAnimation() {
		tv_delay_time.setText("" + delaySeconds); //显示倒数数字
		ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.2f, 1f, 0.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(1000);
		scaleAnimation.setInterpolator(new AccelerateInterpolator());
		scaleAnimation.setAnimationListener(new DelayAnimationListener(this));
		tv_delay_time.startAnimation(scaleAnimation); //开启数字动画
	}

	/**
	 * Reports status "0" only when the channel is known, then shows the failure toast.
	 */
	private void showStartFailed() {

		if (channelInfo != null) {
			updateLiveStatus(channelInfo, "0");
		}
		ToastUtils.show("开启直播失败，请重试");

	}

	//获取直播信息
	private void fetchLiveInfo() {

		// Requests the broadcaster's own room data, with the login id as both loginId and
		// targetId; LiveInfoCallback handles the reply. LiveInfoRefreshTask calls this on the
		// Timer thread.
		Map<String, String> params = new HashMap<>();
		params.put("method", "tty.netease.app.get");
		params.put("loginId", keepDataLocal.getData("loginId"));
		params.put("targetId", keepDataLocal.getData("loginId"));
		params.put("token", keepDataLocal.getData("token"));
		NetworkTools.getInstance(context).request(new LiveInfoCallback(this), params);

	}

	//心跳包，传递当前观看人数
	void updateLiveStatus(LiveChannelInfo channelInfo, String status) {

		// Sends cid and the current audienceCount as "sight". The "status" field is added only for
		// "0"; stopLive passes "1", so its request carries no status, though LiveUpdateCallback
		// still receives "1".
		Map<String, String> map = new HashMap<>();
		map.put("method", "tty.netease.update");
		map.put("loginId", keepDataLocal.getData("loginId"));
		map.put("token", keepDataLocal.getData("token"));
		map.put("cid", channelInfo.getCid());
		map.put("sight", audienceCount + "");
		if ("0".equals(status)) {
			map.put("status", status);
		}
		NetworkTools.getInstance(context).request(new LiveUpdateCallback(this, status), map);

	}

	void stopLive(LiveChannelInfo channelInfo) {

		updateLiveStatus(channelInfo, "1");

	}

	final void joinChatRoom() {

		// Joins the room named by the "roomId" extra; ChatJoinCallback receives the result.
		ChatHelper.joinChatRoom(roomId, new ChatJoinCallback(this));

	}

	private void showShareDialog() {

		sharePop = new LiveSharePop(this, channelInfo);
		sharePop.showAtBottom(iv_close);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to UMShareAPI so share flows started from LiveSharePop can complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

	}

	private void registerNetworkReceiver() {

		// Registered in onCreate and unregistered in onDestroy.
		networkReceiver = new NetworkChangeReceiver(); //网络监听
		IntentFilter intentFilter = new IntentFilter(); //注册接收者，动态注册
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(networkReceiver, intentFilter);

	}

	private void unregisterNetworkReceiver() {

		unregisterReceiver(networkReceiver);
		// Cleared so the receiver object is no longer held.
		networkReceiver = null;

	}

	private class NetworkChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Shows the connection type on each change. A reconnect after a recorded loss restarts
			// the stream, after which networkLost resets.
			if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				networkInfo = connectivityManager.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isAvailable()) { //联网状态
					if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						ToastUtils.show("您现在使用的是WiFi");
					} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
						ToastUtils.show("您现在使用的是移动网络");
					}
					if (networkLost && liveCapture != null) {
						liveCapture.restartLiveStream();
					}
					networkLost = false;
				} else { //无网络提示
					ToastUtils.show("网络已断开");
					networkLost = true;
				}

			}

		}

	}

	/**
	 * Starts false, so the first available-network broadcast only shows the connection type.
	 */
	private boolean networkLost;

	class LiveInfoRefreshTask extends TimerTask {

		private LiveInfoRefreshTask() {
		}

		@Override
		public void run() {
			// The UI refresh is posted to the UI thread, while fetchLiveInfo runs here on the
			// Timer thread.
			runOnUiThread(new RefreshUiRunnable(this));
			fetchLiveInfo();
		}

	}

	public class audioMixVolumeMsgReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Without a headset, the received level is taken as tenths of the maximum music volume
			// with integer division, e.g. level 5 with a maximum of 15 gives 75 / 10 = 7. With a
			// headset, the level goes to setMixIntensity instead.
			int volume = intent.getIntExtra("AudioMixVolumeMSG", 0);
			if (audioRouteMode == 1) {
				int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				int resultVolume = volume * maxVolume / 10;
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, resultVolume, AudioManager.FLAG_SHOW_UI);
			} else if (audioRouteMode == 0) {
				liveCapture.setMixIntensity(volume);
			}
		}
	}

	public class MsgReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Type 1 starts the file named by "AudioMixFilePathMSG" under mixDir, setting
			// intensity and route first; 2 resumes, 3 pauses, 4 stops, and 0 or any other value
			// does nothing. mixFilePath is rewritten for every intent, whatever the type.
			int type = intent.getIntExtra("AudioMixMSG", 0);
			mixFilePath = mixDir.toString() + "/" + intent.getStringExtra("AudioMixFilePathMSG");
			if (type == 1) {
				if (!mixFilePath.isEmpty() && liveCapture != null) {
					liveCapture.setMixIntensity(mixIntensity);
					liveCapture.setAudioRouteMode(audioRouteMode);
					liveCapture.startPlayMusic(mixFilePath);
				}
			} else if (type == 2) {
				if (liveCapture != null) {
					liveCapture.resumePlayMusic();
				}
			} else if (type == 3) {
				if (liveCapture != null) {
					liveCapture.pausePlayMusic();
				}
			} else if (type == 4) {
				if (liveCapture != null) {
					liveCapture.stopPlayMusic();
				}
			}
		}

	}

	//移除聊天碎片
	private class ChatFragmentRemoveReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Removes only the chat fragment; the conversation list beneath it stays as it was.
			fragmentManager.beginTransaction().remove(chatFragment).commit(); //将当前碎片移除
		}

	}

	//接收点击用户头像行为，显示聊天碎片
	private class ChatFragmentAddReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reuses showChatFragment, which also replaces a chat that is already open.
			String targetId = intent.getStringExtra("targetId");
			showChatFragment(targetId);
		}

	}

	public class HeadsetPlugReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction() != null) {
				// 耳机插拔事件
				if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
					// Unplugged (state 0) selects mode 1 and plugged (state 1) selects mode 0; any
					// other state keeps the old mode but still sends it again.
					if (intent.getIntExtra("state", 0) == 0) {
						audioRouteMode = 1;
					} else if (intent.getIntExtra("state", 0) == 1) {
						audioRouteMode = 0;
					}
					if (liveCapture != null) {
						liveCapture.setAudioRouteMode(audioRouteMode);
					}
				}
			}
		}

		/**
		 * Registers the headsetReceiver field, not this, so it must be called after that field is
		 * assigned, as onCreate does.
		 */
		public void register() {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
			registerReceiver(headsetReceiver, intentFilter);
		}

		public void unregister() {
			unregisterReceiver(this);
		}

	}

}
