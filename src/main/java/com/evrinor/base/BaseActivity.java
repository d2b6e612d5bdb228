package com.evrinor.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.evrinor.R;
import com.evrinor.activity.MainActivity;
import com.evrinor.bean.Callback;
import com.evrinor.data.KeepData;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.net.NetworkTools;
import com.evrinor.sqlutils.DataHelper;
import com.evrinor.sqlutils.UserInfo;
import com.evrinor.net.UploadTask;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.ConfirmPopup;
import com.evrinor.widget.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * The base of the app's screens: the two local stores (under the names the screens read them
 * by), the title bar, the progress dialog, the input checks, the dates that pickers start from,
 * the pay-channel rows, and the chat login that ends every way of logging in. It finishes on
 * "net.exitapp" (logout or an expired session).
 */
public class BaseActivity extends FragmentActivity {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final String TAG = "BaseActivity";

    /** The customer-service chat account that live rooms pin. */
    public static final String serviceUserName = "service";
    /** Page size of the paged lists. */
    public static final int pag_number = 10;

    /** Process-wide store (file "prvate_data"): app keys and the location. */
    public static KeepData keepData;
    /** Process-wide store (file "data"): the logged-in user. */
    public static KeepDataLocal keepDataLocal;
    /** Other names the screens read the two stores by. */
    public static KeepDataLocal userData, userPrefs, userStore, dataStore, localData,
            sharedData, globalPreferences;
    /** Read for the location (jd, wd) as well as loginId and token: the store that holds all of them. */
    public static KeepData preferences;
    public static KeepData locationData, locationStore, locationPrefs, locationInfo;
    /** The user store as the date screens read it. */
    public static KeepDataLocal userInfo;
    public static int screenHeight;

    public Activity context;
    public Activity activityContext;
    public InputMethodManager inputMethodManager;
    /** The screen width in pixels; adapters read it to size thumbnails. */
    public static int dm_width;
    public int Width, Height, screenWidth, imageHeight;

    protected View back_img;
    protected TextView title_txt;
    /** The title bar's title, under the name the cinema screen reads it by. */
    protected TextView tvTitle;
    protected TextView title_right;
    protected TextView titleRightText;
    protected ImageView titleRightImage;
    protected RelativeLayout topLayout;
    protected ProgressDialog progressDialog1;

    /** The load-more footer of a screen's paged list (layout list_footrview) and its two views. */
    protected View loadMoreView;
    protected ProgressBar footrview_bar;
    protected TextView footrview_load;

    /** A confirmation popup a screen keeps open. */
    public ConfirmPopup confirmPopup;

    /** The pay-channel rows of the payment screens, and the chosen channel. */
    protected LinearLayout zfb_ll, wx_ll, ye_ll;
    protected ImageView zfb_tag, wx_tag, ye_tag;
    protected String ZF = "";
    protected String payChannel = "";
    protected String money = "";

    /** The chat kit, for the screens that give it user profiles. */
    protected EaseUI easeUI = EaseUI.getInstance();

    /** Popups a screen keeps open. */
    protected PopupWindow pop, popWindowMore;

    /** Image picking and upload state of the screens that post photos. */
    protected File mImageFile, cameraFile, photoFile;
    protected String mClipImagePath = "";
    protected String img_url = "";
    protected ArrayList<String> imagePaths = new ArrayList<String>();
    protected ArrayList<String> imageUrls = new ArrayList<String>();
    protected ArrayList<String> imageList = new ArrayList<String>();
    protected ArrayList<String> uploadedList = new ArrayList<String>();

