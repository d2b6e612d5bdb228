/*
 * Shows the detail of a KTV outing the current user released, and lets them edit or close it,
 * manage applicants and start a group chat. onCreate takes the outing passed in the intent. Each
 * onResume clears the screen with resetViews and asks the server for fresh detail through
 * requestEatDetail, whose callback receives this activity. showEatDetail fills the views from
 * currentEatInfo, which must be set first, and builds the applicant list; bindListeners needs the
 * adapter it creates. The other request methods send a method name plus loginId and token from
 * userPrefs, and pass the reply to a callback object holding this activity.
 */
package com.evrinor.activity.ktv;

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
import com.evrinor.widget.CircleImageView;
import com.evrinor.widget.ChooseMenuPopup;
import com.evrinor.widget.ConfirmPopup;
import com.evrinor.widget.LoadingDialog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyReleaseKtvDetailActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_head_icon)
    CircleImageView ivHeadIcon;
    @Bind(R.id.tv_username)
    TextView tvUsername;
    @Bind(R.id.iv_sex)
    ImageView ivSex;
    @Bind(R.id.tv_age)
    TextView tvAge;
    @Bind(R.id.tv_subject)
    TextView tvSubject;
    @Bind(R.id.tv_restaurant)
    TextView tvRestaurant;
    @Bind(R.id.tv_distance)
    TextView tvDistance;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.tv_outlay)
    TextView tvOutlay;
    @Bind(R.id.tv_sex_type)
    TextView tvSexType;
    @Bind(R.id.tv_cost)
    TextView tvCost;
    @Bind(R.id.tv_remark)
    TextView tvRemark;
    @Bind(R.id.tv_read_num)
    TextView tvReadNum;
    @Bind(R.id.tv_apply_num)
    TextView tvApplyNum;
    @Bind(R.id.lv_choose_me)
    ListView lvChooseMe;
    @Bind(R.id.ll_remark)
    LinearLayout ll_remark;
    @Bind(R.id.tv_edit)
    TextView tvEdit;
    @Bind(R.id.iv_shop_icon)
    ImageView iv_shop_icon;
    @Bind(R.id.tv_start)
    TextView tv_start;
    @Bind(R.id.ll_layout)
    LinearLayout ll_layout;
    /**
     * Labels for the menu opened from tvEdit; showEatDetail fills this list and resetViews empties
     * it.
     */
    private ArrayList<String> menuItems = new ArrayList<>();
    ChooseMenuPopup menuPopup;
    /**
     * Detail returned by the server for this outing. It is null after resetViews until it is set
     * again, and every method that reads it needs it set.
     */
    LastEatInfo currentEatInfo;
    /**
     * Applicants shown in lvChooseMe, leaving out those whose status is recall; the adapter holds
     * this same list.
     */
    List<Suitor> suitors = new ArrayList<>();
    /**
     * Login ids of applicants whose status is accepted.
     */
    List<String> acceptedLoginIds = new ArrayList<>();
    private EatChooseMePersonAdapter chooseMeAdapter;
    /**
     * Outing passed in by the starter under the extra lastEatInfo; only its id is used, to request
     * the detail.
     */
    private LastEatInfo lastEatInfo;

    /**
     * Left empty; onCreate binds the views and showEatDetail fills them.
     */
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_release_eat_detail);
        ButterKnife.bind(this);
        // getSerializableExtra returns null when the extra is absent, and requestEatDetail then
        // cannot read the id, so the starter must supply it.
        lastEatInfo = (LastEatInfo) getIntent().getSerializableExtra("lastEatInfo");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting before the request keeps the lists free of the previous load's entries when
        // showEatDetail appends to them again after the user returns to this screen.
        resetViews();
        requestEatDetail();
    }

    /**
     * 恢复界面
     */
    final void resetViews() {
        ll_layout.setVisibility(View.GONE);
        currentEatInfo = null;
        acceptedLoginIds.clear();
        suitors.clear();
        menuItems.clear();
    }

    /**
     * When non-empty, tv_start reads 进入群聊 (enter group chat), and the value delete hides it.
     */
    String eatStatus;

    final void showEatDetail() {
        // These stay 0 when the detail has no "from", and then no distance is shown.
        double fromLatitude = 0;
        double fromLongitude = 0;
        showContentWithFade();
        // Example: applicants with the statuses accepted, recall and any other value give two
        // suitors and one accepted login id. A null list leaves both lists empty.
        List<Suitor> l = currentEatInfo.getSuitors();
        if (l != null) {
            for (Suitor s : l) {
                if (!"recall".equals(s.getStatus())) {
                    suitors.add(s);
                }
                if ("accepted".equals(s.getStatus())) {
                    acceptedLoginIds.add(s.getLoginId());
                }
            }
        }
        // These are added after resetViews cleared the list, so the menu holds exactly these two
        // labels: edit info and close the KTV outing.
        menuItems.add("编辑信息");
        menuItems.add("关闭K歌侣行");

        setTitleBar(true, "详情", 1);
        // Visibility is decided in order: shown first, hidden if eatStatus is delete, and hidden
        // for a single aggregation whatever eatStatus is, since that check comes last.
        tv_start.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(eatStatus)) {
            tv_start.setText("进入群聊");
            if ("delete".equals(eatStatus)) {
                tv_start.setVisibility(View.GONE);
            }
        }
        if ("single".equals(currentEatInfo.getAggregation())) {
            tv_start.setVisibility(View.GONE);
        }

        // The strings stored under jd and wd serve as the user's longitude and latitude. They must
        // parse as numbers, since parseDouble throws on null or non-numeric text.
        double longitude = Double.parseDouble(locationPrefs.getData("jd"));
        double latitude = Double.parseDouble(locationPrefs.getData("wd"));
        // "from" holds the position as [longitude, latitude]
        if (currentEatInfo.getFrom() != null) {
            fromLongitude = currentEatInfo.getFrom().get(0);
            fromLatitude = currentEatInfo.getFrom().get(1);
        }


        iv_shop_icon.setImageResource(R.drawable.ktv_icon);
        com.bumptech.glide.Glide.with(this).load(currentEatInfo.getHead()).placeholder(R.drawable.img_bg1).into(ivHeadIcon);
        tvSubject.setText(currentEatInfo.getMotive());
        tvRestaurant.setText(currentEatInfo.getDest());
        tvRestaurant.setOnClickListener(this);
        tvUsername.setText(currentEatInfo.getNick());
        // Appending an empty string turns the value into text, so the text overload of setText is
        // used.
        tvAge.setText(currentEatInfo.getBirthday() + "");
        // The edit entry is offered only while the outing's status is up.
        if ("up".equals(currentEatInfo.getStatus())) {
            tvEdit.setVisibility(View.VISIBLE);
        } else {
            tvEdit.setVisibility(View.GONE);
        }

        if ("man".equals(currentEatInfo.getSex())) {
            ivSex.setImageResource(R.drawable.personal_man);
        } else {
            ivSex.setImageResource(R.drawable.personal_woman);
        }
        // halve shows AA, self shows 我请客 (my treat) and directly shows TA请客 (their treat); any
        // other value leaves the previous text in place.
        if ("halve".equals(currentEatInfo.getOutlay())) {
            tvOutlay.setText("AA");
        } else if ("self".equals(currentEatInfo.getOutlay())) {
            tvOutlay.setText("我请客");
        } else if ("directly".equals(currentEatInfo.getOutlay())) {
            tvOutlay.setText("TA请客");
        }
        if ("single".equals(currentEatInfo.getAggregation())) {
            if ("man".equals(currentEatInfo.getSextype())) {
                tvSexType.setText("邀请一位男士");
            } else if ("woman".equals(currentEatInfo.getSextype())) {
                tvSexType.setText("邀请一位女士");
            } else {
                tvSexType.setText("男女不限");
            }
        } else {
            // Group outings show a head-count limit; for example, a peopleNumber of 5 gives 5人以内
            // (up to 5 people).
            tvSexType.setText(currentEatInfo.getPeopleNumber() + "人以内");
        }
        String remark = currentEatInfo.getRemark();
        if (!TextUtils.isEmpty(remark)) {
            ll_remark.setVisibility(View.VISIBLE);
            tvRemark.setText(remark);
        } else {
            ll_remark.setVisibility(View.GONE);
        }
        String dateStr = DateUtils.formatDateTime(currentEatInfo.getStart());
        // Only this exact formatted start is replaced by 不限时间 (any time), and the match is on the
        // text DateUtils returns.
        dateStr = "1970-01-01 08:00".equals(dateStr) ? "不限时间" : dateStr;
        tvDate.setText(dateStr);

        tvCost.setText("￥" + currentEatInfo.getPrix());
        tvReadNum.setText("看过 " + currentEatInfo.getVisited());
        tvApplyNum.setText("报名 " + currentEatInfo.getApplication());
        // The distance takes the user's position first and the outing's second. With no from, the
        // field is emptied instead of being computed from the zero coordinates.
        tvDistance.setText(currentEatInfo.getFrom() != null ? DistanceUtils.formatDistance(latitude, longitude, fromLatitude, fromLongitude) : "");
        tvEdit.setOnClickListener(this);

        // A new adapter is built over the suitors list on each display, so bindListeners must be
        // called after this to attach its choose listener.
        chooseMeAdapter = new EatChooseMePersonAdapter(this, suitors);
        lvChooseMe.setAdapter(chooseMeAdapter);
    }

    final void bindListeners() {
        // Requires showEatDetail to have run, since chooseMeAdapter is null until then.
        lvChooseMe.setOnItemClickListener(new SuitorItemClickListener(this));
        chooseMeAdapter.setChooseListener(new SuitorChooseListener(this));
        tv_start.setOnClickListener(new StartClickListener(this));
    }

    /**
     * 修改报名者群聊待定房间
     */
    void updateApplicantRoom(String roomId) {
        Map<String, String> params = new HashMap<String, String>();
        // Sends the chosen roomId for this outing to the server; ApplicantUpdateCallback also
        // receives the roomId.
        params.put("method", "tty.applicant.update");
        params.put("eatId", currentEatInfo.getId() + "");
        params.put("loginId", userPrefs.getData("loginId"));
        params.put("token", userPrefs.getData("token"));
        params.put("roomId", roomId);
        NetworkTools.getInstance(getActivity()).request(new ApplicantUpdateCallback(this, roomId), params);

    }

    /**
     * 开启群聊
     */
    void openGroupChat(String roomId) {
        Intent intent = new Intent(context, ChatActivity.class);
        // The room id goes under the userId extra, with chatType 2 and the outing id alongside.
        intent.putExtra("chatType", 2);
        intent.putExtra("userId", roomId);
        intent.putExtra("eatId", currentEatInfo.getId() + "");
        this.startActivity(intent);
    }

    final void deleteEat() {
        LoadingDialog2.show(context, "请稍候...");
        // DeleteEatRunnable runs on a new thread, not the UI thread, after the loading dialog is
        // shown.
        new Thread(new DeleteEatRunnable(this)).start();
    }

    /**
     * Both confirm prompts share this field, and each call replaces the reference with a new
     * popup.
     */
    ConfirmPopup popupWindow;

    /**
     * 选择报名者
     */
    void showInviteTip(final Suitor suitor) {
        // The text depends on the aggregation: for single the flowers come on selection, and for a
        // group only once the outing starts.
        popupWindow = new ConfirmPopup(this, new InviteConfirmListener(this, suitor),
                "single".equals(currentEatInfo.getAggregation()) ? "选择TA参加你的K歌侣行，你将获得TA赠送的鲜花" : "选择TA参加你的K歌侣行，侣行开始后你将获得TA赠送的鲜花");
        popupWindow.showAtLocation(tvRestaurant, Gravity.CENTER, 0, 0);
    }

    /**
     * 进入群聊
     */
    final void showRoomTip() {
        popupWindow = new ConfirmPopup(this, new RoomConfirmListener(this), "侣行开始后人数将被确定且为你们创建一个群聊房间");
        popupWindow.showAtLocation(tvRestaurant, Gravity.CENTER, 0, 0);
    }

    /**
     * 显示有渐变动画的内容
     */
    private void showContentWithFade() {
        ll_layout.setVisibility(View.VISIBLE);
        // Alpha goes from fully transparent to opaque over 300 ms, after resetViews hid the
        // layout.
        AlphaAnimation alphaAni = new AlphaAnimation(0, 1);
        alphaAni.setDuration(300);
        ll_layout.startAnimation(alphaAni);
    }

    /**
     * 加载约会详细数据
     */
    final void requestEatDetail() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "tty.myeat.get");
        params.put("loginId", userPrefs.getData("loginId"));
        params.put("token", userPrefs.getData("token"));
        // Uses the id from the intent's outing, since currentEatInfo is still null at this point
        // after resetViews.
        params.put("eatId", lastEatInfo.getId() + "");
        NetworkTools.getInstance(getActivity()).request(new EatDetailCallback(this), params);
    }

    /**
     * 获取报名数据
     */
    final void requestApplicants(final String roomId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "tty.applicant.plural");
        params.put("loginId", userPrefs.getData("loginId"));
        params.put("token", userPrefs.getData("token"));
        params.put("eatId", currentEatInfo.getId() + "");
        // The roomId is not sent to the server; it is only passed to ApplicantsCallback.
        NetworkTools.getInstance(getActivity()).request(new ApplicantsCallback(this, roomId), params);
    }

    /**
     * 接受报名
     *
     * @param targetId 报名者id
     */
    final void acceptApplicant(final String targetId) {
        LoadingDialog2.show(context, "请稍候...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "tty.applicant.accept");
        params.put("loginId", userPrefs.getData("loginId"));
        params.put("token", userPrefs.getData("token"));
        params.put("eatId", currentEatInfo.getId() + "");
        params.put("targetId", targetId);
        // The loading dialog is shown before the request, and AcceptCallback gets the targetId of
        // the accepted applicant.
        NetworkTools.getInstance(getActivity()).request(new AcceptCallback(this, targetId), params);
    }

    /**
     * 发起对话
     */
    final void openChat(String userId) {
        Intent intent = new Intent(context, ChatActivity.class);
        Bundle b = new Bundle();
        // Unlike openGroupChat, no chatType is set, so ChatActivity gets only the other user's id.
        b.putString("userId", userId);
        intent.putExtras(b);
        startActivity(intent);
    }

    private void showMenuPopup() {
        // Shows whatever menuItems holds at click time; MenuItemClickListener receives this
        // activity to act on the choice.
        menuPopup = new ChooseMenuPopup(this, menuItems, new MenuItemClickListener(this));
        menuPopup.showAtLocation(tvRestaurant, Gravity.CENTER, 0, 0);
    }

    /**
     * 编辑
     */
    final void editEat() {
        Intent editIntent = new Intent(this, ReleaseKtvActivity.class);
        // Passes isUpdate as true and the full current detail, not just its id, under lastEatInfo.
        editIntent.putExtra("isUpdate", true);
        editIntent.putExtra("lastEatInfo", currentEatInfo);
        startActivity(editIntent);
    }

    /**
     * 撤消报名
     */
    final void cancelApplicant() {
        LoadingDialog2.show(this, "请稍候...");
        Map<String, String> params = new HashMap<String, String>();
        // Sends the same parameters as the other applicant calls but no targetId, after the
        // loading dialog is shown.
        params.put("method", "tty.applicant.cannel");
        params.put("loginId", userPrefs.getData("loginId"));
        params.put("token", userPrefs.getData("token"));
        params.put("eatId", currentEatInfo.getId() + "");
        NetworkTools.getInstance(getActivity()).request(new CancelCallback(this), params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_restaurant:
                // The restaurant line opens the KTV shop by its poisId, with hide_btn set to true.
                Intent intent = new Intent(context, KtvDetailActivity.class);
                intent.putExtra("hide_btn", true);
                intent.putExtra("shopId", currentEatInfo.getPoisId());
                startActivity(intent);
                break;
            case R.id.tv_edit:
                showMenuPopup();
                break;
            default:
                break;
        }
    }

}
