/*
 * Shows one cinema outing the current user has published, read from the LastEatInfo passed in the
 * intent under "lastEatInfo", together with the people who applied to it. onCreate fades the
 * content in, copies every applicant whose status is not "recall" into suitors and fills the
 * two-entry edit menu. showDetails then writes the info into the views and builds the applicant
 * adapter over suitors, and bindListeners attaches the list listeners. Nothing inside this class
 * calls the package-private helpers for confirming, accepting, chatting, editing and cancelling;
 * the listener and callback objects built here receive this activity and can reach them. Requests
 * go through NetworkTools with the login id and token from userData.
 */
package com.evrinor.activity.movie;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrinor.R;
import com.evrinor.activity.ChatActivity;
import com.evrinor.adapter.EatChooseMePersonAdapter;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.LastEatInfo;
import com.evrinor.bean.Suitor;
import com.evrinor.net.NetworkTools;
import com.evrinor.utils.DateUtils;
import com.evrinor.utils.DistanceUtils;
import com.evrinor.widget.ChooseMenuPopup;
import com.evrinor.widget.CircleImageView;
import com.evrinor.widget.ConfirmPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我发布的电影详情
 */
public class MyReleaseMovieDetailActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.iv_head_icon)     CircleImageView ivHeadIcon;
    @Bind(R.id.tv_username)      TextView        tvUsername;
    @Bind(R.id.iv_sex)           ImageView       ivSex;
    @Bind(R.id.tv_age)           TextView        tvAge;
    @Bind(R.id.tv_subject)       TextView        tvSubject;
    @Bind(R.id.tv_cinema)        TextView        tvCinema;
    @Bind(R.id.tv_distance)      TextView        tvDistance;
    @Bind(R.id.tv_date)          TextView        tvDate;

    @Bind(R.id.tv_outlay)        TextView        tvOutlay;
    @Bind(R.id.tv_sex_type)      TextView        tvSexType;
    @Bind(R.id.tv_remark)        TextView        tvRemark;

    @Bind(R.id.tv_read_num)      TextView        tvReadNum;
    @Bind(R.id.tv_apply_num)     TextView        tvApplyNum;
    @Bind(R.id.lv_choose_me)     ListView        lvChooseMe;
    @Bind(R.id.ll_remark)        LinearLayout    ll_remark;
    @Bind(R.id.tv_edit)          TextView        tvEdit;
    @Bind(R.id.tv_movie)         TextView        tv_movie;
    /**
     * Set once in onCreate from the intent. A missing extra leaves it null, and the first use in
     * onCreate then throws.
     */
    LastEatInfo eatInfo;
    // 确认选择弹窗
    ConfirmPopup confirmPopup;
    // 聚合菜单弹窗
    ChooseMenuPopup menuPopup;
    /**
     * Created in showDetails. bindListeners uses it, so bindListeners must run after showDetails.
     */
    private EatChooseMePersonAdapter suitorAdapter;
	@Bind(R.id.ll_layout) LinearLayout ll_layout;

    // 弹窗菜单选项
    private ArrayList<String> menuItems = new ArrayList<String>();

    /**
     * Filled in onCreate before showDetails hands it to the adapter.
     */
    List<Suitor> suitors = new ArrayList<Suitor>();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_release_movie_detail);
        // Binding has to come before fadeInContent and showDetails, which both use the bound
        // views.
        ButterKnife.bind(this);
        eatInfo = (LastEatInfo) getIntent().getSerializableExtra("lastEatInfo");

        fadeInContent();

        List<Suitor> eatSuitors = eatInfo.getSuitors();
        if (eatSuitors != null)
            for (Suitor suitor: eatSuitors){
                // The constant comes first, so a suitor with a null status is kept and only an
                // exact "recall" is dropped. For example, statuses apply, recall and null leave
                // two entries.
                if (!"recall".equals(suitor.getStatus()))
                    this.suitors.add(suitor);
            }

        // The menu lists these in this order, editing first and closing second.
        menuItems.add("编辑信息");
        menuItems.add("关闭电影侣行");

        showDetails();
        bindListeners();
    }

    /**
     * Left empty, because all setup happens in onCreate.
     */
    protected void initViews() {

    }

    @Override protected void initData() {

    }
    
    /**
     * Makes ll_layout visible and fades it from fully transparent to opaque over 300 ms.
     */
    private void fadeInContent() {
        ll_layout.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(300);
        ll_layout.startAnimation(animation);
    }

    // 加载信息到视图中
    private void showDetails() {
        initTitleBar(true, "详情", 1);

        // A missing location value leaves the distance unset; a non-numeric one makes
        // parseDouble throw.
        String jd = locationData.getData("jd");
        String wd = locationData.getData("wd");
        boolean hasLocation = !TextUtils.isEmpty(jd) && !TextUtils.isEmpty(wd);
        // With no location both values stay 0, but they go unused, because the distance line also
        // checks hasLocation.
        double l = hasLocation ? Double.parseDouble(jd) : 0d;//定位经度
        double d = hasLocation ? Double.parseDouble(wd) : 0d;//定位纬度

        // If there is no from list, no distance is shown. Index 0 is longitude and index 1 is
        // latitude, so the list needs at least two entries.
        double longitude = 0d, dimensionality = 0d; // 发布者坐标
        if (eatInfo.getFrom() != null) {
            longitude = eatInfo.getFrom().get(0);
            dimensionality = eatInfo.getFrom().get(1);
        }

        com.bumptech.glide.Glide.with(this)
            .load(eatInfo.getHead())
            .placeholder(R.drawable.img_bg1)
            .into(ivHeadIcon);
        tvSubject.setText(eatInfo.getMotive());
        tvCinema.setText(eatInfo.getDest());
        tv_movie.setText(eatInfo.getConcrete());
        tvCinema.setOnClickListener(this);
        tvUsername.setText(eatInfo.getNick());
        // Appending "" turns the value into a String, so setText takes it as text and not as a
        // resource id.
        tvAge.setText(eatInfo.getBirthday() + "");

        // Only the status "up" makes the edit entry visible. Any other status leaves the
        // visibility the layout gives it.
        if ("up".equals(eatInfo.getStatus())) {
            tvEdit.setVisibility(View.VISIBLE);
        }

        // Any value other than "man", null included, shows the woman icon.
        if ("man".equals(eatInfo.getSex())) {
            ivSex.setImageResource(R.drawable.personal_man);
        } else {
            ivSex.setImageResource(R.drawable.personal_woman);
        }

        // An outlay that matches none of the three keys leaves tvOutlay with its layout text.
        if ("halve".equals(eatInfo.getOutlay())) {
            tvOutlay.setText("AA");
        } else if ("self".equals(eatInfo.getOutlay())) {
            tvOutlay.setText("我请客");
        } else if ("directly".equals(eatInfo.getOutlay())) {
            tvOutlay.setText("TA请客");
        }

        // Anything other than "man" or "woman", null included, is shown as no sex restriction.
        if ("man".equals(eatInfo.getSextype())) {
            tvSexType.setText("邀请一位男士");
        } else if ("woman".equals(eatInfo.getSextype())) {
            tvSexType.setText("邀请一位女士");
        } else {
            tvSexType.setText("男女不限");
        }

        String remark = eatInfo.getRemark();
        // A null or empty remark hides the whole remark row instead of showing a blank.
        if (!TextUtils.isEmpty(remark))
            tvRemark.setText(remark);
        else
            ll_remark.setVisibility(View.GONE);

        String date = DateUtils.formatDate(eatInfo.getStart());
        // A start that formats to exactly this string is shown as the no-time-limit text instead
        // of as a date.
        tvDate.setText("1970-01-01 08:00".equals(date) ? "不限时间" : date);
        tvReadNum.setText("看过 " + eatInfo.getVisited());
        tvApplyNum.setText("报名 " + eatInfo.getApplication());
        if (hasLocation && eatInfo.getFrom() != null)
            tvDistance.setText(DistanceUtils.getDistance(d, l, dimensionality, longitude));
        tvEdit.setOnClickListener(this);

        suitorAdapter = new EatChooseMePersonAdapter(this, suitors);
        lvChooseMe.setAdapter(suitorAdapter);
    }

    private void bindListeners() {

        // 报名者列表点击
        lvChooseMe.setOnItemClickListener(new MovieItemClickListener2(this));

        // 报名者选择监听
        suitorAdapter.setChooseListener(new MovieAdapterListener(this));
    }

    // 确认选择报名者弹窗
    void showApplyPopup(Suitor suitor, TextView tvChoose) {
        // A new popup is built each time. Its callback carries the chosen suitor and that row's
        // choose label.
        confirmPopup = new ConfirmPopup(this, new ApplyConfirmCallback(this, suitor, tvChoose), "选择TA参加你的电影侣行，你将获得TA赠送的鲜花");
        // tvCinema only supplies the window to show in; the popup appears centered with no offset.
        confirmPopup.showAtLocation(tvCinema, Gravity.CENTER, 0, 0);
    }

    /** 选择应邀 */
    void acceptApplicant(String targetId, TextView tvChoose) {
        // The dialog stays up after this method returns, since nothing here hides it.
        showProgressDialog("请稍候...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "tty.applicant.accept");
        params.put("loginId", userData.getData("loginId"));
        params.put("token", userData.getData("token"));
        params.put("eatId", eatInfo.getId() + "");
        params.put("targetId", targetId);
        NetworkTools.getInstance(getActivity()).request(new AcceptApplicantCallback(this, tvChoose, targetId), params);
    }

    void openChat(String userId) {
        // The chat screen receives the other user's id in the extras under "userId".
        Intent intent4 = new Intent(context, ChatActivity.class);
        Bundle bundle4 = new Bundle();
        bundle4.putString("userId", userId);
        intent4.putExtras(bundle4);
        startActivity(intent4);
    }

    // 弹出功能选择菜单
    private void showEditMenu() {
        // Lists the two entries added in onCreate, and EditMenuCallback receives this activity.
        menuPopup = new ChooseMenuPopup(this, menuItems, new EditMenuCallback(this));

        menuPopup.showAtLocation(tvCinema, Gravity.CENTER, 0, 0);
    }

    // 跳转到编辑页面
    final void openEditMovie() {
        Intent dataIntent = new Intent(this, ReleaseMovieActivity.class);
        // Passes isUpdate as true, plus the current info under the same "lastEatInfo" key this
        // screen reads.
        dataIntent.putExtra("isUpdate", true);
        dataIntent.putExtra("lastEatInfo", eatInfo);
        startActivity(dataIntent);
    }

    // 取消报名
    final void cancelApplication() {
        // Sends only the outing id with the login id and token, and CancelApplyCallback receives
        // the reply.
        showProgressDialog("请稍候...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "tty.applicant.cannel");
        params.put("loginId", userData.getData("loginId"));
        params.put("token", userData.getData("token"));
        params.put("eatId", eatInfo.getId() + "");

        NetworkTools.getInstance(getActivity()).request(new CancelApplyCallback(this), params);
    }

    @Override public void onClick(View v) {
        // Only tvCinema and tvEdit get this listener, both in showDetails, so any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.tv_edit:// 编辑
                showEditMenu();
                break;
            case R.id.tv_cinema:
                openCinemaDetail();
                break;
        }
    }

	private void openCinemaDetail() {
		Intent intent = new Intent(context,CinemaDetailsActivity.class);
		// Passes type 0 along with the same info this screen received.
		intent.putExtra("type", 0);
		intent.putExtra("lastEatInfo", eatInfo);
		startActivity(intent);
	}

}