    private final BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        keepData = KeepData.getInstance(this);
        keepDataLocal = KeepDataLocal.getInstance(this);
        userData = userPrefs = userStore = dataStore = localData = sharedData
                = globalPreferences = userInfo = keepDataLocal;
        locationData = locationStore = locationPrefs = locationInfo = preferences = keepData;
        context = activityContext = this;
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        dm_width = Width = screenWidth = dm.widthPixels;
        Height = screenHeight = dm.heightPixels;
        imageHeight = dm.widthPixels * 3 / 4;
        super.onCreate(savedInstanceState);
        registerReceiver(exitReceiver, new IntentFilter("net.exitapp"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(exitReceiver);
        super.onDestroy();
    }

    /** Sets the layout, finds the title bar, then lets the screen find its views and bind its data (onSetView / onBindData, initViews / initData). */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        back_img = findViewById(R.id.back_id);
        title_txt = tvTitle = (TextView) findViewById(R.id.title_txt);
        title_right = titleRightText = (TextView) findViewById(R.id.top_right_txt);
        titleRightImage = (ImageView) findViewById(R.id.top_right_img);
        topLayout = (RelativeLayout) findViewById(R.id.top_rl);
        onSetView();
        onBindData();
        initView();
        initViews();
        initData();
        loadData();
    }

    /** Hooks that setContentView calls, in this order, once the layout is set. */
    protected void onSetView() {
    }

    protected void onBindData() {
    }

    /** Finds the screen's views (after its layout is set). */
    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    /** Uploads the image at uri into the folder url; the screens that post photos override it. */
    public void uploadImage(String uri, String url) {
    }

    /** Starts the screen type with the bundle as its extras (none when null). */
    public void openActivity(Context from, Class<?> type, Bundle extras) {
        Intent intent = new Intent(from, type);
        if (extras != null) {
            intent.putExtras(extras);
        }
        from.startActivity(intent);
    }

    /** Checks whether the user may chat with targetId; the live room screens answer it. */
    public void checkFriend(String targetId) {
    }

    protected void initTitle() {
    }

    protected void initListener() {
    }

    protected void setupData() {
    }

    protected void onRetry() {
    }

    /** Logs an exception a screen chose not to show. */
    public void handleException(Exception e) {
        Log.e(getClass().getSimpleName(), "handled", e);
    }

    /** The text, or the fallback when it is null, empty or the word "null". */
    public String checkContent(String text, String fallback) {
        return text == null || text.isEmpty() || "null".equals(text) ? fallback : text;
    }

    // ---- contexts ----

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public Context getActivityContext() {
        return this;
    }

    public Context currentActivity() {
        return this;
    }

    public Context getNetworkContext() {
        return this;
    }

    public Context getRequestContext() {
        return this;
    }

    // ---- title bar ----

