/*
 * Collects a movie request (subject, partner sex, who pays, time window, cinema and movie, remark
 * and up to six photos) and posts it to the server, either as a new request or, when started with
 * isUpdate, as an edit of an existing one. The choices live in string fields (sexType,
 * consumeType, timeStatus) that onClick sets and the update* methods mirror in the icons, while
 * cinema and movie details arrive through a broadcast receiver registered for the activity's
 * lifetime. Pressing release runs validateInput, then uploadImages sends the photos one at a time
 * and collects their URLs in imageUrls. After the last upload the flow either posts the images to
 * the square and then calls submit, or calls submit directly; submit joins the URLs and sends the
 * request through NetworkTools.
 */
package com.evrinor.activity.movie;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.activity.ImageChooseActivity;
import com.evrinor.adapter.ImageGridAdapter2;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.CinemaDetailsInfo;
import com.evrinor.bean.LastEatInfo;
import com.evrinor.bean.Movie;
import com.evrinor.net.ImageUploader;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.DateUtils;
import com.evrinor.utils.ImageFileUtils;
import com.evrinor.utils.ToastUtils;
import com.evrinor.widget.ChooseMenuPopup;
import com.evrinor.widget.CustomToast;
import com.evrinor.widget.LoadingDialog;
import com.evrinor.widget.SelfAdaptionGridView;

import org.feezu.liuli.timeselector.TimeSelector;
import org.json.JSONObject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Serves as its own click listener: onClick handles the form rows and buttons, and onItemClick
 * handles cells of the photo grid.
 */
