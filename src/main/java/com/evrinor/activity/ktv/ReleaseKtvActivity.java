/*
 * Lets the user create, or edit, a KTV outing request: sex preference, who pays, time window,
 * single or plural mode, a KTV picked through SearchKtvActivity, expected cost, remark and photos.
 * Releasing runs validateInput, then uploadImages sends the photos one at a time and collects the
 * returned ids in selectedImages. Only after the last upload does it call submitRelease, which
 * posts the form through NetworkTools and, on success with the square box checked, also calls
 * submitSquare. With the isUpdate extra, the form is prefilled from a LastEatInfo and sex, payment
 * and mode are locked. onWindowFocusChanged measures the layout sizes once, and the
 * expand/collapse animations use those sizes.
 */
package com.evrinor.activity.ktv;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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
import com.evrinor.bean.LastEatInfo;
import com.evrinor.bean.RestaurantInfo;
import com.evrinor.net.ImageUploader;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.DateUtils;
import com.evrinor.utils.KeyboardUtils;
import com.evrinor.utils.ToastUtils;
import com.evrinor.widget.ChooseMenuPopup;
import com.evrinor.widget.CustomToast;
import com.evrinor.widget.LoadingDialog;
import com.evrinor.widget.SelectPersonNumPop;
import com.evrinor.widget.SelfAdaptionGridView;

import org.feezu.liuli.timeselector.TimeSelector;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One onClick handles every tappable row and button. onItemClick handles the photo grid.
 */