    /** The title bar: the back button shown or not, and the title; type is the screen's bar style. */
    protected void setTitle(boolean back, String title, int type) {
        if (title_txt != null) {
            title_txt.setText(title);
        }
        if (back_img != null) {
            back_img.setVisibility(back ? View.VISIBLE : View.GONE);
            back_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /** The title bar with the screen's label, for screens that draw their own bar. */
    protected void initTitleBar() {
        setTitle1();
    }

    protected void initTitleBar(boolean back, String title, int type) {
        setTitle(back, title, type);
    }

    protected void setTitleBar(boolean back, String title, int type) {
        setTitle(back, title, type);
    }

    protected void initTitle(boolean back, String title, int type) {
        setTitle(back, title, type);
    }

    protected void initTopBar(boolean back, String title, int type) {
        setTitle(back, title, type);
    }

    protected void setupTitleBar(boolean back, String title, int type) {
        setTitle(back, title, type);
    }

    /** The title bar with the screen's label as its title. */
    protected void setTitle1() {
        setTitle(true, getTitle().toString(), 0);
    }

    protected void setTitleBarVisibility(int visibility) {
        if (topLayout != null) {
            topLayout.setVisibility(visibility);
        }
    }

    protected void setTopBarVisibility(int visibility) {
        setTitleBarVisibility(visibility);
    }

    protected void setLayoutState(int visibility) {
        setTitleBarVisibility(visibility);
    }

    protected void setTitleRightVisibility(int visibility) {
        if (title_right != null) {
            title_right.setVisibility(visibility);
        }
    }

    protected void setRightImageVisibility(int visibility) {
        if (titleRightImage != null) {
            titleRightImage.setVisibility(visibility);
        }
    }

    /** 0: a see-through bar over the content; otherwise the theme colour. */
    protected void setTitleStyle(int style) {
        if (topLayout != null) {
            topLayout.setBackgroundColor(style == 0 ? 0 : ContextCompat.getColor(this, R.color.theme));
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    // ---- progress and messages ----

    public void showDialog(Context context, String msg) {
        if (progressDialog1 != null && progressDialog1.isShowing()) {
            progressDialog1.dismiss();
        }
        progressDialog1 = new ProgressDialog(context);
        progressDialog1.setMessage(msg);
        progressDialog1.setCancelable(true);
        progressDialog1.show();
    }

    public void stopDialog() {
        if (progressDialog1 != null && progressDialog1.isShowing()) {
            progressDialog1.dismiss();
        }
    }

    public void startDialog() {
        showDialog(this, "请稍候...");
    }

    public void showLoading() {
        showDialog(this, "加载中...");
    }

    public void showLoading(String msg) {
        showDialog(this, msg);
    }

    public void showLoading(boolean cancelable) {
        showLoading();
        progressDialog1.setCancelable(cancelable);
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void showLoadingPage() {
        showLoading();
    }

    public void showWaitingView() {
        showLoading();
    }

    public void hideLoading() {
        stopDialog();
    }

    public void removeWaitingView() {
        stopDialog();
    }

    public void showProgress(String msg) {
        showDialog(this, msg);
    }

    public void showProgress(Context context, String msg) {
        showDialog(context, msg);
    }

    public void showProgressDialog() {
        showLoading();
    }

    public void showProgressDialog(String msg) {
        showDialog(this, msg);
    }

    public void showProgressDialog(Context context, String msg) {
        showDialog(context, msg);
    }

    /** Shows msg in the progress dialog, opening it if needed (upload progress). */
    public void toShowProgressMsg(String msg) {
        if (progressDialog1 != null && progressDialog1.isShowing()) {
            progressDialog1.setMessage(msg);
        } else {
            showDialog(this, msg);
        }
    }

    public void toCloseProgressMsg() {
        stopDialog();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showMsg(String msg) {
        showToast(msg);
    }

    public void toast(String msg) {
        showToast(msg);
    }

    public void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void log(String msg) {
        Log.d(getClass().getSimpleName(), msg);
    }

    protected void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("确定", okListener)
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    /** Adds permission to the list when it is not granted; false when no rationale is due. */
    protected boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            return ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }
        return true;
    }

    /** True when the device has a network that is available. */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    // ---- a user's data ----

    /** Loads the data of the user targetId; a screen that shows a user does it its own way. */
    public void queryDetails(String targetId) {
    }

    /** Loads the data of a member who is no companion; screens show them as they show a companion. */
    public void queryData(String targetId) {
        queryDetails(targetId);
    }

    // ---- image uploads ----

    /** Uploads the local images; see {@link #uploadImages}. Screens may upload their own way. */
    public void uploadImage(ArrayList<String> imgs, String folder) {
        uploadImages(imgs, folder);
    }

    /**
     * Uploads the local images one after another into folder, collects their URLs in imageUrls
     * (in order, replacing what it held; a URL, uploaded before, is kept as it is), shows
     * "正在上传图片i/n张" as it goes, then calls onImagesUploaded. A failed upload stops there
     * with a message.
     */
    public void uploadImages(final ArrayList<String> imgs, final String folder) {
        imageUrls.clear();
        uploadFrom(imgs, folder, 0);
    }

    private void uploadFrom(final ArrayList<String> imgs, final String folder, final int index) {
        if (index >= imgs.size()) {
            onImagesUploaded();
            return;
        }
        if (imgs.get(index).startsWith("http")) {
            imageUrls.add(imgs.get(index));
            uploadFrom(imgs, folder, index + 1);
            return;
        }
        UploadTask.getInstance(this).upload(imgs.get(index), keepDataLocal.getData("loginId"), folder,
                UUID.randomUUID().toString(), new UploadTask.UploadCallback() {
                    @Override
                    public void onSuccess(String url) {
                        imageUrls.add(url);
                        if (index + 1 < imgs.size()) {
                            toShowProgressMsg("正在上传图片" + (index + 1) + "/" + imgs.size() + "张");
                        }
                        uploadFrom(imgs, folder, index + 1);
                    }

                    @Override
                    public void onProgressUpdate(String msg) {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailed(String msg) {
                        stopDialog();
                        showToast("图片上传失败");
                    }
                });
    }

    /** Called once every image of uploadImages is up; closes the progress dialog. */
    public void onImagesUploaded() {
        stopDialog();
    }

    // ---- input ----

    public void loseFocus(EditText editText) {
        editText.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void getFocus(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Keeps a money input to at most two decimals. */
    public void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                int point = text.indexOf('.');
                if (point >= 0 && text.length() - point - 1 > 2) {
                    text = text.substring(0, point + 3);
                    editText.setText(text);
                    editText.setSelection(text.length());
                } else if (text.startsWith(".")) {
                    editText.setText("0" + text);
                    editText.setSelection(2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public boolean checkPhone(String phone) {
        if (phone.isEmpty()) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!PHONE.matcher(phone).matches()) {
            Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public boolean checkCode(String code) {
        if (code.isEmpty()) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public boolean checkPass(String pass) {
        if (pass.length() < 6 || pass.length() > 16) {
            Toast.makeText(this, "请输入6-16位密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public boolean checkPass1(String pass, String again) {
        if (!pass.equals(again)) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    // ---- pay channels ----

    /** Picks a pay channel: 1 Alipay, 2 WeChat Pay, 3 the balance; marks its row. */
    protected void refreshView(int channel) {
        ZF = channel == 1 ? "alipay" : channel == 2 ? "wcpay" : "yep";
        mark(zfb_tag, channel == 1);
        mark(wx_tag, channel == 2);
        mark(ye_tag, channel == 3);
    }

    private static void mark(ImageView tag, boolean chosen) {
        if (tag != null) {
            tag.setImageResource(chosen ? R.drawable.pay_checked : R.drawable.pay_unchecked);
        }
    }

    // ---- dates for the pickers ----

    public String getYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    public String getMonth() {
        return two(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    public String getMoth() {
        return getMonth();
    }

    /** Today's day of the month with the time now, "dd HH:mm". */
    public String getDay() {
        Calendar now = Calendar.getInstance();
        return two(now.get(Calendar.DAY_OF_MONTH)) + " " + two(now.get(Calendar.HOUR_OF_DAY)) + ":" + two(now.get(Calendar.MINUTE));
    }

    public String getTime() {
        return getDay();
    }

    /** Today's day of the month, "dd". */
    public String getEndDay() {
        return two(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    public int getDaysByYearMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static String two(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    /** The star sign of a "yyyy-MM-dd" birthday. */
    public String getConstellations(String birthday) {
        String[] signs = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
                "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int[] edges = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        try {
            String[] parts = birthday.split("-");
            int month = Integer.parseInt(parts[1]);
            int day = Integer.parseInt(parts[2].substring(0, 2).trim());
            return day < edges[month - 1] ? signs[month - 1] : signs[month];
        } catch (RuntimeException e) {
            return "";
        }
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** A chat user's nick and avatar from the local user cache (the user's id when unknown). */
    public EaseUser getUserInfo(String username) {
        DataHelper helper = new DataHelper(this);
        UserInfo info = helper.queryUser(username);
        helper.Close();
        EaseUser user = new EaseUser(username);
        user.setNick(info.getNick() != null ? info.getNick() : username);
        user.setAvatar(info.getHead());
        return user;
    }

    // ---- login ----

    public boolean isLoggedIn() {
        return !keepDataLocal.getData("loginId").isEmpty() && !keepDataLocal.getData("token").isEmpty();
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    /** Sends a user who has no token to the login screen and closes this one. */
    public void checkToken(String token) {
        if (token == null || token.isEmpty()) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, com.evrinor.activity.LoginActivity.class));
            finish();
        }
    }

    /**
     * Reloads the balance (tty.accountbal.get): "amount" and the received flowers "amountTtp"
     * (both in fen) go to the local store, then "refresh.me" tells the screens that show them.
     */
    public void queryMoney(String token) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("method", "tty.accountbal.get");
        map.put("loginId", keepDataLocal.getData("loginId"));
        map.put("token", token);
        NetworkTools.getInstance(this).netPost(new Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onData(String data) throws JSONException {
                JsonResolver resolver = JsonResolver.getInstance(BaseActivity.this);
                Map<String, String> reply = resolver.checkLogin(new JSONObject(data));
                if ("9000".equals(reply.get("code"))) {
                    JSONObject money = new JSONObject(reply.get("data"));
                    resolver.getMoney(money);
                    if (money.has("amountTtp")) {
                        Map<String, String> received = new HashMap<String, String>();
                        received.put("amountTtp", money.getString("amountTtp"));
                        KeepDataLocal.getInstance(getApplicationContext()).setData(received).commit();
                    }
                    sendBroadcast(new Intent("refresh.me"));
                } else {
                    CustomToast.showToast(getBaseContext(), "" + reply.get("message"), 1000);
                }
            }
        }, map);
    }

    /** Asks the backend to send an SMS code to phone; type is REGISTER, FIND_LOGIN_PWD or LOGIN. */
    public void validatePhone(String phone, String type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("method", "tty.sms.send");
        map.put("phone", phone);
        map.put("type", type);
        NetworkTools.getInstance(this).netPost(new Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onData(String data) throws JSONException {
                Map<String, String> reply = JsonResolver.getInstance(BaseActivity.this).checkLogin(new JSONObject(data));
                if (!"9000".equals(reply.get("code"))) {
                    CustomToast.showToast(getBaseContext(), "" + reply.get("message"), 1000);
                }
            }
        }, map);
    }

    public void LoginHX(String loginId, String token) {
        LoginHX(loginId, token, 0);
    }

    /**
     * Logs in to chat, stores loginId and token, then goes on: type 1 returns to the screen that
     * asked for the login, any other opens the first screen ({@link #openFirstScreen}) and closes
     * this one.
     */
    public void LoginHX(final String loginId, final String token, final int type) {
        EMChatManager.getInstance().login(loginId, "123456", new EMCallBack() {
            @Override
            public void onSuccess() {
                sendBroadcast(new Intent("dialog.dismiss"));
                Map<String, String> data = new HashMap<String, String>();
                data.put("token", token);
                data.put("loginId", loginId);
                KeepDataLocal.getInstance(getApplicationContext()).setData(data).commit();
                KeepData.getInstance(getApplicationContext()).setData(data).commit();
                if (type == 1) {
                    setResult(1, new Intent());
                    finish();
                } else {
                    openFirstScreen(loginId, token);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendBroadcast(new Intent("dialog.dismiss"));
                        keepDataLocal.deleteData();
                        Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * After a login: a user whose profile (tty.memberinfo.get) has no sex yet starts the first-time
     * onboarding, SelectSexActivity with the cached "user_info"; any other user opens MainActivity.
     */
    void openFirstScreen(final String loginId, String token) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("method", "tty.memberinfo.get");
        map.put("loginId", loginId);
        map.put("token", token);
        NetworkTools.getInstance(this).netPost(new Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onData(String data) throws JSONException {
                JsonResolver resolver = JsonResolver.getInstance(BaseActivity.this);
                Map<String, String> reply = resolver.checkLogin(new JSONObject(data));
                JSONObject profile = new JSONObject("9000".equals(reply.get("code")) ? reply.get("data") : "{}");
                Intent next;
                if ("".equals(resolver.getPersonData(profile).get("sex"))) {
                    next = new Intent(getApplicationContext(), com.evrinor.activity.SelectSexActivity.class);
                    DataHelper helper = new DataHelper(BaseActivity.this);
                    next.putExtra("user_info", helper.queryUser(profile.getString("loginId")));
                    helper.Close();
                } else {
                    next = new Intent(getApplicationContext(), MainActivity.class);
                    next.putExtra("tag", getIntent().getStringExtra("tag"));
                }
                startActivity(next);
                finish();
            }
        }, map);
    }
}
