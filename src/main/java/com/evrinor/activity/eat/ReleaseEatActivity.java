/*
 * Drives a form that publishes a meal invitation, or edits one when the "isUpdate" extra is set.
 * onCreate binds the views, sets defaults and click listeners, and fills the form from a
 * LastEatInfo when editing. Clicks and activity results then write shared fields such as sexType,
 * consumeType, timeType, the times, place, price and the location fields, plus the selectedImages
 * list. The release button runs validateInput, which rereads the text boxes, and then calls
 * uploadImages with an UploadCallback2. submitEat and submitSquare build request maps from these
 * fields and the comma-joined uploadPaths, then pass them to NetworkTools with their callbacks.
 */
package com.evrinor.activity.eat;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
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
import com.evrinor.utils.ImageFileUtils;
import com.evrinor.utils.KeyboardUtils;
import com.evrinor.utils.ToastUtils;
import com.evrinor.widget.ChooseMenuPopup;
import com.evrinor.widget.CustomToast;
import com.evrinor.widget.LoadingDialog;
import com.evrinor.widget.SelfAdaptionGridView;

import org.feezu.liuli.timeselector.TimeSelector;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Acts as its own click and grid-item listener, so onClick dispatches by view id and onItemClick
 * dispatches by grid position.
 */
public class ReleaseEatActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Request code for SearchRestaurantActivity. It must differ from codes 1 (camera) and 2 (image
     * chooser), which onActivityResult also checks.
     */
    private static final int REQUEST_CODE_RESTAURANT = 18;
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
    /**
     * Created in initPageViews. The release button shows it with the upload progress text.
     */
    LoadingDialog loadingDialog;
    @Bind(R.id.scroll_view)
    ScrollView scroll_view;
    @Bind(R.id.ll_time_layout)
    LinearLayout ll_time_layout;
    @Bind(R.id.ll_release_squ)
    LinearLayout ll_release_squ;
    @Bind(R.id.iv_check)
    ImageView iv_check;

    private ChooseMenuPopup photoPickPopup;

    private TimeSelector timeSelector;

    private String subject = "";
    /**
     * Holds "man", "woman" or "unknown". It starts as "man" and is sent as sextype.
     */
    private String sexType;
    /**
     * Holds "directly", "self" or "halve", and is sent as outlay.
     */
    private String consumeType;
    /**
     * Holds "scope" or "random". "scope" requires startTime and endTime in validateInput. "random"
     * leaves both out of the request.
     */
    private String timeType;
    /**
     * Sent as start and latest. updateTimeStatus empties both when the user switches back to
     * scope.
     */
    String startTime;
    String endTime;
    private String remark = "";
    private String place = "";//餐馆名称
    /**
     * poiId, fromLocation and userLocation must all be non-empty. Otherwise validateInput returns
     * false and submitEat sends nothing.
     */
    private String fromLocation = "";
    /**
     * Built from the locationData keys jd and wd, joined by a comma.
     */
    private String userLocation = "";
    private String poiId = "";//点id
    private String eatId = "";//发布id
    /**
     * Local image paths. The list created in initPageViews is the same instance handed to
     * ImageGridAdapter2. Adding or removing entries therefore needs only notifyDataSetChanged to
     * refresh the grid.
     */
    ArrayList<String> selectedImages = new ArrayList<String>();
    /**
     * joinImagePaths joins these into the imgs parameter. If the list is empty, submitEat and
     * submitSquare show a toast and send nothing.
     */
    ArrayList<String> uploadPaths = new ArrayList<String>();
    private ArrayList<String> pickMenuItems = new ArrayList<>();
    ImageGridAdapter2 imageAdapter;
    /**
     * Index of the entry in the path list that uploadImages sends. It starts at 0.
     */
    int uploadIndex = 0;
    private RestaurantInfo restaurantInfo;

    /**
     * Whole-number string. It starts as "0", may be set from the restaurant cost, and is replaced
     * from the consume box each time readInputs runs.
     */
    private String price;
    /**
     * Captured once in onWindowFocusChanged, and showLayout animates from 0 to this value. If the
     * panel is shown before that first focus change, the value is still 0.
     */
    private int timeLayoutHeight;

    /**
     * Read from the intent in onCreate. When true, submitEat uses the update method and adds
     * eatId.
     */
    boolean isUpdate = false;
    /**
     * Starts true. fillUpdateData sets it false and hides the toggle row.
     */
    boolean squareChecked = true;

    private boolean unusedFlag = true;

    /**
     * True means the time panel's height has not been captured yet.
     */
    private boolean layoutMeasured = true;

    /**
     * Receives message 1 each time paths are added to selectedImages.
     */
    private Handler messageHandler = new ReleaseEatHandler(this);

    @Override
    protected void initData() {
    }

    @Override
    protected void initTitle() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, even though the form starts with
        // an EditText.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_release_eat);
        // Must follow setContentView, because the binder looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
        this.isUpdate = getIntent().getBooleanExtra("isUpdate", false);
        initTitleBar(true, "美食", 1);
        initPageViews();
        if (isUpdate) {
            // Runs after initPageViews, so the loaded values and locked choices replace the
            // defaults set there.
            fillUpdateData();
        }
    }

    /**
     * Copies a LastEatInfo from the intent into the views and fields. Without that extra it
     * changes nothing and the form keeps its defaults.
     */
    private void fillUpdateData() {
        LastEatInfo lastEatInfo = (LastEatInfo) getIntent().getSerializableExtra("lastEatInfo");
        if (null != lastEatInfo) {
            etSubject.setText(lastEatInfo.getMotive());
            updateSexStatus(lastEatInfo.getSextype());
            sexType = lastEatInfo.getSextype();
            // The sex and consume rows become unclickable, so these two choices cannot change
            // while editing.
            llSexTypeMale.setClickable(false);
            llSexTypeFemale.setClickable(false);
            llSexTypeNoLimit.setClickable(false);
            consumeType = lastEatInfo.getOutlay();
            updateConsumeStatus(lastEatInfo.getOutlay());
            llConsumeTypeTa.setClickable(false);
            llConsumeTypeMe.setClickable(false);
            llConsumeTypeAa.setClickable(false);
            ll_release_squ.setVisibility(View.GONE);
            squareChecked = false;
            String name = lastEatInfo.getDest();
            tvPlace.setText(name);
            place = name;
            poiId = lastEatInfo.getPoisId();
            // Joins the first two entries of getFrom() with a comma. That list must hold at least
            // two entries.
            fromLocation = lastEatInfo.getFrom().get(0) + "," + lastEatInfo.getFrom().get(1);
            userLocation = locationData.getData("jd") + "," + locationData.getData("wd");
            etConsume.setText("" + lastEatInfo.getPrix());
            String remarkText = lastEatInfo.getRemark();
            if (!TextUtils.isEmpty(remarkText)) {
                etRemark.setText(remarkText);
            }
            // eatId is sent only when isUpdate is set.
            eatId = lastEatInfo.getId() + "";
            bnRelease.setText("修改");
        }
    }

    /**
     * Sets listeners on the bound views, so it must run after ButterKnife.bind.
     */
    private void initPageViews() {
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
        etConsume.setOnClickListener(this);
        llConsume.setOnClickListener(this);
        bnRelease.setOnClickListener(this);
        etRemark.setOnClickListener(this);
        ll_release_squ.setOnClickListener(this);

        // These defaults pick the first option in the sex and consume rows, and scope timing.
        sexType = "man";
        consumeType = "directly";
        timeType = "scope";
        price = "0";
        selectedImages = new ArrayList<String>();
        uploadedList = new ArrayList<>();
        imageAdapter = new ImageGridAdapter2(context, selectedImages);
        gvGallery.setAdapter(imageAdapter);
        gvGallery.setOnItemClickListener(this);

        // The order of these entries is the position order that PickerItemClickListener switches
        // on: 0 is the album, 1 the camera, 2 cancel.
        pickMenuItems.add("从相册获取");
        pickMenuItems.add("拍照");
        pickMenuItems.add("取消");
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
            // Acts only when the type actually changes. A repeated tap therefore neither reruns
            // the animation nor clears the chosen times.
            case R.id.tv_specified_time:
                if (!"scope".equals(timeType)) {
                    timeType = "scope";
                    updateTimeStatus(timeType);
                    showLayout(ll_time_layout, timeLayoutHeight);
                }
                break;
            case R.id.tv_no_limit_time://不限时间
                if (!"random".equals(timeType)) {
                    timeType = "random";
                    updateTimeStatus(timeType);
                    hideLayout(ll_time_layout);
                }
                break;
            case R.id.rl_select_start_time:
                showStartTimePicker();
                break;
            case R.id.rl_select_end_time:
                // showEndTimePicker declares ParseException. If it is thrown, the trace is printed
                // and no picker opens.
                try {
                    showEndTimePicker();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_restaurant_name:
                openRestaurantSearch();
                break;
            case R.id.ll_consume:
                focusConsume();
                break;
            case R.id.et_remark:
                scroll_view.smoothScrollTo(0, scroll_view.getHeight());
                break;
            case R.id.ll_release_squ:
                if (squareChecked) {
                    setSquareChecked(false);
                } else {
                    setSquareChecked(true);
                }
                break;
            // At least one image must be chosen before anything is uploaded. The progress text
            // starts at 0 out of the selected count.
            case R.id.bn_release:
                if (validateInput()) {
                    if (selectedImages.size() != 0) {
                        loadingDialog.showLoadingWithMessage("上传图片 " + "0" + "/" + selectedImages.size());
                        uploadImages(selectedImages, "consultant");
                    } else {
                        Toast.makeText(context, "请先上传照片", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * 是否发广场
     */
    private void setSquareChecked(boolean checked) {
        squareChecked = checked;
        iv_check.setImageResource(checked ? R.drawable.cb_checked : R.drawable.cb_unchecked);
    }

    /**
     * 控制显示线性布局方法
     *
     * @param v      线性布局对象
     * @param height 线性布局高度
     */
    public void showLayout(View v, int height) {
        // Both time tabs become unclickable before the 600 ms animation starts, so a second tap
        // cannot start an overlapping animation.
        tvSpecifiedTime.setClickable(false);//设置不可点击
        tvNoLimitTime.setClickable(false);//设置不可点击
        v.setVisibility(v.VISIBLE);
        ObjectAnimator mAnimatorAlpha = ObjectAnimator.ofInt(v, "wade", 0, height);
        mAnimatorAlpha.setDuration(600);
        mAnimatorAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimatorAlpha.start();
        // The listener is attached after start(). It gets the view and the target height while the
        // value runs from 0 to height.
        mAnimatorAlpha.addUpdateListener(new AnimImp(this, v, height));
    }

    /**
     * 控制隐藏线性布局方法
     *
     * @param v 线性布局对象
     */
    public void hideLayout(View v) {
        tvSpecifiedTime.setClickable(false);//设置不可点击
        tvNoLimitTime.setClickable(false);//设置不可点击
        // Animates from the view's current height down to 0 over 400 ms. Both time tabs are
        // disabled first, as in showLayout.
        ObjectAnimator mAnimatorAlpha = ObjectAnimator.ofInt(v, "wade", v.getHeight(), 0);
        mAnimatorAlpha.setDuration(400);
        mAnimatorAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimatorAlpha.start();
        mAnimatorAlpha.addUpdateListener(new AnimImplE(this, v));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Captures the time panel's height at the first focus change, after layout has run. Later
        // calls leave it alone, so the stored value is the panel's full height from before any
        // hide animation.
        if (layoutMeasured == true) {
            timeLayoutHeight = ll_time_layout.getHeight();
            layoutMeasured = false;
        }
    }

    /**
     * Refreshes subject, price and remark from the text boxes. This overwrites any price that was
     * set from the restaurant result.
     */
    private void readInputs() {
        subject = etSubject.getText().toString().trim();
        String consume = etConsume.getText().toString().trim();
        if (!TextUtils.isEmpty(consume)) {
            // Keeps only the whole part: "12.9" becomes "12". Empty or non-numeric input clears
            // price, so validation reports it.
            try {
                price = "" + (int) Double.parseDouble(consume);
            } catch (NumberFormatException e) {
                price = "";
            }
        } else {
            price = "";
        }
        remark = etRemark.getText().toString().trim();
    }

    /**
     * Shows a toast for the first missing item, checked in this order: subject, then start and end
     * time (scope only), then restaurant, then price. If those all pass but poiId, fromLocation or
     * userLocation is empty, it returns false with no message.
     */
    private boolean validateInput() {
        boolean isOk = false;
        readInputs();
        if (TextUtils.isEmpty(subject))
            ToastUtils.show("请先填写主题");
        else {
            if ("scope".equals(timeType)) {
                if (TextUtils.isEmpty(startTime)) {
                    ToastUtils.show("请选起始时间");
                    return isOk;
                } else if (TextUtils.isEmpty(endTime)) {
                    ToastUtils.show("请选结束时间");
                    return isOk;
                }
            }
            if (TextUtils.isEmpty(place))
                ToastUtils.show("请先选择餐馆");
            else if (TextUtils.isEmpty(price)) {
                ToastUtils.show("请先填写预计花费");
            } else if (!TextUtils.isEmpty(poiId) && !TextUtils.isEmpty(fromLocation) && !TextUtils.isEmpty(userLocation)) {
                isOk = true;
            }
        }
        return isOk;
    }

    /**
     * 选择开始时间
     */
    private void showStartTimePicker() {
        // The range runs from today's date to getEndDay() of the same month in the following year,
        // at 23:59. The year is computed by parsing getYear() and adding one.
        timeSelector = new TimeSelector(this, new StartTimeResultHandler(this),
                getYear() + "-" + getMonth() + "-" + getDay(),
                (Integer.parseInt(getYear()) + 1) + "-" + getMonth() + "-" + getEndDay() + " 23:59");
        timeSelector.setMode(TimeSelector.MODE.YMDHM);
        timeSelector.show();
    }

    /**
     * 选择结束时间
     *
     * @throws ParseException
     */
    private void showEndTimePicker() throws ParseException {
        // The end picker opens only after a start time is set. The reminder toast appears only
        // under scope timing.
        if (TextUtils.isEmpty(startTime)) {
            if ("scope".equals(timeType)) {
                CustomToast.show(getBaseContext(), "请先选择起始时间哦", 1000);
            }
        } else {
            // The end range starts at the text in tvStartTime and ends at DateUtils.addHours of
            // that text with 72. The start label must therefore hold a string that helper can
            // parse.
            timeSelector = new TimeSelector(this, new EndTimeResultHandler(this),
                    tvStartTime.getText().toString().trim(),
                    DateUtils.addHours(tvStartTime.getText().toString().trim(), 72));
            timeSelector.setMode(TimeSelector.MODE.YMDHM);
            timeSelector.show();
        }
    }

    /**
     * The chosen restaurant comes back through onActivityResult under REQUEST_CODE_RESTAURANT.
     */
    private void openRestaurantSearch() {
        Intent intent = new Intent(this, SearchRestaurantActivity.class);
        startActivityForResult(intent, REQUEST_CODE_RESTAURANT);
    }

    /**
     * Hides the tip and makes focus select the whole amount, so typing replaces it. It then opens
     * the keyboard on the box.
     */
    private void focusConsume() {
        tvConsumeTip.setVisibility(View.GONE);
        etConsume.setSelectAllOnFocus(true);
        etConsume.requestFocus();
        KeyboardUtils.showSoftInput(etConsume, this);
    }

    /**
     * Exactly one icon shows as selected. Any value other than "man" or "woman", including null,
     * selects the no-limit icon.
     */
    private void updateSexStatus(String type) {
        if ("man".equals(type)) {
            ivMaleStatus.setImageResource(R.drawable.eat_selected);
            ivFemaleStatus.setImageResource(R.drawable.eat_unselected);
            ivNoLimitStatus.setImageResource(R.drawable.eat_unselected);
        } else if ("woman".equals(type)) {
            ivMaleStatus.setImageResource(R.drawable.eat_unselected);
            ivFemaleStatus.setImageResource(R.drawable.eat_selected);
            ivNoLimitStatus.setImageResource(R.drawable.eat_unselected);
        } else {
            ivMaleStatus.setImageResource(R.drawable.eat_unselected);
            ivFemaleStatus.setImageResource(R.drawable.eat_unselected);
            ivNoLimitStatus.setImageResource(R.drawable.eat_selected);
        }
    }

    private void updateConsumeStatus(String type) {
        if ("directly".equals(type)) {
            ivTaStatus.setImageResource(R.drawable.eat_selected);
            ivMeStatus.setImageResource(R.drawable.eat_unselected);
            ivAaStatus.setImageResource(R.drawable.eat_unselected);
        } else if ("self".equals(type)) {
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
     * Choosing scope also empties startTime and endTime and restores the placeholder labels, so
     * both times must be picked again. Any other value only styles the tabs and disables the
     * picker rows; the old times stay set, and submitEat does not send them.
     */
    private void updateTimeStatus(String type) {
        if ("scope".equals(type)) {
            tvSpecifiedTime.setBackgroundResource(R.drawable.shape_orange_btn);
            tvNoLimitTime.setBackgroundResource(R.drawable.shape_btn);
            tvSpecifiedTime.setTextColor(0xffffffff);
            tvNoLimitTime.setTextColor(getResources().getColor(R.color.color_text_tint));
            tvStartTime.setText("请选择时间");
            tvEndTime.setText("请选择时间");
            startTime = "";
            endTime = "";
            rlSelectStartTime.setClickable(true);
            rlSelectEndTime.setClickable(true);
        } else {
            tvSpecifiedTime.setBackgroundResource(R.drawable.shape_btn);
            tvNoLimitTime.setBackgroundResource(R.drawable.shape_orange_btn);
            tvSpecifiedTime.setTextColor(getResources().getColor(R.color.color_text_tint));
            tvNoLimitTime.setTextColor(0xffffffff);
            rlSelectStartTime.setClickable(false);
            rlSelectEndTime.setClickable(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position equal to the list size is treated as the add tile. It opens the picker
        // popup unless six images are already chosen. A tap on any lower position removes that
        // image at once.
        if (position == selectedImages.size()) {
            if (selectedImages.size() >= 6) {
                Toast.makeText(context, "一次最多可以上传6张", Toast.LENGTH_SHORT)
                        .show();
            } else {
                photoPickPopup = new ChooseMenuPopup(context, pickMenuItems,
                        new PickerItemClickListener());
                photoPickPopup.showAtLocation(tvSpecifiedTime, Gravity.CENTER, 0,
                        0);
            }
        } else {
            selectedImages.remove(position);
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The album and camera choices launch their screens and then dismiss the popup. Cancel only
     * dismisses it.
     */
    class PickerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            switch (position) {
                case 0:
                    openImageChooser();
                    photoPickPopup.dismiss();
                    break;
                case 1:
                    openCamera();
                    photoPickPopup.dismiss();
                    break;
                case 2:
                    photoPickPopup.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Passes the limit 6 and the current count, so the chooser knows how many images are already
     * taken. Results return under request code 2.
     */
    private void openImageChooser() {
        Intent imageIntent = new Intent(context, ImageChooseActivity.class);
        imageIntent.putExtra("sum", 6);
        imageIntent.putExtra("number", selectedImages.size());
        startActivityForResult(imageIntent, 2);
    }

    /**
     * Stores the new file in photoFile, because onActivityResult reads the path from there when
     * request code 1 comes back.
     */
    private void openCamera() {
        photoFile = ImageFileUtils.createImageFile();
        Uri file_uri = Uri.fromFile(photoFile);
        Intent capture_intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        capture_intent.putExtra(MediaStore.EXTRA_OUTPUT, file_uri);
        startActivityForResult(capture_intent, 1);
    }

    // 上传动态
    final void submitEat() {
        // subject and price come from the readInputs call made during validateInput. The location
        // check is repeated here and returns before any request if a location value is empty.
        String imgs = joinImagePaths().toString();
        Map<String, String> map = new HashMap<>();
        if (imgs.isEmpty()) {
            Toast.makeText(this, "请上传照片", Toast.LENGTH_SHORT).show();
        } else {
            // An update uses a different method name and adds eatId. A new invitation sends no id.
            if (isUpdate) {
                map.put("method", "tty.applicant.update");
                map.put("eatId", eatId);
            } else {
                map.put("method", "tty.myeat.req");
            }
            map.put("loginId", userData.getData("loginId"));
            map.put("token", userData.getData("token"));
            map.put("outlay", consumeType);
            map.put("motive", subject);
            map.put("dest", place); //饭店的名字
            map.put("type", "eat");
            map.put("prix", price);
            map.put("sextype", sexType);
            map.put("timestatus", timeType);
            map.put("imgs", imgs);
            if (!TextUtils.isEmpty(remark)) {
                map.put("remark", remark);
            }
            // With random timing, the map has no start or latest keys.
            if ("scope".equals(timeType)) {
                map.put("start", startTime);
                map.put("latest", endTime);
            }
            if (TextUtils.isEmpty(poiId) || TextUtils.isEmpty(fromLocation) || TextUtils.isEmpty(userLocation)) {
                ToastUtils.show("请先选择餐馆");
                return;
            }
            map.put("poisId", poiId);
            map.put("from", fromLocation);
            map.put("loc", userLocation);
            NetworkTools.getInstance(getContext()).request(new SubmitEatCallback(this), map);
        }
    }

    // 查看我的发布列表
    final void openMyReleased() {
        Intent intent = new Intent(this, MyReleasedEatActivity.class);
        // With CLEAR_TOP, if MyReleasedEatActivity is already in the task, the activities above it
        // are finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    // 发送刷新列表广播
    final void sendRefreshBroadcast() {
        // Receivers must register for exactly this action string to get the refresh.
        Intent intent = new Intent("com.evrinor.action.ACTION_REFRESH");
        sendBroadcast(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the camera result, code 1 with RESULT_OK adds the file that openCamera created.
        if (1 == requestCode && Activity.RESULT_OK == resultCode) {
            addImagePath(photoFile.getAbsolutePath());
        } else if (2 == requestCode && null != data && Activity.RESULT_OK == resultCode) {
            // The chooser returns a HashMap under path_map. Only its values, the paths, are added,
            // in the map's iteration order.
            @SuppressWarnings("unchecked")
            Collection<String> newSelectedImages = ((HashMap<String, String>) data
                    .getSerializableExtra("path_map")).values();
            for (String path : newSelectedImages) {
                Log.e("rele", path);
                selectedImages.add(path);
            }
            messageHandler.sendEmptyMessage(1);
        } else if (requestCode == REQUEST_CODE_RESTAURANT && resultCode == RESULT_OK) {
            restaurantInfo = (RestaurantInfo) data.getSerializableExtra("restaurantInfo");
            place = restaurantInfo.getName();
            // The int cast applies before the multiplication, so a cost of "45.5" gives 45 * 2 =
            // "90". A cost of "[]" is kept as the price and the box shows 0. readInputs later
            // replaces price with the box's text.
            String cost = restaurantInfo.getBiz_ext().getCost();
            // 无人均消费时接口返回 "[]"
            price = "[]".equals(cost) ? cost : "" + (int) Double.parseDouble(cost) * 2;
            fromLocation = restaurantInfo.getLocation();
            userLocation = locationData.getData("jd") + "," + locationData.getData("wd");
            poiId = restaurantInfo.getId();
            tvPlace.setText(restaurantInfo.getName());
            if (!"[]".equals(price)) {
                etConsume.setText(price);
            } else {
                etConsume.setText("0");
            }
        }
    }

    /**
     * Adds one path and posts message 1, the same message used after a chooser result.
     */
    private void addImagePath(String path) {
        selectedImages.add(path);
        messageHandler.sendEmptyMessage(1);
    }

    /**
     * 上传图片
     */
    @Override
    public void uploadImages(ArrayList<String> paths, String fileType) {
        // Uploads one file, the entry at uploadIndex, with a new random UUID and the user's
        // loginId. UploadCallback2 receives the whole list. paths must have more entries than
        // uploadIndex, or get throws.
        ImageUploader uploader;
        uploader = ImageUploader.getInstance(this);
        String uuid;
        uuid = UUID.randomUUID().toString();
        // 逐张上传图片
        uploader.upload(paths.get(uploadIndex), userData.getData("loginId"),
                fileType, uuid, new UploadCallback2(this, paths));
    }

    /**
     * 拼接图片路径
     */
    public StringBuffer joinImagePaths() {
        // Joins with commas and no trailing comma, so ["a", "b"] gives "a,b". An empty list gives
        // an empty buffer.
        StringBuffer imgs = new StringBuffer();
        for (int i = 0; i < uploadPaths.size(); i++) {
            imgs.append(uploadPaths.get(i));
            if (uploadPaths.size() != (i + 1)) {
                imgs.append(",");
            }
        }
        return imgs;
    }

    public void submitSquare() {
        String imgs = joinImagePaths().toString();
        if (imgs.isEmpty()) {
            Toast.makeText(this, "至少上传一张图片", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Map<String, String> map = new HashMap<>();
            // Posts the uploaded images to the square, with the literal text "null" as content.
            // Like submitEat, it stops with a toast when no paths were uploaded.
            map.put("method", "tty.square.add");
            map.put("loginId", userData.getData("loginId"));
            map.put("token", userData.getData("token"));
            map.put("content", "null");
            map.put("imgs", imgs);
            NetworkTools.getInstance(getContext()).request(new SubmitSquareCallback(this), map);
        }
    }
}