public class ReleaseKtvActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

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

    @Bind(R.id.iv_me_status)
    ImageView ivMeStatus;
    @Bind(R.id.ll_consume_type_me)
    LinearLayout llConsumeTypeMe;

    @Bind(R.id.iv_ta_status)
    ImageView ivTaStatus;
    @Bind(R.id.ll_consume_type_ta)
    LinearLayout llConsumeTypeTa;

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
    @Bind(R.id.rl_ktv_name)
    RelativeLayout rl_ktv_name;


    @Bind(R.id.et_consume)
    EditText etConsume;
    @Bind(R.id.ll_consume)
    LinearLayout llConsume;
    @Bind(R.id.et_remark)
    EditText etRemark;
    @Bind(R.id.ll_remark)
    LinearLayout llRemark;
    @Bind(R.id.tv_consume_tip)
    TextView tvConsumeTip;

    @Bind(R.id.bn_release)
    Button bnRelease;

    @Bind(R.id.gv_gallery)
    SelfAdaptionGridView gvGallery;

    @Bind(R.id.rl_start_time)
    RelativeLayout rl_start_time;
    @Bind(R.id.rl_end_time)
    RelativeLayout rl_end_time;

    @Bind(R.id.scroll_view)
    ScrollView scroll_view;
    @Bind(R.id.ll_time_layout)
    LinearLayout ll_time_layout;

    /**
     * 模式
     */
    @Bind(R.id.tv_mode_multiple)
    TextView tv_mode_multiple;
    @Bind(R.id.tv_mode_single)
    TextView tv_mode_single;

    /**
     * Holds "single" or "plural" and is sent as the aggregation parameter. It decides which of the
     * sex row or the person-count row is shown.
     */
    private String aggregation ;
    /**
     * Measured height of rl_select_person_num, captured on first window focus. It is the end value
     * when that row is expanded and the start value when it is collapsed.
     */
    private int personNumLayoutHeight;
    @Bind(R.id.rl_select_person_num)
    RelativeLayout rl_select_person_num;
    /**
     * Measured height of ll_sex_type, captured on first window focus and used the same way for the
     * sex row's animations.
     */
    private int sexTypeLayoutHeight;
    @Bind(R.id.ll_sex_type)
    LinearLayout ll_sex_type;

    @Bind(R.id.rl_person_num)
    RelativeLayout rl_person_num;
    @Bind(R.id.tv_person_num)
    TextView tv_person_num;

    @Bind(R.id.ll_release_squ)
    LinearLayout ll_release_squ;
    @Bind(R.id.iv_check)
    ImageView iv_check;

    /**
     * Measured width of the "other pays" row. This row is animated horizontally (height1 == 0)
     * because plural mode removes that payment choice.
     */
    private int consumeTypeLayoutWidth;

    private String subject = "";
    /**
     * Holds "man", "woman" or "unknown" and is sent as sextype. Plural mode forces "unknown".
     */
    private String sexType;
    private String outlay;
    private String remark = "";
    /**
     * Name of the picked KTV. validateInput refuses to release while it is empty.
     */
    private String dest = "";

    /**
     * The three location fields below must all be non-empty, otherwise submitRelease stops with a
     * toast before sending anything.
     */
    private String location = "";       // KTV 的坐标
    private String coordinates = "";   // 当前用户的坐标
    private String poisId = "";        // KTV 的 POI id

    private static final int REQUEST_SEARCH_KTV = 0x12;

    /**
     * Sent as prix. readInputs overwrites it from etConsume on every release attempt, so a value
     * set from the KTV search only matters through the text it writes into etConsume.
     */
    private String consumeAmount;

    /**
     * "scope" requires both start and end times and sends them as start and latest. "random"
     * leaves both out of the request.
     */
    private String timeStatus;
    /**
     * Timestamps chosen in the pickers. Switching back to scope resets both to "", which forces a
     * fresh pick.
     */
    String startTime;
    String endTime;
    /**
     * Record id, sent only with the update method.
     */
    private String eatId = "";

    private RestaurantInfo restaurantInfo;      // 搜索页返回的 KTV 信息

    /**
     * Starts at 2, which single mode keeps. Plural mode resets it to 0 until the popup sets a
     * limit. The per-person cost from the KTV search is multiplied by this value.
     */
    int peopleNumber = 2 ;

    ImageGridAdapter2 imageAdapter;
    /**
     * Local paths of the photos, in grid order. The grid position equal to this list's size is the
     * add tile.
     */
    ArrayList<String>imagePaths = new ArrayList<>();

    /**
     * Server image ids returned by the uploads. Index i here belongs to imagePaths index i for
     * every i below uploadIndex.
     */
    ArrayList<String> selectedImages = new ArrayList<>();
    private ChooseMenuPopup photoSourcePop;
    private SelectPersonNumPop personNumPop;      // 选择人数的pop

    private ArrayList<String> photoOptions = new ArrayList<>();
    LoadingDialog loadingDialog;

    /**
     * Measured height of ll_time_layout, used to expand and collapse the time rows when the time
     * mode changes.
     */
    private int timeLayoutHeight;

    protected void setupViews() {

    }

    @Override
    protected void setupData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the form opens, even though it starts with an edit
        // box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_release_ktv);
        // Must follow setContentView, because binding looks the views up in the layout that was
        // just inflated.
        ButterKnife.bind(this);
        // Read before initPageViews and loadLastEatInfo run. initPageViews writes the defaults
        // first, and loadLastEatInfo then overwrites them, so these two calls must stay in this
        // order.
        isUpdate = getIntent().getBooleanExtra("isUpdate",false);
        initTitleBar(true,"K歌",1) ;
        initPageViews();
        if(isUpdate){
            loadLastEatInfo();
        }
    }


    // 加载要修改的发布记录
    private void loadLastEatInfo() {
        // When the extra is missing, nothing is prefilled and the form keeps the defaults from
        // initPageViews.
        lastEatInfo = (LastEatInfo) getIntent().getSerializableExtra("lastEatInfo");
        if (lastEatInfo != null){
            etSubject.setText(lastEatInfo.getMotive());

            //基本需求设置为不可修改状态
            updateSexStatus(lastEatInfo.getSextype());
            // Both the icons and the field are set, because the rows are made unclickable right
            // after and onClick can no longer change them.
            this.sexType = lastEatInfo.getSextype();
            llSexTypeMale.setClickable(false);
            llSexTypeFemale.setClickable(false);
            llSexTypeNoLimit.setClickable(false);

            this.outlay = lastEatInfo.getOutlay();
            updateConsumeStatus(lastEatInfo.getOutlay());
            llConsumeTypeMe.setClickable(false);
            llConsumeTypeAa.setClickable(false);
            llConsumeTypeTa.setClickable(false);

            // 修改时不发布到广场，模式不可修改
            ll_release_squ.setVisibility(View.GONE);
            // An edit never publishes to the square: with this false, the success branch of
            // submitRelease skips submitSquare.
            squareChecked = false;
            updateModeStatus(lastEatInfo.getAggregation());
            this.aggregation = lastEatInfo.getAggregation();
            // Single mode keeps the default of 2 people. Any other mode takes the saved count.
            if (!"single".equals(aggregation)) {
                peopleNumber = lastEatInfo.getPeopleNumber();
            }
            tv_mode_single.setClickable(false);
            tv_mode_multiple.setClickable(false);

            String dest = lastEatInfo.getDest();
            tvPlace.setText(dest);
            this.dest = dest;
            this.poisId = lastEatInfo.getPoisId();
            // Rebuilds the KTV location as the first two entries of getFrom joined by a comma, the
            // form that submitRelease sends as from.
            this.location = lastEatInfo.getFrom().get(0) + "," + lastEatInfo.getFrom().get(1);
            // The user's current position is re-read, so an edit sends where the user is now, not
            // where they were at the first release.
            coordinates = BaseActivity.locationData.getData("jd") + "," + BaseActivity.locationData.getData("wd");

            // String concatenation turns a numeric prix into the text of the edit box, which
            // readInputs later truncates again.
            etConsume.setText(lastEatInfo.getPrix() + "");

            String remark = lastEatInfo.getRemark();
            if (!TextUtils.isEmpty(remark)) {
                etRemark.setText(remark);
            }

            this.eatId = lastEatInfo.getId() + "";
            bnRelease.setText("修改");
        }

    }

    // 图片列表变化后刷新
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            if(msg.what == 1) {

                gvGallery.setAdapter(imageAdapter);


            }
        }
    };

    private void initPageViews() {

        // A single dialog is created here and reused for upload progress and for the request that
        // follows it.
        loadingDialog = new LoadingDialog(this,0);
        gvGallery.setOnItemClickListener(this);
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
        rl_ktv_name.setOnClickListener(this);
        etConsume.setOnClickListener(this);
        llConsume.setOnClickListener(this);
        bnRelease.setOnClickListener(this);
        tv_mode_single.setOnClickListener(this);
        tv_mode_multiple.setOnClickListener(this);
        etRemark.setOnClickListener(this);
        rl_person_num.setOnClickListener(this);
        ll_release_squ.setOnClickListener(this);

        // These defaults belong to single mode: the male preference and "other pays" payment,
        // which is the same state tv_mode_single restores.
        sexType = "man";
        outlay = "directly";// 消费方式：directly 对方买单  self 自己买单  halve AA
        timeStatus = "scope";  //时间模式 scope 固定时间段内 random 随机时间
        aggregation = "single";  // 模式 多人或单人
        consumeAmount = "0";
        imagePaths = new ArrayList<>();
        imageList = new ArrayList<>() ;
        // The adapter is built after imagePaths is reassigned above, so it receives the list that
        // the rest of the class adds to and removes from.
        imageAdapter = new ImageGridAdapter2(this.context, imagePaths);
        gvGallery.setAdapter(imageAdapter);
        gvGallery.setOnItemClickListener(this);

        // The positions of these three options are the case numbers in PhotoSourceListener, so
        // reordering them changes what each tap does.
        photoOptions.add("从相册获取");
        photoOptions.add("拍照");
        photoOptions.add("取消");



    }
    /**
     * Checked by default. The toggle row flips it, and editing clears it.
     */
    boolean squareChecked = true;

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
                outlay  = "directly";
                updateConsumeStatus(outlay);
                break;
            case R.id.ll_consume_type_me:
                outlay = "self";
                updateConsumeStatus(outlay);
                break;
            case R.id.ll_consume_type_aa:
                outlay = "halve";
                updateConsumeStatus(outlay);
                break;
            // Acts only when the mode actually changes. It resets both times through
            // updateTimeModeStatus and grows the time layout from 0 to its measured height.
            case R.id.tv_specified_time:
                if (!"scope".equals(timeStatus)){
                    timeStatus = "scope";
                    updateTimeModeStatus(timeStatus);
                    expandView(ll_time_layout,timeLayoutHeight ,1);
                }
                break;
            // Shrinks the time layout to zero and hides it. collapseView also swaps which of the
            // two time buttons is clickable until the animation ends.
            case R.id.tv_no_limit_time:
                if (!"random".equals(timeStatus)){
                    timeStatus = "random";
                    updateTimeModeStatus(timeStatus);
                    collapseView(ll_time_layout, timeLayoutHeight,1);
                }

                break;
            case R.id.rl_select_start_time:
                showStartTimePicker();
                break;
            case R.id.rl_select_end_time:
                // The end picker computes its upper bound with DateUtils.addHours, which can throw
                // ParseException when the start text is not a valid date.
                try {
                    showEndTimePicker();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_consume:
                focusConsumeInput();
                break;
            case R.id.et_remark:
                // Scrolls down by the scroll view's own height so the remark field comes into
                // view.
                scroll_view.smoothScrollTo(0,scroll_view.getHeight());
                break;
            case R.id.ll_release_squ:
                 if (squareChecked){
                     setSquareChecked(false);
                 }else{
                     setSquareChecked(true);
                 }
                 break;
            // Release needs a valid form and at least one photo. The upload chain then calls
            // submitRelease itself. uploadIndex is never reset here, so a retry after a failed
            // upload continues from the first photo that did not upload and keeps the ids already
            // collected.
            case R.id.bn_release:
                if (validateInput()) {
                    if (imagePaths.size() != 0) {
                        loadingDialog.showLoadingWithMessage("上传图片 0/"+imagePaths.size());
                        uploadImages(imagePaths, "consultant");
                    }else {
                        Toast.makeText(context,"请先上传照片",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Switches to single mode: the people label resets, sex goes back to male, the count
            // to 2, the "other pays" row grows back to its width and is selected, the person-count
            // row collapses and the sex row expands.
            case R.id.tv_mode_single:
                if (!"single".equals(aggregation)) {
                    tv_person_num.setText("请选择邀约人数");
                    sexType = "man";
                    updateSexStatus(sexType);

                    peopleNumber = 2;
                    this.aggregation = "single";
                    expandView(llConsumeTypeTa,consumeTypeLayoutWidth,0);
                    outlay = "directly";
                    updateConsumeStatus(outlay);

                    updateModeStatus(aggregation);
                    collapseView(rl_select_person_num,personNumLayoutHeight,1);
                    expandView(ll_sex_type,sexTypeLayoutHeight ,1);

                }
                break;
            // Switches to plural mode: sex becomes "unknown", the count drops to 0, the "other
            // pays" row shrinks away and "self" is selected, and the sex row gives way to the
            // person-count row.
            case R.id.tv_mode_multiple:
                if (!"plural".equals(aggregation)){
                    sexType = "unknown";
                    updateSexStatus(sexType);

                    peopleNumber = 0;
                    this.aggregation = "plural";
                    collapseView(llConsumeTypeTa,consumeTypeLayoutWidth,0);
                    outlay = "self";
                    updateConsumeStatus(outlay);

                    updateModeStatus(aggregation);
                    collapseView(ll_sex_type,sexTypeLayoutHeight ,1);
                    expandView(rl_select_person_num,personNumLayoutHeight,1);
                }
                break;
            case R.id.rl_person_num:
                KeyboardUtils.hideKeyboard(etSubject,this);
                showPersonNumPop();
                break;

            // In plural mode a count must be chosen first. Otherwise the cost computed when the
            // KTV comes back would be the per-person price times 0.
            case R.id.rl_ktv_name:
                if ("plural".equals(aggregation)){
                    if (peopleNumber == 0){
                        ToastUtils.show("请先选择人数");
                        return;
                    }
                }
                startSearchKtv();
                break;
        }

    }

    /**
     * Keeps the flag and the checkbox image in step; all toggling goes through this method.
     */
    private void setSquareChecked(boolean checked){
            squareChecked = checked;
            iv_check.setImageResource(checked?R.drawable.cb_checked:R.drawable.cb_unchecked);
    }




    /**
     * A new popup is built on every tap and anchored to tvPlace. A selection of 4, for example,
     * sets the label to "4人以内" and peopleNumber to 4.
     */
    private void showPersonNumPop() {
        personNumPop = new SelectPersonNumPop(this);
        personNumPop.setOnSelectListener(new SelectPersonNumPop.OnSelectListener() {
            @Override
            public void onSelected(int number) {
                tv_person_num.setText(number + "人以内");

                peopleNumber = number;

            }

        });
        personNumPop.show(tvPlace);
    }

   boolean isUpdate = false;

    /**
     * Makes the view visible, then animates an int from 0 to height over 600 ms. The update
     * listener applies each value as the width when height1 is 0 and as the height otherwise. The
     * two animator branches are identical; only the listener makes the choice. For example, a
     * measured time layout of 300 px grows from 0 to 300. Unlike collapseView, this method does
     * not change the clickability of any control.
     */
    public void expandView(final View view,int height,final int height1){

        view.setVisibility(View.VISIBLE);

        ObjectAnimator anim = null;
        if (height1 == 0) {
            anim = ObjectAnimator.ofInt(view, "wade", 0, height);
        }else{
            anim = ObjectAnimator.ofInt(view, "wade", 0, height);
        }
        anim.setDuration(600);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.start();
        // The listener is added after start(), which works because the first update is only
        // delivered on a later animation frame on this thread.
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation != null) {
                    // 0 改变宽度，其余改变高度
                    int value = (Integer) animation.getAnimatedValue();
                    if (height1 == 0) {
                        view.getLayoutParams().width = value;
                    } else {
                        view.getLayoutParams().height = value;
                    }
                    view.requestLayout();
                }
            }

        });


    }

    /**
     * A mode switch is blocked until this collapse finishes. The end of the animation, not the
     * start, re-enables both mode buttons unless a record is being edited.
     */
    public void collapseView(final View view,int height,final int height1){
        tv_mode_single.setClickable(false);
        tv_mode_multiple.setClickable(false);
        // While the time layout collapses, the specified-time button is disabled so the collapse
        // cannot be undone midway.
        if (view.getId() == R.id.ll_time_layout){
            tvSpecifiedTime.setClickable(false);
            tvNoLimitTime.setClickable(true);
        }

        // Runs the reverse animation from height down to 0 in 400 ms. If the height was never
        // measured and is 0, the first value is already 0 and the view is hidden at once.
        ObjectAnimator anim = null;
        if (height1 == 0) {
            anim = ObjectAnimator.ofInt(view, "wade", height, 0);
        }else{
            anim = ObjectAnimator.ofInt(view, "wade", height, 0);
        }
        anim.setDuration(400);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.start();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation != null) {
                    int value = (Integer) animation.getAnimatedValue();
                    // A value of 0 only arrives as the final frame. The layout params keep the
                    // last non-zero size, and a later expandView starts again from 0.
                    if (!(value == 0 )) {
                        // 0 改变宽度，其余改变高度
                        if (height1 == 0) {
                            view.getLayoutParams().width = value;
                        } else {
                            view.getLayoutParams().height = value;
                        }
                        view.requestLayout();
                    } else {
                        view.setVisibility(View.GONE);
                        // Re-enables mode switching only when not editing, so the lock set in
                        // loadLastEatInfo survives every collapse.
                        tv_mode_single.setClickable(!isUpdate);
                        tv_mode_multiple.setClickable(!isUpdate);

                        // When the time layout finishes collapsing, the clickable roles flip:
                        // specified time can now be picked and "no limit" is disabled.
                        if (view.getId() == R.id.ll_time_layout){
                            tvSpecifiedTime.setClickable(true);
                            tvNoLimitTime.setClickable(false);
                        }
                    }
                }
            }

        });
    }


    /**
     * Sizes are only valid after the first layout pass, which is why they are taken on the first
     * window focus rather than in onCreate. This flag makes sure the measuring and hiding happen
     * only once.
     */
    private boolean firstFocus = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (firstFocus){
            timeLayoutHeight = ll_time_layout.getHeight();
            sexTypeLayoutHeight = ll_sex_type.getHeight();
            consumeTypeLayoutWidth = llConsumeTypeTa.getWidth();
            personNumLayoutHeight = rl_select_person_num.getHeight();

            // The row is hidden only after its height has been read, so personNumLayoutHeight
            // holds the real laid-out size.
            rl_select_person_num.setVisibility(View.GONE);

            // Restores the plural layout for an edit: no "other pays" option, no sex row, and a
            // locked person-count row showing the saved limit.
            if (isUpdate && !"single".equals(lastEatInfo.getAggregation())){
                llConsumeTypeTa.setVisibility(View.GONE);
                ll_sex_type.setVisibility(View.GONE);
                rl_select_person_num.setVisibility(View.VISIBLE);

                tv_person_num.setText(lastEatInfo.getPeopleNumber()+ "" +"人以内");

                rl_person_num.setClickable(false);


            }

        firstFocus = false;
        }
    }

    /**
     * Copies the trimmed subject, cost and remark into fields for validateInput and submitRelease.
     */
    private void readInputs() {
        subject = etSubject.getText().toString().trim();

        // 预计消费取整数
        String consumeAmountNoFormat = etConsume.getText().toString().trim();
        if (!TextUtils.isEmpty(consumeAmountNoFormat)) {
            double v;
            try {
                v = Double.parseDouble(consumeAmountNoFormat);
            } catch (NumberFormatException e) {
                // The remark is still read before the early return, so a bad amount does not also
                // lose the remark.
                consumeAmount = "";
                remark = etRemark.getText().toString().trim();
                return;
            }
            // Truncates the typed amount: "99.9" becomes "99" and "12" stays "12". Text that is
            // not a number, such as a lone ".", leaves the amount empty. This value
            // replaces whatever was computed when the KTV was picked, so only the edit box text
            // reaches the request.
            consumeAmount = (int) v + "";
        }else
            consumeAmount = "";

        remark = etRemark.getText().toString().trim();
    }

    /**
     * Checks, in this order, the subject, then both times in scope mode, then the KTV, then the
     * cost. The first failure shows its toast and returns false. Photos are checked by the caller,
     * not here.
     */
    private boolean validateInput() {
        readInputs();

        boolean isCorrect = false;
        if (TextUtils.isEmpty(subject)) {
            ToastUtils.show("请先填写主题");
        } else {


            if ("scope".equals(timeStatus)) {
                if (TextUtils.isEmpty(startTime)) {
                    ToastUtils.show("请选起始时间");
                    return isCorrect;
                }
                if (TextUtils.isEmpty(endTime)) {
                    ToastUtils.show("请选结束时间");
                    return isCorrect;
                }
            }

            if (TextUtils.isEmpty(dest)) {
                ToastUtils.show("请先选择KTV");
            } else {
                if (TextUtils.isEmpty(consumeAmount)) {
                    ToastUtils.show("请先填写预计花费");
                } else {
                    isCorrect = true;
                }
            }
        }

        return isCorrect;
    }

    // 时间选择

    private TimeSelector timePicker;

    /**
     * The picker allows dates from today up to the end day of the same month one year later, at
     * 23:59; the year is bumped by parsing getYear and adding 1. The chosen value is shown in
     * tvStartTime and stored in startTime.
     */
    private void showStartTimePicker() {
        timePicker = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String timestamp) {
                startTime = timestamp;
                tvStartTime.setText(startTime);
            }
        }, getYear() + "-" + getMonth() + "-" + getDay()
                , (Integer.parseInt(getYear()) + 1) + "-" + getMonth() + "-" + getEndDay() + " 23:59");

        timePicker.setMode(TimeSelector.MODE.YMDHM);
        timePicker.show();



    }

    /**
     * Requires a start time and offers a window from the start shown in tvStartTime up to 72 hours
     * later. With no start time, the toast only appears in scope mode.
     */
    private void showEndTimePicker() throws ParseException {
        if (TextUtils.isEmpty(startTime)) {
           if ("scope".equals(timeStatus)){
               CustomToast.show(getBaseContext(),"请先选择起始时间哦",1000);
           }
        } else {
            timePicker = new TimeSelector(this, new TimeSelector.ResultHandler() {
                @Override
                public void handle(String timestamp) {
                    endTime = timestamp;
                    tvEndTime.setText(endTime);
                }
            }, tvStartTime.getText().toString().trim(), DateUtils.addHours(tvStartTime.getText().toString().trim(),72));

            timePicker.setMode(TimeSelector.MODE.YMDHM);
            timePicker.show();
        }

    }


    // 点击 KTV 名称，进入搜索 KTV 界面
    private void startSearchKtv() {
        // The result comes back in onActivityResult under REQUEST_SEARCH_KTV.
        Intent intent = new Intent(this, SearchKtvActivity.class);
        startActivityForResult(intent, REQUEST_SEARCH_KTV);
    }

    /**
     * Hides the tip, selects any existing text on focus so typing replaces it, then raises the
     * keyboard.
     */
    private void focusConsumeInput() {
        tvConsumeTip.setVisibility(View.GONE);
        etConsume.setSelectAllOnFocus(true);
        etConsume.requestFocus();
        com.evrinor.utils.KeyboardUtils.showKeyboard(etConsume, this);
    }

    /**
     * Any value other than "man" or "woman", including null, highlights "no limit".
     */
    private void updateSexStatus(String sex) {
        if ("man".equals(sex)) {
            ivMaleStatus.setImageResource(R.drawable.eat_selected);
            ivFemaleStatus.setImageResource(R.drawable.eat_unselected);
            ivNoLimitStatus.setImageResource(R.drawable.eat_unselected);
        } else if ("woman".equals(sex)) {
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
     * Any value other than "directly" or "self", including null, highlights AA.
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
     * Choosing scope clears both times so that stale picks cannot be sent. Random mode keeps the
     * values but disables both picker rows.
     */
    private void updateTimeModeStatus(String timeMode) {
        if ("scope".equals(timeMode)) {
            tvSpecifiedTime.setBackgroundResource(R.drawable.shape_orange_btn);
            tvNoLimitTime.setBackgroundResource(R.drawable.shape_btn);
            tvSpecifiedTime.setTextColor(Color.WHITE);
            tvNoLimitTime.setTextColor(this.getResources().getColor(R.color.color_text_tint));
            tvStartTime.setText("请选择时间");
            tvEndTime.setText("请选择时间");
            startTime = "";
            endTime = "";
            rlSelectStartTime.setClickable(true);
            rlSelectEndTime.setClickable(true);
        } else {
            tvSpecifiedTime.setBackgroundResource(R.drawable.shape_btn);
            tvNoLimitTime.setBackgroundResource(R.drawable.shape_orange_btn);
            tvSpecifiedTime.setTextColor(this.getResources().getColor(R.color.color_text_tint));
            tvNoLimitTime.setTextColor(Color.WHITE);
            rlSelectStartTime.setClickable(false);
            rlSelectEndTime.setClickable(false);
        }
    }

    /**
     * Any value other than "plural", including null, highlights single.
     */
    private void updateModeStatus(String mode){

        if ("plural".equals(mode)){
            tv_mode_multiple.setBackgroundResource(R.drawable.shape_orange_btn);
            tv_mode_single.setBackgroundResource(R.drawable.shape_btn);
            tv_mode_multiple.setTextColor(Color.WHITE);
            tv_mode_single.setTextColor(this.getResources().getColor(R.color.color_text_tint));
        }else{
            tv_mode_multiple.setBackgroundResource(R.drawable.shape_btn);
            tv_mode_single.setBackgroundResource(R.drawable.shape_orange_btn);
            tv_mode_multiple.setTextColor(this.getResources().getColor(R.color.color_text_tint));
            tv_mode_single.setTextColor(Color.WHITE);

        }
    }

    /**
     * 用逗号拼接已上传图片的 id
     */

    public StringBuffer joinImagePaths(){
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < selectedImages.size(); i++){
            stringBuffer.append(selectedImages.get(i));
            if (selectedImages.size() != (i+1)){
                stringBuffer.append(",");
            }
        }
        return stringBuffer;
    }

    private LastEatInfo lastEatInfo;


    /**
     * Reached only from the upload chain, after every photo has an id. It builds the request from
     * the fields that readInputs and the pickers filled in.
     */
    final void submitRelease() {


        String imgs = joinImagePaths().toString();
        if (imgs.isEmpty()) {
            Toast.makeText(ReleaseKtvActivity.this, "请上传照片", Toast.LENGTH_SHORT).show();
        }else{

        Map<String, String> paramMap = new HashMap<>();

        // An edit calls the update method with eatId; otherwise a new request is created.
        if (isUpdate){
            paramMap.put("method", "tty.applicant.update");
            paramMap.put("eatId",eatId);
        }else{
            paramMap.put("method", "tty.myeat.req");
        }

        paramMap.put("loginId", userData.getData("loginId"));
        paramMap.put("token", userData.getData("token"));
        paramMap.put("outlay", outlay);

        paramMap.put("motive", subject);
        paramMap.put("dest", dest);
        paramMap.put("type", "ktv");
        paramMap.put("prix", consumeAmount);
        paramMap.put("sextype", sexType);
        paramMap.put("timestatus", timeStatus);
        paramMap.put("peopleNumber",peopleNumber+"");
        paramMap.put("aggregation", aggregation);

        paramMap.put("imgs", imgs);

        // The remark is sent only when it is non-empty. The time bounds are sent only in scope
        // mode.
        if (!TextUtils.isEmpty(remark)) {
            paramMap.put("remark", remark);
        }
        if ("scope".equals(timeStatus)) {
            paramMap.put("start", startTime);
            paramMap.put("latest", endTime);
        }

        if (!TextUtils.isEmpty(poisId) && !TextUtils.isEmpty(location) && !TextUtils.isEmpty(coordinates)) {
            paramMap.put("poisId", poisId);
            paramMap.put("from", location);
            paramMap.put("loc", coordinates);
        } else {
            ToastUtils.show("请先选择KTV");
            return;
        }



        NetworkTools.getInstance(currentActivity()).request(new NetworkTools.ResponseListener() {
            @Override
            public void onSussess(String json) {


                try {
                    // The dialog is hidden before parsing, so it closes for both success and error
                    // codes.
                    loadingDialog.hideLoading();
                    JSONObject result = new JSONObject(json);

                    // Only errcode 0 counts as success. It optionally publishes to the square,
                    // notifies refresh listeners, opens the released list and closes this form.
                    switch (result.getInt("errcode")) {
                        case 0:
                            CustomToast.show(getBaseContext(),"发布成功",1000);
                            if(squareChecked){
                                submitSquare();
                            }
                            ReleaseKtvActivity.this.sendRefreshBroadcast();
                            ReleaseKtvActivity.this.openMyReleased();
                            finish();
                            break;
                        default:
                            ToastUtils.show("发布失败");
                            break;
                    }
                } catch (JSONException ex) {
                    loadingDialog.hideLoading();
                    Log.e("releaseKtv", ex.toString());
                    ToastUtils.show("网络异常，请稍后再试");
                }
            }

            @Override
            public void onFailure() {
                loadingDialog.hideLoading();
                ToastUtils.show("网络异常，请稍后再试");
            }
        }, paramMap);
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing list screen in the task and removes the
     * activities stacked above it.
     */
    final void openMyReleased() {
        Intent intent = new Intent(this, MyReleasedKtvActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Broadcasts the refresh action so that registered receivers reload.
     */
    final void sendRefreshBroadcast() {
        Intent intent = new Intent("com.evrinor.action.ACTION_REFRESH");
        sendBroadcast(intent);
    }



    /**
     * 同步发布到广场
     */
    public void submitSquare() {
        String imgs = joinImagePaths().toString();
        if (imgs.isEmpty()) {
            Toast.makeText(this, "至少上传一张图片", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> param = new HashMap<String, String>();
            param.put("method", "tty.square.add");
            param.put("loginId", BaseActivity.userData.getData("loginId"));
            param.put("token", BaseActivity.userData.getData("token"));
            param.put("content", "null");
            param.put("imgs", imgs);
            NetworkTools.getInstance(this.currentActivity()).request(new NetworkTools.ResponseListener() {

                @Override
                public void onSussess(String json) {
                    try {
                        JSONObject jo = new JSONObject(json);

                        if (jo.getInt("errcode") != 0) {
                            ToastUtils.show("发布到广场失败");
                        }
                    } catch (JSONException ex) {
                        ToastUtils.show("网络异常，请稍后再试");
                    }
                }

                @Override
                public void onFailure() {
                    ToastUtils.show("网络异常，请稍后再试");
                }
            }, param);
        }
    }





    /**
     * The position equal to the photo count is the add tile, which is refused once six or more
     * photos are listed. Any other position removes that photo. For example, with 3 photos and
     * uploadIndex 2, removing position 1 also drops its id and sets uploadIndex to 1, while
     * removing position 2 leaves the ids alone.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (position == imagePaths.size()) {
            if (imagePaths.size() >= 6) {
                Toast.makeText(context, "一次最多可以上传6张", Toast.LENGTH_SHORT).show();
            } else {
                photoSourcePop = new ChooseMenuPopup(context, photoOptions, new PhotoSourceListener());
                photoSourcePop.showAtLocation(tvSpecifiedTime, Gravity.CENTER, 0, 0);
            }
        } else {
            imagePaths.remove(position);
            if (position < uploadIndex) {
                selectedImages.remove(position);
                uploadIndex--;
            }
            imageAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Positions 0, 1 and 2 match the order of photoOptions: album, camera, cancel.
     */
    class PhotoSourceListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    openImageChooser();
                    photoSourcePop.dismiss();
                    break;
                case 1:
                    captureImage();
                    photoSourcePop.dismiss();
                    break;
                case 2:
                    photoSourcePop.dismiss();
                    break;
            }
        }
    }

    /**
     * Passes the limit of 6 and the current count so the chooser can cap the new selection.
     * Request code 2.
     */
    private void openImageChooser() {
        Intent intent = new Intent(context, ImageChooseActivity.class);
        intent.putExtra("sum", 6);
        intent.putExtra("number", imagePaths.size());
        startActivityForResult(intent, 2);
    }

    /**
     * The capture is written to cameraFile, and onActivityResult reads that path back under
     * request code 1.
     */
    private void captureImage() {
        cameraFile = com.evrinor.utils.ImageFileUtils.createImageFile();
        Uri imageUri = Uri.fromFile(cameraFile);
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (1 == requestCode && RESULT_OK == resultCode) {

            addImagePath(cameraFile.getAbsolutePath());
        } else if (2 == requestCode && data != null) {
            if (RESULT_OK == resultCode) {

                // Appends the paths in the map's iteration order, which for a HashMap need not
                // match the order in which they were picked.
                HashMap<String, String> map = (HashMap<String, String>) data.getSerializableExtra("path_map");
                for (String s : map.values()) {
                    Log.e("rele", s);
                    imagePaths.add(s);
                }
                handler.sendEmptyMessage(1);
            }
        } else if (requestCode == REQUEST_SEARCH_KTV && resultCode == RESULT_OK) {
            restaurantInfo = (RestaurantInfo) data.getSerializableExtra("restaurantInfo");

            dest = restaurantInfo.getName();
            String cost = restaurantInfo.getBiz_ext().getCost();
            // The cast applies before the multiplication: a cost of "80.5" with 2 people gives 80
            // * 2 = 160. A cost of "[]" is kept as is, and the edit box gets "0" instead.
            consumeAmount = "[]".equals(cost) ? cost : (int) Double.parseDouble(cost) * peopleNumber + "";
            location = restaurantInfo.getLocation();
            // The user's position is refreshed at every KTV pick, so submitRelease sends the
            // current coordinates as loc.
            coordinates = BaseActivity.locationData.getData("jd") + "," + BaseActivity.locationData.getData("wd");
            poisId = restaurantInfo.getId();

            tvPlace.setText(restaurantInfo.getName());
            if (!"[]".equals(consumeAmount)) {
                etConsume.setText(consumeAmount);
            } else {
                etConsume.setText("0");
            }

        }
    }

    private void addImagePath(String filePath) {

        imagePaths.add(filePath);
        handler.sendEmptyMessage(1);

    }

    /**
     * Number of photos from the front of imagePaths that have uploaded successfully, which is also
     * the index of the next one to send.
     */
    int uploadIndex = 0;

    /**
     * Uploads one photo per call and calls itself again from the success callback. Once the index
     * reaches the end it calls submitRelease: for 3 photos, that means uploads 0, 1 and 2, then a
     * release with "id0,id1,id2". A failure hides the dialog and stops the chain, leaving the
     * index where it was.
     */
    @Override
    public void uploadImages(ArrayList<String> filePaths, String category) {

        if (uploadIndex >= filePaths.size()) {
            submitRelease();
            return;
        }

        // A fresh UUID is generated for each upload attempt.
        String tran = UUID.randomUUID().toString();

        ImageUploader.getInstance(ReleaseKtvActivity.this).upload(filePaths.get(uploadIndex), userData.getData("loginId"), category, tran, new ImageUploader.ImageUploadListener() {
            @Override
            public void onSuccess(String json) {
                // The progress text is computed before the increment, so the first success shows 1
                // of the total.
                loadingDialog.updateMessage("上传图片 "+(uploadIndex + 1)+"/"+imagePaths.size());
                try {
                    JSONObject jo;

                    jo = new JSONObject(json);

                    switch (jo.getInt("errcode")) {
                        case 0:

                            selectedImages.add(jo.getString("imgid"));

                            uploadIndex++;
                            if (uploadIndex < filePaths.size()) {
                               uploadImages(filePaths, "consultant");
                            }else {
                                submitRelease();
                            }
                            break;

                        default:
                            loadingDialog.hideLoading();
                            Toast.makeText(ReleaseKtvActivity.this, "图片上传失败!", Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (JSONException ex) {

                    loadingDialog.hideLoading();
                    Toast.makeText(ReleaseKtvActivity.this, "图片上传失败!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure() {
                loadingDialog.hideLoading();
                Toast.makeText(ReleaseKtvActivity.this,"该图片无法上传",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
