/*
 * Builds a bottom pop-up form for publishing an invitation to eat, sing at a KTV or see a movie,
 * and sends the result through NetworkTools. The constructor inflates and binds the layout, sets
 * defaults and registers this object as the click listener for its sixteen tappable views. onClick
 * is therefore the single entry point that routes taps to mode switches, option rows, tab changes,
 * place pickers and release. These handlers read and write shared fields: type, aggregation,
 * sexType, outlayType, peopleNumber, prix and the place fields. submitRelease copies those fields
 * into a request map, but only after validateInput has refreshed prix and confirmed a place for
 * the current tab.
 */
package com.evrinor.widget;

import android.app.Activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.base.BaseActivity;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.bean.LastEatInfo;
import com.evrinor.bean.RestaurantInfo;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.KeyboardUtils;
import com.evrinor.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class LiveReleaseLXPop extends PopupWindow implements View.OnClickListener {

    Context context;
    @Bind(R.id.tv_mode_single)TextView tvModeSingle;
    @Bind(R.id.tv_mode_multiple)TextView tvModeMultiple;
    @Bind(R.id.tv_person_num_text)TextView tvPersonNumText;
    @Bind(R.id.iv_person_num_jiantou)ImageView ivPersonNumJiantou;
    @Bind(R.id.tv_person_num)TextView tvPersonNum;
    @Bind(R.id.rl_person_num)RelativeLayout rlPersonNum;
    @Bind(R.id.iv_male_status)ImageView ivMaleStatus;
    @Bind(R.id.ll_sex_type_male)LinearLayout llSexTypeMale;
    @Bind(R.id.iv_female_status)ImageView ivFemaleStatus;
    @Bind(R.id.ll_sex_type_female)LinearLayout llSexTypeFemale;
    @Bind(R.id.iv_no_limit_status)ImageView ivNoLimitStatus;
    @Bind(R.id.ll_sex_type_no_limit)LinearLayout llSexTypeNoLimit;
    @Bind(R.id.ll_sex_type)LinearLayout llSexType;
    @Bind(R.id.rl_select_person_num) RelativeLayout rlSelectPersonNum;
    @Bind(R.id.iv_ta_status) ImageView ivTaStatus;
    @Bind(R.id.ll_consume_type_ta) LinearLayout llConsumeTypeTa;
    @Bind(R.id.iv_me_status) ImageView ivMeStatus;
    @Bind(R.id.ll_consume_type_me)LinearLayout llConsumeTypeMe;
    @Bind(R.id.iv_aa_status)  ImageView ivAaStatus;
    @Bind(R.id.ll_consume_type_aa)LinearLayout llConsumeTypeAa;
    @Bind(R.id.tv_restaurant_text)TextView tvRestaurantText;
    @Bind(R.id.iv_jiantou) ImageView ivJiantou;
    @Bind(R.id.tv_place)TextView tvPlace;
    @Bind(R.id.rl_place_name)RelativeLayout rlPlaceName;
    @Bind(R.id.et_consume)EditText etConsume;
    @Bind(R.id.tv_consume_tip)TextView tvConsumeTip;
    @Bind(R.id.ll_consume)LinearLayout llConsume;
    @Bind(R.id.tv_release) TextView tvRelease;
    @Bind(R.id.ll_consume_outer)LinearLayout llConsumeOuter;
    /**
     * Each of the three tabs has a label, an indicator bar and a clickable row. switchTab recolors
     * the label and indicator of each tab on every change.
     */
    @Bind(R.id.tv_eat_text) TextView tvEatText;          // tab 项目
    @Bind(R.id.eat_indicator) View eatIndicator;
    @Bind(R.id.ll_eat)LinearLayout llEat;
    @Bind(R.id.tv_ktv_text) TextView tvKtvText;
    @Bind(R.id.ktv_indicator) View ktvIndicator;
    @Bind(R.id.ll_ktv)LinearLayout llKtv;
    @Bind(R.id.tv_movie_text) TextView tvMovieText;
    @Bind(R.id.movie_indicator) View movieIndicator;
    @Bind(R.id.ll_movie)LinearLayout llMovie;
    @Bind(R.id.progress_bar) ProgressBar progressBar;
    /**
     * Expense as a whole-number string. It starts as "0", is rewritten by validateInput on each
     * release attempt, and is reset to "0" by resetInputs. An empty value means the input was
     * empty or could not be parsed.
     */
    String prix;
    /**
     * Full heights used as the start or end value of the show and hide animations, for the
     * person-count block, the sex block and the TA pay option respectively.
     */
    int selectPersonNumHeight,sexTypeHeight,consumeTypeHeight;
    /**
     * Place data for the request, all cleared by resetInputs on each tab change. On the cine tab
     * the cinema and movie fields are sent; on the other tabs destName and poisId are sent.
     */
    String cinemaName = "";
    String movieName = "";
    String cinemaId = "";
    String movieId = "";
    String destName = "";
    String fromPage = "";
    String location = "";
    String poisId = "";
    /**
     * sexType takes "man", "woman" or "unknown", and outlayType takes "directly", "self" or
     * "halve". timeStatus stays "scope" in every path shown.
     */
    private String sexType, outlayType,timeStatus;
    private KeepDataLocal localData;
    private String cachedText = "";
    private PlaceSearchPop placeSearchPop;
    /**
     * Holds 2 in single mode and 0 in plural mode until a count is picked. While it is 0 in plural
     * mode, tapping rl_place_name refuses to open a picker.
     */
    int peopleNumber = 2;
    private PlacePickerPop placePickerPop;
    private String aggregation,type = "eat";    //多人单人 ,餐厅ktv或者影院
    private View parentView,contentView;
    private RestaurantInfo restaurant;
    /**
     * Starts at 0 to match type "eat", so tapping the eat tab first is a no-op.
     */
    private int currentTab = 0;   //tab 切換
    /**
     * The no-argument Handler attaches to the Looper of the thread that constructs the pop, so
     * delayed tasks posted to it run on that thread.
     */
    private Handler handler = new Handler();
    private SelectPersonNumPop personNumPop;
    private LastEatInfo lastEat;
    SubmitListener listener;

    /**
     * The call order matters. initView must run first, because it creates contentView and fills
     * the view fields that initListeners uses, and setContentView needs that contentView. The
     * window spans the full width, wraps its content height, takes focus so the expense EditText
     * can receive typing, and gets a fully transparent background (alpha 0).
     */
    public LiveReleaseLXPop(Context context, View parent, SubmitListener listener) {
        this.context = context;
        parentView = parent;
        this.listener = listener;
        localData =  KeepDataLocal.getInstance(context);
        initView();
        initListeners();
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.GiftPopAnim);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    private void initView() {
        // The layout is inflated with a null parent, so the root's own layout_* attributes are
        // ignored and the PopupWindow's width and height apply instead.
        contentView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.live_release_lx_pop_layout, null);
        ButterKnife.bind(this,contentView);
    }

    private void initListeners() {
        // Clears focus so the expense field does not start focused before the user taps the
        // expense row.
        etConsume.clearFocus();
        llSexTypeMale.setOnClickListener(this);
        llSexTypeFemale.setOnClickListener(this);
        llSexTypeNoLimit.setOnClickListener(this);
        llConsumeTypeTa.setOnClickListener(this);
        llConsumeTypeMe.setOnClickListener(this);
        llConsumeTypeAa.setOnClickListener(this);
        rlPlaceName.setOnClickListener(this);
        etConsume.setOnClickListener(this);
        llConsume.setOnClickListener(this);
        tvRelease.setOnClickListener(this);
        tvModeSingle.setOnClickListener(this);
        tvModeMultiple.setOnClickListener(this);
        rlPersonNum.setOnClickListener(this);
        llEat.setOnClickListener(this);
        llKtv.setOnClickListener(this);
        llMovie.setOnClickListener(this);
        tvPlace.setSelected(true);

        // These defaults equal the state that the single-mode branch restores. Because aggregation
        // starts as "single", a first tap on tv_mode_single does nothing, and a tap on plural
        // replaces the sex and outlay choices.
        sexType = "man";
        outlayType = "directly";
        timeStatus = "scope";  //默认scope
        aggregation = "single";
        prix = "0";

        // Posts an InitDelayRunnable holding this pop, to run 300 ms later on the constructing
        // thread.
        handler.postDelayed(new InitDelayRunnable(LiveReleaseLXPop.this), 300);
    }


    /**
     * Dispatches each tap by view id. Ids not listed fall through and nothing happens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_release:
                // validateInput also recomputes prix as a side effect, so submitRelease must run
                // only after it has returned true.
                if (validateInput()) {
                    submitRelease();
                }
                break;

            // Each sex row stores its code and repaints the three status icons through
            // updateSexStatus.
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
                outlayType = "directly";
                updateConsumeStatus(outlayType);
                break;
            case R.id.ll_consume_type_me:
                outlayType = "self";
                updateConsumeStatus(outlayType);
                break;
            case R.id.ll_consume_type_aa:
                outlayType = "halve";
                updateConsumeStatus(outlayType);
                break;

            // Tapping the expense row hides the tip, focuses the input and opens the soft
            // keyboard.
            case R.id.ll_consume:
                focusConsumeInput();
                break;

            case R.id.tv_mode_single:
                // This guard makes a repeated tap on the mode already active do nothing, so the
                // animations are not replayed and the choices made are not reset.
                if (!"single".equals(aggregation)) {
                    // Returning to single mode restores the count placeholder, sets sex to man and
                    // peopleNumber to 2, and reshows and selects the TA pay option. It then
                    // collapses the person-count block and expands the sex block.
                    tvPersonNum.setText("请选择邀约人数");
                    sexType = "man";
                    updateSexStatus(sexType);
                    peopleNumber = 2;
                    aggregation = "single";
                    animateSelectorShow(llConsumeTypeTa, consumeTypeHeight, 0);  //“TA”
                    outlayType = "directly";
                    updateConsumeStatus(outlayType);
                    updateModeButtons(aggregation);
                    animateSelectorHide(rlSelectPersonNum, selectPersonNumHeight, 1);  //“选择人数” 转场
                    animateSelectorShow(llSexType, sexTypeHeight, 1);   //性别选择 转场
                }
                break;
            case R.id.tv_mode_multiple:
                // In plural mode there is no sex restriction, and the count is 0 until one is
                // picked. The TA option collapses, so outlay moves to self; the sex block hides
                // and the person-count block expands.
                if (!"plural".equals(aggregation)) {
                    sexType = "unknown";
                    updateSexStatus(sexType);
                    peopleNumber = 0;
                    aggregation = "plural";
                    animateSelectorHide(llConsumeTypeTa, consumeTypeHeight, 0);  //“TA” 转场
                    outlayType = "self";
                    updateConsumeStatus(outlayType);
                    updateModeButtons(aggregation);
                    animateSelectorHide(llSexType, sexTypeHeight, 1);  //性别选择 转场
                    animateSelectorShow(rlSelectPersonNum, selectPersonNumHeight, 1); //"选择人数"  转场
                }
                break;
            case R.id.rl_person_num:
                showPersonNumPop();
                break;

            case R.id.ll_movie:
                switchTab(2);
                break;
            case R.id.ll_eat:
                switchTab(0);
                break;
            case R.id.ll_ktv:
                switchTab(1);
                break;

            case R.id.rl_place_name:
                // Plural mode needs a chosen count before a place can be picked. Single mode
                // always has peopleNumber 2 and passes this check.
                if ("plural".equals(aggregation) && peopleNumber == 0) {
                    ToastUtils.show("请先选择人数");
                    return;
                }
                // The eat tab opens the search pop with flag 0 and the ktv tab with flag 1. Any
                // other type, namely cine, opens the cinema-and-movie picker.
                if ("eat".equals(type)) {
                    showPlaceSearchPop(0);
                } else if ("ktv".equals(type)) {
                    showPlaceSearchPop(1);
                } else{
                    showPlacePicker();
                }
                break;
        }
    }

    /**
     * Anchors the pop at the bottom of the window that holds view, with no x or y offset.
     */
    public void showAtBottom(View view){
        this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Keeps only the integer part of the expense through a cast. For example, "12.7" gives "12",
     * "-3.9" gives "-3", and "1e10" clamps to "2147483647"; empty or unparsable text gives "". It
     * then requires a place for the current tab and a non-empty prix. On the first missing item it
     * shows a toast and returns false.
     */
    private boolean validateInput() {
        String moneyStr = etConsume.getText().toString().trim();
        if (!TextUtils.isEmpty(moneyStr)) {
            //只保留整数部分
            try {
                prix = "" + (int) Double.parseDouble(moneyStr);
            } catch (NumberFormatException e) {
                prix = "";
            }
        } else {
            prix = "";
        }
        // The cine tab hides the expense row. Because switchTab's resetInputs set etConsume to
        // "0", prix parses to "0" there and passes the final check.
        if ("eat".equals(type)) {     //餐厅
            if (TextUtils.isEmpty(destName)) {
                ToastUtils.show("请先选择餐厅");
                return false;
            }
        } else if ("ktv".equals(type)) {    //KTV
            if (TextUtils.isEmpty(destName)) {
                ToastUtils.show("请先选择KTV");
                return false;
            }
        } else if ("cine".equals(type)) {  //影院
            if (TextUtils.isEmpty(cinemaName)) {
                ToastUtils.show("请先选择影院与影片");
                return false;
            }
        }
        if (TextUtils.isEmpty(prix)) {
            ToastUtils.show("请先填写预计花费");
            return false;
        }

        return true;
    }

    /**
     * Makes the view visible first so its growth can be seen. It then animates the int property
     * "wade" from 0 to height over 600 ms with ease-in-out timing, and hands the view and flag to
     * ShowAnimListener.
     */
    public void animateSelectorShow(final View view, int height, int flag) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator mAnimator = null;
        if (flag == 0) {
            //动画效果，从最小高度到最大height  范围改变
            mAnimator = ObjectAnimator.ofInt(view, "wade", 0, height);
        } else {
            mAnimator = ObjectAnimator.ofInt(view, "wade", 0, height);
        }
        //动画执行时间
        mAnimator.setDuration(600);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.start();

        mAnimator.addUpdateListener(new ShowAnimListener(this,view,flag));
    }

    /**
     * Disables both mode buttons, so another mode change cannot start during the collapse. It then
     * animates "wade" from height down to 0 over 400 ms and hands the view and flag to
     * HideAnimListener.
     */
    public void animateSelectorHide(final View view, final int height, int flag) {
        tvModeSingle.setClickable(false);
        tvModeMultiple.setClickable(false);
        ObjectAnimator mAnimator = null;
        if (flag == 0) {
            mAnimator = ObjectAnimator.ofInt(view, "wade", height, 0);
        } else {
            mAnimator = ObjectAnimator.ofInt(view, "wade", height, 0);
        }
        //动画执行时间
        mAnimator.setDuration(400);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.start();
        mAnimator.addUpdateListener(new HideAnimListener(this,view,flag));
    }

    private void showPersonNumPop() {
        // Requires the pop's context to be an Activity, or this cast throws ClassCastException. A
        // new picker is created on every tap.
        personNumPop = new SelectPersonNumPop((Activity) context);
        personNumPop.setOnSelectListener(new PersonNumSelectListener(this));
        personNumPop.show(parentView);
    }

    private void showPlaceSearchPop(int flag) {
        // flag comes from onClick: 0 for restaurants, 1 for KTV. A fresh pop is built on each
        // open, and its result is routed back through a PlaceSearchCallback holding this pop.
        placeSearchPop = new PlaceSearchPop(context,flag);
        placeSearchPop.showAt(parentView);
        placeSearchPop.setOnPlacePickedListener(new PlaceSearchCallback(this));
    }

    private void showPlacePicker() {
        placePickerPop = new PlacePickerPop(context,parentView);
        placePickerPop.setOnCinemaPickedListener(new PlacePickerCallback(this));
        placePickerPop.showAt(parentView);
    }

    private void focusConsumeInput() {
        tvConsumeTip.setVisibility(View.GONE);
        // Selecting all text on focus lets typing replace the "0" that resetInputs put there.
        etConsume.setSelectAllOnFocus(true);
        etConsume.requestFocus();
        KeyboardUtils.showSoftInput(etConsume, context);
    }

    /**
     * Clears the place, cinema, movie and source fields and sets the expense back to "0". location is
     * rebuilt as "jd,wd" from BaseActivity.aL.
     */
    private void resetInputs() {
        cinemaName = "";
        movieName = "";
        fromPage = "";
        // Rebuilt on every tab change from the jd and wd values in BaseActivity.locationData, so
        // the request carries the latest stored values, joined by a comma.
        location = BaseActivity.locationData.getData("jd")
                + "," + BaseActivity.locationData.getData("wd");
        cinemaId = "";
        movieId = "";
        destName = "";
        poisId = "";
        // Writing "0" keeps the visible text in step with prix. This is what lets a later
        // validateInput pass on the cine tab.
        etConsume.setText("0");
        prix = "0";
    }

    /**
     * Re-tapping the current tab returns early, so the chosen place survives. Otherwise inputs are
     * cleared before recoloring. Index 0 is eat, 1 is ktv, and any other value is cine; the chosen
     * tab gets orange text and indicator, while the others get normal text and line-colored
     * indicators.
     */
    private void switchTab(int position) {
        if (position == currentTab) return;
        currentTab = position;
        resetInputs();
        int selectedColor = context.getResources().getColor(R.color.color_orange);
        int unSelectedColor = context.getResources().getColor(R.color.color_text_normal);
        int ivTabBottomlineColor = context.getResources().getColor(R.color.color_line);

        if (position == 0) {
            tvEatText.setTextColor(selectedColor);
            eatIndicator.setBackgroundColor(selectedColor);

            tvKtvText.setTextColor(unSelectedColor);
            ktvIndicator.setBackgroundColor(ivTabBottomlineColor);

            tvMovieText.setTextColor(unSelectedColor);
            movieIndicator.setBackgroundColor(ivTabBottomlineColor);

            tvPlace.setText("请选择餐厅");
            type = "eat";
            llConsumeOuter.setVisibility(View.VISIBLE);  //预计花费显示
        } else if (position == 1) {
            tvEatText.setTextColor(unSelectedColor);
            eatIndicator.setBackgroundColor(ivTabBottomlineColor);

            tvKtvText.setTextColor(selectedColor);
            ktvIndicator.setBackgroundColor(selectedColor);

            tvMovieText.setTextColor(unSelectedColor);
            movieIndicator.setBackgroundColor(ivTabBottomlineColor);
            tvPlace.setText("请选择KTV");
            type = "ktv";
            llConsumeOuter.setVisibility(View.VISIBLE);
        } else {
            tvEatText.setTextColor(unSelectedColor);
            eatIndicator.setBackgroundColor(ivTabBottomlineColor);

            tvKtvText.setTextColor(unSelectedColor);
            ktvIndicator.setBackgroundColor(ivTabBottomlineColor);

            tvMovieText.setTextColor(selectedColor);
            movieIndicator.setBackgroundColor(selectedColor);
            tvPlace.setText("请选择影院与影片");
            type = "cine";
            // Hiding the expense row leaves prix at the "0" that resetInputs set.
            llConsumeOuter.setVisibility(View.GONE);  // 预计花费 消失
        }
    }

    /**
     * 更新 单人 多人 button 状态
     */
    private void updateModeButtons(String mode){
        // Any mode other than "plural" paints single as the active button.
        if("plural".equals(mode)){
            tvModeMultiple.setBackgroundResource(R.drawable.shape_orange_btn);
            tvModeSingle.setBackgroundResource(R.drawable.shape_btn);
            tvModeMultiple.setTextColor(Color.WHITE);
            tvModeSingle.setTextColor(context.getResources().getColor(R.color.color_text_tint));
        }else{
            tvModeMultiple.setBackgroundResource(R.drawable.shape_btn);
            tvModeSingle.setBackgroundResource(R.drawable.shape_orange_btn);
            tvModeMultiple.setTextColor(context.getResources().getColor(R.color.color_text_tint));
            tvModeSingle.setTextColor(Color.WHITE);
        }
    }



    /**
     * 更新 性别button 状态
     */
    private void updateSexStatus(String gender){
        // Any code other than "man" or "woman", such as "unknown", marks the no-limit icon.
        if("man".equals(gender)){
            ivMaleStatus.setImageResource(R.drawable.eat_selected);
            ivFemaleStatus.setImageResource(R.drawable.eat_unselected);
            ivNoLimitStatus.setImageResource(R.drawable.eat_unselected);
        }else if("woman".equals(gender)){
            ivMaleStatus.setImageResource(R.drawable.eat_unselected);
            ivFemaleStatus.setImageResource(R.drawable.eat_selected);
            ivNoLimitStatus.setImageResource(R.drawable.eat_unselected);
        }else{
            ivMaleStatus.setImageResource(R.drawable.eat_unselected);
            ivFemaleStatus.setImageResource(R.drawable.eat_unselected);
            ivNoLimitStatus.setImageResource(R.drawable.eat_selected);
        }
    }
    /**
     * 更新 谁请客 button 状态
     */
    private void updateConsumeStatus(String gender){
        // Despite the parameter name, this takes an outlay code. Any value other than "directly"
        // or "self", here "halve", marks the AA icon.
        if("directly".equals(gender)){
            ivTaStatus.setImageResource(R.drawable.eat_selected);
            ivMeStatus.setImageResource(R.drawable.eat_unselected);
            ivAaStatus.setImageResource(R.drawable.eat_unselected);
        }else if("self".equals(gender)){
            ivTaStatus.setImageResource(R.drawable.eat_unselected);
            ivMeStatus.setImageResource(R.drawable.eat_selected);
            ivAaStatus.setImageResource(R.drawable.eat_unselected);
        }else{
            ivTaStatus.setImageResource(R.drawable.eat_unselected);
            ivMeStatus.setImageResource(R.drawable.eat_unselected);
            ivAaStatus.setImageResource(R.drawable.eat_selected);
        }
    }



    /**
     * Shows the progress bar, then builds a request with the stored loginId and token from
     * KeepDataLocal plus every form field. peopleNumber is sent as its decimal string, for example
     * "2" in single mode. The reply goes to a SubmitCallback holding this pop.
     */
    private void submitRelease() {
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.myeat.req");
        params.put("loginId", localData.getData("loginId"));
        params.put("token", localData.getData("token"));
        params.put("assortment", "netease");

        params.put("outlay",outlayType);
        params.put("dest",destName);
        params.put("type",type);
        params.put("sextype",sexType);

        params.put("prix", prix);
        params.put("timestatus", timeStatus);
        params.put("peopleNumber", peopleNumber + "");
        params.put("aggregation", aggregation);

        // HashMap.put replaces the dest entered earlier, so only one dest reaches the request. The
        // cine tab sends cinemaName with the movie name and both ids, and the other tabs resend
        // destName with poisId.
        if ("cine".equals(type)) {
            params.put("dest", cinemaName);
            params.put("concrete", movieName);
            params.put("poisId", cinemaId);
            params.put("concreteId", movieId);
        } else {
            params.put("poisId", poisId);
            params.put("dest", destName);
        }

        params.put("from", fromPage);
        params.put("loc", location);

        NetworkTools.getInstance(context).request(new SubmitCallback(LiveReleaseLXPop.this), params);
    }

    /**
     * Lets the creator of the pop learn whether a release succeeded. The constructor stores the
     * instance in listener.
     */
    public static interface SubmitListener {
        public void onResult(boolean success);
    }
}