public class ReleaseMovieActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /** 电影选择广播 */
    public static final String ACTION_UPDATE_CINEMA = "com.evrinor.UPDATE_CINEMA";
    /**
     * 选择影院请求码
     */
    private static final int REQUEST_CODE_CINEMA = 18;
    @Bind(R.id.et_subject)
    EditText etSubject;
    @Bind(R.id.iv_male_status)
    ImageView ivMaleStatus;
    @Bind(R.id.ll_sex_type_male)
    LinearLayout llSexTypeMale;
    @Bind(R.id.iv_female_status)
    ImageView ivFemaleStatus;
    @Bind(R.id.ll_sex_type_female)
    LinearLayout llSexTypeFemale;
    @Bind(R.id.iv_no_limit_status)
    ImageView ivNoLimitStatus;
    @Bind(R.id.ll_sex_type_no_limit)
    LinearLayout llSexTypeNoLimit;
    @Bind(R.id.iv_ta_status)
    ImageView ivTaStatus;
    @Bind(R.id.ll_consume_type_ta)
    LinearLayout llConsumeTypeTa;
    @Bind(R.id.iv_me_status)
    ImageView ivMeStatus;
    @Bind(R.id.ll_consume_type_me)
    LinearLayout llConsumeTypeMe;
    @Bind(R.id.iv_aa_status)
    ImageView ivAaStatus;
    @Bind(R.id.ll_consume_type_aa)
    LinearLayout llConsumeTypeAa;
    @Bind(R.id.tv_specified_time)
    TextView tvSpecifiedTime;
    @Bind(R.id.tv_no_limit_time)
    TextView tvNoLimitTime;
    @Bind(R.id.tv_start_text)
    TextView tvStartText;
    @Bind(R.id.tv_start_time)
    TextView tvStartTime;
    @Bind(R.id.rl_select_start_time)
    RelativeLayout rlSelectStartTime;
    @Bind(R.id.tv_end_text)
    TextView tvEndText;
    @Bind(R.id.tv_end_time)
    TextView tvEndTime;
    @Bind(R.id.rl_select_end_time)
    RelativeLayout rlSelectEndTime;
    @Bind(R.id.tv_place)
    TextView tvPlace;
    @Bind(R.id.rl_restaurant_name)
    RelativeLayout rlRestaurantName;
    @Bind(R.id.et_remark)
    EditText etRemark;
    @Bind(R.id.ll_remark)
    LinearLayout llRemark;
    @Bind(R.id.bn_release)
    Button bnRelease;
    @Bind(R.id.gv_gallery)
    SelfAdaptionGridView gvGallery;
    //开始日期时间行
    @Bind(R.id.rl_start_time)
    RelativeLayout rl_start_time;
    //结束日期时间行
    @Bind(R.id.rl_end_time)
    RelativeLayout rl_end_time;
    //滚动视图
    @Bind(R.id.scroll_view)
    ScrollView scroll_view;
    //动画显示时间布局
    @Bind(R.id.ll_time_layout)
    LinearLayout ll_time_layout;
    //发布广场布局
    @Bind(R.id.ll_release_squ)
    LinearLayout ll_release_squ;
    //发布广场勾选状态
    @Bind(R.id.iv_check)
    ImageView iv_check;
    /**
     * Set once in onWindowFocusChanged and used as the target height when showLayout expands the
     * time rows; it stays 0 until the window first gains focus.
     */
    private int timeLayoutHeight; //布局高度
    /**
     * Created and registered in initPageViews and unregistered in onDestroy, so it must not be
     * registered a second time without a matching unregister.
     */
    private UpdateCinemaReceiver updateReceiver; // 影片选择广播接收器

    private String subject = "";
    /**
     * sexType is one of "man", "woman" or "unknown"; consumeType is one of "directly", "self" or
     * "halve"; timeStatus is "scope" when a start/end window is required and "random" otherwise.
     * All three are sent to the server as they stand.
     */
    private String sexType, consumeType, timeStatus;
    /** 开始时间 */
    String startTime;
    /** 结束时间 */
    String endTime;

    private String remark = "";//备注
    /**
     * 影院信息
     */
    private String destination = "";
    /**
     * Movie name, filled either by UpdateCinemaReceiver or by fillFromLastEat; destination holds
     * the cinema name.
     */
    private String concreteName = "";

    /**
     * Cinema coordinates as "lng,lat"; submit refuses to send while it is empty.
     */
    private String fromLocation = "";
    /**
     * Current position built from the "jd" and "wd" entries of locationInfo and joined by a comma.
     */
    private String location = "";
    /**
     * Cinema id; concreteId holds the movie id. Both are sent as strings.
     */
    private String poisId = "";
    private String concreteId = "";
    private Movie movie;//电影
    private CinemaDetailsInfo cinema;//影院

    /**
     * Id of the request being edited; set only in update mode and sent only when isUpdate is true.
     */
    private String eatId = "";

    /**
     * Local file paths of the chosen photos, shown by galleryAdapter; imageUrls holds the server
     * URLs in upload order.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    ArrayList<String> imageUrls = new ArrayList<>();
    ImageGridAdapter2 galleryAdapter; //相册adapter
    private ChooseMenuPopup photoPopup; //图片选择popup
    /**
     * Order matters: PhotoPickMenuListener maps position 0 to the gallery, 1 to the camera and 2
     * to cancel.
     */
    private ArrayList<String> pickOptions = new ArrayList<>(); //图片popup选项

    LoadingDialog loadingDialog; //加载框
    private TimeSelector timeSelector;  //时间选择器

    /**
     * Position in imagePaths of the photo currently uploading; it is reset to 0 before each
     * release and after the last upload.
     */
    int uploadIndex = 0;

    /**
     * Read from the intent extra "isUpdate"; it switches the submit method and triggers
     * fillFromLastEat.
     */
    boolean isUpdate = false;
    /**
     * Starts true, so a new request is also posted to the square unless the user unticks it;
     * update mode forces it to false.
     */
    boolean squareChecked = true;
    //初始化标识
    private boolean firstLayout = true;

    // 刷新图片列表
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is posted after photos are added so the grid redraws with the new paths.
            if (msg.what == 1) {
                galleryAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, even though the subject field
        // could take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_release_movie);
        ButterKnife.bind(this);
        // Read before initPageViews so the mode is known before the form is built.
        isUpdate = getIntent().getBooleanExtra("isUpdate", false);
        setTitleBar(true, "电影", 1);
        initPageViews();
        if (isUpdate) {
            // Runs after initPageViews because initPageViews writes default sexType and
            // consumeType values that the saved request must overwrite.
            fillFromLastEat();
        }
    }

    private void fillFromLastEat() {
        // Reads the "lastEatInfo" extra; when it is absent the form keeps its defaults but still
        // runs in update mode.
        LastEatInfo info = (LastEatInfo) getIntent().getSerializableExtra("lastEatInfo");
        if (info != null) {
            etSubject.setText(info.getMotive()); //主题
            updateSexStatus(info.getSextype());
            this.sexType = info.getSextype();
            // Sex and payment choices are shown but locked while editing, so their click handlers
            // never fire.
            llSexTypeMale.setClickable(false);
            llSexTypeFemale.setClickable(false);
            llSexTypeNoLimit.setClickable(false);
            // 消费类型
            this.consumeType = info.getOutlay();
            updateConsumeStatus(info.getOutlay());
            llConsumeTypeTa.setClickable(false);
            llConsumeTypeMe.setClickable(false);
            llConsumeTypeAa.setClickable(false);
            // The square option is hidden and unticked, so an edit goes straight from upload to
            // submit.
            ll_release_squ.setVisibility(View.GONE);
            squareChecked = false;
            //电影
            destination = info.getDest();
            concreteName = info.getConcrete();
            tvPlace.setText(destination + " - " + concreteName);
            //影院电影id
            poisId = info.getPoisId();
            concreteId = info.getConcreteId();
            // Builds "lng,lat" from the first two entries of the saved from list, matching the
            // format the receiver builds from a cinema.
            fromLocation = info.getFrom().get(0) + "," + info.getFrom().get(1);
            location = locationInfo.getData("jd") + "," + locationInfo.getData("wd");
            // 备注
            String remark = info.getRemark();
            if (!TextUtils.isEmpty(remark)) {
                etRemark.setText(remark);
            }
            eatId = info.getId() + "";
            bnRelease.setText("修改");
        }
    }

    private void initPageViews() {
        // Registered here, so every call to initPageViews adds a receiver that onDestroy must
        // remove.
        registerUpdateReceiver();
        // Selecting the place text lets a marquee scroll long cinema and movie names, if the
        // layout enables marquee.
        tvPlace.setSelected(true);
        loadingDialog = new LoadingDialog(this, 0);
        llSexTypeMale.setOnClickListener(this);
        llSexTypeFemale.setOnClickListener(this);
        llSexTypeNoLimit.setOnClickListener(this);
        llConsumeTypeTa.setOnClickListener(this);
        llConsumeTypeMe.setOnClickListener(this);
        llConsumeTypeAa.setOnClickListener(this);
        tvSpecifiedTime.setOnClickListener(this);
        tvNoLimitTime.setOnClickListener(this);
        rlSelectStartTime.setOnClickListener(this);
        rlSelectEndTime.setOnClickListener(this);
        rlRestaurantName.setOnClickListener(this);
        bnRelease.setOnClickListener(this);
        etRemark.setOnClickListener(this);
        ll_release_squ.setOnClickListener(this);
        // Defaults match the initial icons: male, the other party pays, and a fixed time window.
        sexType = "man";
        consumeType = "directly";
        timeStatus = "scope";
        // imagePaths is reassigned before the adapter is built, so the adapter receives this list.
        imagePaths = new ArrayList<>();
        imageList = new ArrayList<>();
        galleryAdapter = new ImageGridAdapter2(context, imagePaths);
        gvGallery.setAdapter(galleryAdapter);
        gvGallery.setOnItemClickListener(this);
        pickOptions.add("从相册获取");
        pickOptions.add("拍照");
        pickOptions.add("取消");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sex_type_male:
                sexType = "man";
                updateSexStatus(sexType);
                break;
            case R.id.ll_sex_type_female:
                sexType = "woman";
                updateSexStatus(sexType);
                break;
            case R.id.ll_sex_type_no_limit:
                sexType = "unknown";
                updateSexStatus(sexType);
                break;
            case R.id.ll_consume_type_ta:
                consumeType = "directly";
                updateConsumeStatus(consumeType);
                break;
            case R.id.ll_consume_type_me:
                consumeType = "self";
                updateConsumeStatus(consumeType);
                break;
            case R.id.ll_consume_type_aa:
                consumeType = "halve";
                updateConsumeStatus(consumeType);
                break;
            case R.id.tv_specified_time:
                // Acting only on a change stops a second tap from resetting the chosen times or
                // replaying the animation.
                if (!"scope".equals(timeStatus)) {
                    timeStatus = "scope";
                    updateTimeModeStatus(timeStatus);
                    // 显示时间弹出层
                    showLayout(ll_time_layout, timeLayoutHeight);
                }
                break;
            case R.id.tv_no_limit_time:
                if (!"random".equals(timeStatus)) {
                    timeStatus = "random";
                    updateTimeModeStatus(timeStatus);
                    // 隐藏时间弹出层
                    hideLayout(ll_time_layout);
                }
                break;
            case R.id.rl_select_start_time:
                showStartTimePicker();
                break;
            case R.id.rl_select_end_time:
                // showEndTimePicker declares ParseException because it derives the latest allowed
                // time from the start text; a parse failure only prints a stack trace and no
                // picker opens.
                try {
                    showEndTimePicker();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_restaurant_name:
                chooseCinema();
                break;
            case R.id.et_remark:
                // 滚动到底部
                scroll_view.smoothScrollTo(0, scroll_view.getHeight());
                break;
            case R.id.ll_release_squ:
                //发布到广场
                if (squareChecked) {
                    setSquareChecked(false);
                } else {
                    setSquareChecked(true);
                }
                break;
            case R.id.bn_release:
                // validateInput shows its own messages; photos are checked only after it passes.
                if (validateInput()) {
                    if (imagePaths.size() != 0) {
                        // Clearing the URL list and index first means a release pressed again
                        // after a failed upload does not keep URLs from the earlier try.
                        imageUrls.clear();
                        uploadIndex = 0;
                        // The progress text starts at 0/n; for three photos it reads 0/3, then 1/3
                        // and 2/3 as each upload succeeds.
                        loadingDialog.showLoadingWithMessage("上传图片 0/"
                                + imagePaths.size());
                        uploadImages(imagePaths, "consultant");
                    } else {
                        Toast.makeText(context, "请先上传照片", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Keeps the flag and the checkbox icon in step; uploadImages reads the flag to decide whether
     * to post to the square first.
     */
    private void setSquareChecked(boolean flag) {
        squareChecked = flag;
        iv_check.setImageResource(flag ? R.drawable.cb_checked : R.drawable.cb_unchecked);
    }

    public void showLayout(final View v, final int h) {
        // Both time-mode buttons stay disabled until the animation reaches its end value, so a
        // second tap cannot start an opposite animation on the same view.
        tvSpecifiedTime.setClickable(false);
        tvNoLimitTime.setClickable(false);
        // Made visible before growing so each height step is drawn.
        v.setVisibility(View.VISIBLE);
        // The property name "wade" is used as it stands; the update listener below applies each
        // animated value to the view's layout height, and that is what resizes the row.
        ObjectAnimator animator = ObjectAnimator.ofInt(v, "wade",
                new int[]{0, h});
        animator.setDuration(600);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 监听动画对象的更新
                int curValue = (Integer) animation.getAnimatedValue();
                // 获得改变后的值
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = curValue;
                // 给当前对象重新设置值
                v.setLayoutParams(layoutParams);
                if (curValue == h) {
                    // 动画结束，恢复按钮点击
                    tvSpecifiedTime.setClickable(true);
                    tvNoLimitTime.setClickable(true);
                }
            }
        });
    }

    /**
     * Collapses v from its current height down to 0 in 400 ms, blocking the time-mode buttons
     * until the value reaches 0.
     */
    public void hideLayout(final View v) {
        tvSpecifiedTime.setClickable(false);
        tvNoLimitTime.setClickable(false);
        // Starting from getHeight() lets the collapse begin from whatever height the view has
        // reached.
        ObjectAnimator animator = ObjectAnimator.ofInt(v, "wade",
                new int[]{v.getHeight(), 0});
        animator.setDuration(400);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 监听动画对象的更新
                int curValue = (Integer) animation.getAnimatedValue();
                // 获得改变后的值
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = curValue;
                // 给当前对象重新设置值
                v.setLayoutParams(layoutParams);
                if (curValue == 0) {
                    // 动画结束，恢复按钮点击
                    tvSpecifiedTime.setClickable(true);
                    tvNoLimitTime.setClickable(true);
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The height is read here rather than in onCreate because views have no measured size
        // before the first layout; later focus changes leave it unchanged.
        if (firstLayout) {
            timeLayoutHeight = ll_time_layout.getHeight();
            firstLayout = false;
        }
    }

    private void readInputs() {
        subject = etSubject.getText().toString().trim();
        remark = etRemark.getText().toString().trim();
    }

    /**
     * Every check runs, so several messages can appear at once; the result is true only when all
     * pass. Start and end times are required only in "scope" mode.
     */
    private boolean validateInput() {
        boolean rs = true;
        // 读取输入
        readInputs();
        // 验证主题
        if (TextUtils.isEmpty(subject)) {
            ToastUtils.show("请先填写主题");
            rs = false;
        }
        // 验证日期时间
        if ("scope".equals(timeStatus)) {
            if (TextUtils.isEmpty(startTime)) {
                ToastUtils.show("请选起始时间");
                rs = false;
            }
            if (TextUtils.isEmpty(endTime)) {
                ToastUtils.show("请选结束时间");
                rs = false;
            }
        }
        // 验证影院
        if (TextUtils.isEmpty(destination)) {
            ToastUtils.show("请先选择影院与影片");
            rs = false;
        }
        return rs;
    }

    /**
     * Allows dates from today up to the same month one year later, ending at 23:59 on the day
     * getEndDay returns.
     */
    private void showStartTimePicker() {
        // 从当前日期开始
        timeSelector = new TimeSelector(this,
                new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        startTime = time;
                        tvStartTime.setText(time);
                        // A new start time clears any end time, because the end picker's range
                        // depends on the start.
                        tvEndTime.setText("请选择时间");
                        endTime = "";
                    }
                }, getYear() + "-" + getMonth() + "-" + getDay(),
                (Integer.parseInt(getYear()) + 1) + "-" + getMonth() + "-" + getEndDay() + " 23:59");
        timeSelector.setMode(TimeSelector.MODE.YMDHM);
        timeSelector.show();

    }

    /**
     * The end picker ranges from the chosen start to 72 hours after it; for a start of "2000-01-01
     * 10:00" the latest choice is three days later at 10:00, assuming DateUtils.addHours adds
     * hours to that text.
     */
    private void showEndTimePicker() throws ParseException {
        // With no start chosen the picker does not open; the hint is shown only in "scope" mode.
        if (TextUtils.isEmpty(startTime)) {
            if ("scope".equals(timeStatus)) {
                CustomToast
                        .show(getBaseContext(), "请先选择起始时间哦", 1000);
            }
        } else {
            timeSelector = new TimeSelector(this,
                    new TimeSelector.ResultHandler() {
                        @Override
                        public void handle(String time) {
                            endTime = time;
                            tvEndTime.setText(time);
                        }
                    }, tvStartTime.getText().toString().trim(),
                    DateUtils.addHours(tvStartTime.getText()
                            .toString().trim(), 72));
            timeSelector.setMode(TimeSelector.MODE.YMDHM);
            timeSelector.show();
        }
    }

    /**
     * onActivityResult handles only codes 1 and 2; the cinema and movie choice comes back through
     * UpdateCinemaReceiver.
     */
    private void chooseCinema() {
        Intent it = new Intent(ReleaseMovieActivity.this, ChooseCinemaActivity.class);
        startActivityForResult(it, REQUEST_CODE_CINEMA);
    }

    /**
     * Any value other than "man" or "woman" marks the no-limit icon, so exactly one of the three
     * icons is shown as selected.
     */
    private void updateSexStatus(String sexType) {
        if ("man".equals(sexType)) {
            ivMaleStatus.setImageResource(R.drawable.eat_selected);
            ivFemaleStatus.setImageResource(R.drawable.eat_unselected);
            ivNoLimitStatus.setImageResource(R.drawable.eat_unselected);
        } else if ("woman".equals(sexType)) {
            ivMaleStatus.setImageResource(R.drawable.eat_unselected);
            ivFemaleStatus.setImageResource(R.drawable.eat_selected);
            ivNoLimitStatus.setImageResource(R.drawable.eat_unselected);
        } else {
            ivMaleStatus.setImageResource(R.drawable.eat_unselected);
            ivFemaleStatus.setImageResource(R.drawable.eat_unselected);
            ivNoLimitStatus.setImageResource(R.drawable.eat_selected);
        }
    }

    /**
     * Any value other than "directly" or "self" marks the AA icon.
     */
    private void updateConsumeStatus(String consumeType) {
        if ("directly".equals(consumeType)) {
            ivTaStatus.setImageResource(R.drawable.eat_selected);
            ivMeStatus.setImageResource(R.drawable.eat_unselected);
            ivAaStatus.setImageResource(R.drawable.eat_unselected);
        } else if ("self".equals(consumeType)) {
            ivTaStatus.setImageResource(R.drawable.eat_unselected);
            ivMeStatus.setImageResource(R.drawable.eat_selected);
            ivAaStatus.setImageResource(R.drawable.eat_unselected);
        } else {
            ivTaStatus.setImageResource(R.drawable.eat_unselected);
            ivMeStatus.setImageResource(R.drawable.eat_unselected);
            ivAaStatus.setImageResource(R.drawable.eat_selected);
        }
    }

    /**
     * Switching to "scope" clears both times and their labels, so a fresh window must be picked;
     * switching to "random" only disables the time rows and keeps earlier values, which submit
     * ignores in that mode.
     */
    private void updateTimeModeStatus(String mode) {
        if ("scope".equals(mode)) {
            tvSpecifiedTime.setBackgroundResource(R.drawable.shape_orange_btn);
            tvNoLimitTime.setBackgroundResource(R.drawable.shape_btn);
            tvSpecifiedTime.setTextColor(Color.WHITE);
            tvNoLimitTime.setTextColor(getResources().getColor(
                    R.color.color_text_tint));
            tvStartTime.setText("请选择时间");
            tvEndTime.setText("请选择时间");
            startTime = "";
            endTime = "";
            rlSelectStartTime.setClickable(true);
            rlSelectEndTime.setClickable(true);
        } else {
            tvSpecifiedTime.setBackgroundResource(R.drawable.shape_btn);
            tvNoLimitTime.setBackgroundResource(R.drawable.shape_orange_btn);
            tvSpecifiedTime.setTextColor(getResources().getColor(
                    R.color.color_text_tint));
            tvNoLimitTime.setTextColor(Color.WHITE);
            rlSelectStartTime.setClickable(false);
            rlSelectEndTime.setClickable(false);
        }
    }

    /**
     * 获取图片字符串
     */
    public StringBuffer joinImageUrls() {
        // Joins the URLs with commas and no trailing comma: ["a", "b"] gives "a,b", and an empty
        // list gives "".
        StringBuffer urls = new StringBuffer();
        for (int i = 0; i < imageUrls.size(); i++) {
            urls.append(imageUrls.get(i));
            if (imageUrls.size() != i + 1) {
                urls.append(",");
            }
        }
        return urls;
    }

    /**
     * 提交约单申请
     */
    final void submit() {
        // An empty string means no image URL came back, so nothing is sent.
        String imgs = joinImageUrls().toString();
        if (imgs.isEmpty()) {
            Toast.makeText(this, "请上传照片", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> requestData = new HashMap<String, String>();
            // Update mode calls a different method and adds eatId; otherwise a new request is
            // created.
            if (isUpdate) {
                requestData.put("method", "tty.applicant.update");
                requestData.put("eatId", eatId);
            } else {
                requestData.put("method", "tty.myeat.req");
            }
            //用户信息
            requestData.put("loginId", userInfo.getData("loginId"));
            requestData.put("token", userInfo.getData("token"));
            //约单信息
            requestData.put("outlay", this.consumeType);
            requestData.put("motive", this.subject);
            requestData.put("dest", this.destination);
            requestData.put("concrete", this.concreteName);
            // "cine" marks the request type sent with every request built here.
            requestData.put("type", "cine");
            requestData.put("sextype", sexType);
            requestData.put("timestatus", timeStatus);
            requestData.put("imgs", imgs);
            // The remark is sent only when non-empty after trimming.
            if (!TextUtils.isEmpty(remark)) {
                requestData.put("remark", remark);
            }
            // Start and latest times are sent only in "scope" mode.
            if ("scope".equals(timeStatus)) {
                requestData.put("start", this.startTime);
                requestData.put("latest", this.endTime);
            }
            // The cinema fields come from the receiver or the saved request; until one of them
            // fills poisId, fromLocation and location, nothing is sent.
            if (TextUtils.isEmpty(poisId) || TextUtils.isEmpty(fromLocation) || TextUtils.isEmpty(location)) {
                ToastUtils.show("请先选择影院");
            } else {
                requestData.put("poisId", poisId);
                requestData.put("concreteId", concreteId);
                requestData.put("from", fromLocation);
                requestData.put("loc", location);
                NetworkTools.getInstance(getNetworkContext()).request(new NetworkTools.NetworkCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        loadingDialog.dismiss();
                        // Only a "complete" status counts as success; on success the released list
                        // opens, listeners are told to refresh, and this screen closes.
                        if ("complete".equals(json.optString("status"))) {
                            Toast.makeText(context, "申请成功", Toast.LENGTH_SHORT).show();
                            openMyReleased(); //打开我的约单信息
                            sendRefreshBroadcast();//发送刷新广播
                            finish();
                        } else {
                            Toast.makeText(context, "申请失败，请重新选择", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String err) {
                        loadingDialog.dismiss();
                        Toast.makeText(context, "网络错误，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                    }
                }, requestData);
            }
        }
    }

    final void openMyReleased() {
        Intent intent = new Intent(this, MyReleasedMovieActivity.class);
        // With CLEAR_TOP, an existing instance of the list in this task is brought forward and the
        // activities above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    final void sendRefreshBroadcast() {
        Intent intent = new Intent("com.evrinor.action.ACTION_REFRESH");
        sendBroadcast(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to the number of paths is treated as the add cell after the last photo;
        // any other position removes that photo.
        if (position == imagePaths.size()) {
            // The limit of six matches the "sum" passed to the gallery picker.
            if (imagePaths.size() >= 6) {
                Toast.makeText(context, "一次最多可以上传6张", Toast.LENGTH_SHORT).show();
            } else {
                photoPopup = new ChooseMenuPopup(context, pickOptions, new PhotoPickMenuListener());
                photoPopup.showAtLocation(tvSpecifiedTime, Gravity.CENTER, 0, 0);
            }
        } else {
            imagePaths.remove(position);
            galleryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        Intent intent = new Intent(context, ImageChooseActivity.class);
        // "sum" is the overall cap and "number" the count already chosen, so the picker can limit
        // the new selection to the difference.
        intent.putExtra("sum", 6);
        intent.putExtra("number", imagePaths.size());
        startActivityForResult(intent, 2);
    }

    /**
     * 打开照相机
     */
    private void openCamera() {
        // cameraFile receives the picture and is read back in onActivityResult under request code
        // 1.
        cameraFile = ImageFileUtils.createImageFile();
        Uri imageUri = Uri.fromFile(cameraFile);
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(takePictureIntent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the camera result and code 2 the gallery result; cancelled results are
        // ignored.
        if (1 == requestCode && Activity.RESULT_OK == resultCode) {
            addImagePath(cameraFile.getAbsolutePath());
        } else if (2 == requestCode && data != null && Activity.RESULT_OK == resultCode) {
            HashMap<String, String> urlMap = (HashMap<String, String>) data
                    .getSerializableExtra("path_map");
            // The chosen paths are appended in the HashMap's iteration order, which need not match
            // the order in which they were picked.
            for (String url : urlMap.values()) {
                Log.e("rele", url);
                imagePaths.add(url);
            }
            // The redraw goes through the handler; the camera path does the same through
            // addImagePath.
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 注册影片选择广播
     */
    private void registerUpdateReceiver() {
        updateReceiver = new UpdateCinemaReceiver();
        IntentFilter intentFilter = new IntentFilter(ACTION_UPDATE_CINEMA);
        registerReceiver(updateReceiver, intentFilter);
    }

    /**
     * Called from onDestroy to pair with the registration in initPageViews.
     */
    private void unregisterUpdateReceiver() {
        unregisterReceiver(updateReceiver);
    }

    /**
     * 照片弹出框监听器
     */
    class PhotoPickMenuListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Each option closes the popup; gallery and camera start their activity before closing
            // it.
            switch (position) {
                case 0:
                    openGallery();
                    photoPopup.dismiss();
                    break;
                case 1:
                    openCamera();
                    photoPopup.dismiss();
                    break;
                case 2:
                    photoPopup.dismiss();
            }

        }

    }

    /**
     * 更新影片广播接收器
     */
    private class UpdateCinemaReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both the movie and the cinema must be present; if either is missing the current
            // selection stays unchanged.
            movie = (Movie) intent.getSerializableExtra("movie");
            cinema = (CinemaDetailsInfo) intent.getSerializableExtra("cinemaDetailsInfo");
            if (movie != null && cinema != null) {
                destination = cinema.getNm();
                concreteName = movie.getNm();
                // Stores the cinema position as "lng,lat" and refreshes the current position at
                // the same time.
                fromLocation = cinema.getLng() + "," + cinema.getLat();
                location = locationInfo.getData("jd") + "," + locationInfo.getData("wd");
                poisId = cinema.getId() + "";
                concreteId = movie.getId() + "";
                tvPlace.setText(cinema.getNm() + " - " + concreteName);

            }
        }
    }

    private void addImagePath(String uri) {
        imagePaths.add(uri);
        handler.sendEmptyMessage(1);
    }

    @Override
    public void uploadImages(final ArrayList<String> imagePaths, String type) {
        // Each upload is sent with a fresh random hash.
        String imageHash = UUID.randomUUID().toString();
        ImageUploader.getInstance(this).upload(imagePaths.get(uploadIndex), userInfo.getData("loginId"), type,
                imageHash, new ImageUploader.ImageUploadCallback() {
                    @Override
                    public void onSuccess(String imgUrl) {
                        imageUrls.add(imgUrl);
                        uploadIndex++;
                        if (uploadIndex < imagePaths.size()) {
                            loadingDialog.showLoadingWithMessage("上传图片 " + uploadIndex + "/" + imagePaths.size());
                            // Later photos are always uploaded with type "consultant", whatever
                            // type the first call received.
                            uploadImages(imagePaths, "consultant");
                        } else {
                            uploadIndex = 0; //重置index标识
                            // With the square option ticked, the images are posted there first and
                            // submit runs from that callback; otherwise submit runs now.
                            if (squareChecked)
                                publishSquare();//发布到广场
                            else
                                submit();
                        }
                    }

                    @Override
                    public void onError() {
                        Toast.makeText(context, "图片上传失败，网络异常", Toast.LENGTH_LONG).show();
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 发布到广场
     */
    public void publishSquare() {
        String imgs = joinImageUrls().toString();
        if (imgs.isEmpty()) {
            Toast.makeText(this, "至少上传一张图片", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> requestData = new HashMap<String, String>();
            // Posts the same image URLs to the square with the content text "null".
            requestData.put("method", "tty.square.add");
            requestData.put("loginId", userInfo
                    .getData("loginId"));
            requestData.put("token", userInfo
                    .getData("token"));
            requestData.put("content", "null");
            requestData.put("imgs", imgs);
            NetworkTools.getInstance(getNetworkContext()).request(new NetworkTools.NetworkCallback() {
                @Override
                public void onSuccess(JSONObject json) {
                    // submit is called whether the square post succeeds, fails or errors, so the
                    // request itself is always attempted; a failure only shows a message first.
                    loadingDialog.dismiss();
                    if ("complete".equals(json.optString("status"))) {
                        submit();
                    } else {
                        Toast.makeText(context, "发布到广场失败", Toast.LENGTH_SHORT).show();
                        submit();
                    }
                }

                @Override
                public void onError(String err) {
                    loadingDialog.dismiss();
                    Toast.makeText(context, "发布到广场失败", Toast.LENGTH_SHORT).show();
                    submit();
                }
            }, requestData);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, pairing with the registration made in initPageViews.
        unregisterUpdateReceiver();
    }

}
