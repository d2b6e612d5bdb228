/*
 * Shows one meal invitation the user published, received through the intent as a serialized
 * LastEatInfo, and lets the user act on the people who applied. onCreate binds the views, drops
 * suitors whose status is "recall", fills the screen in bindEatDetail and then attaches listeners
 * to the adapter that bindEatDetail created. Tapping the state of an applied suitor opens a
 * confirm popup that posts an accept request, and tapping an accepted one opens a chat. The edit
 * text opens a two-item menu: one item opens ReleaseEatActivity in update mode, the other closes
 * the event on the server and finishes this screen on success.
 */
package com.evrinor.activity.eat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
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
import com.evrinor.widget.LoadingDialog2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * setTitleBar, toast, context, userData and locationData are inherited rather than declared here.
 * The single onClick handles both tv_edit and tv_restaurant.
 */
public class MyReleaseEatDetailActivity extends BaseActivity implements View.OnClickListener {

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

    @Bind(R.id.ll_layout)
    LinearLayout ll_layout;

    /**
     * Order is part of the contract: index 0 is edit and index 1 is close, matching the pos checks
     * in showMenu.
     */
    private ArrayList<String> menuItems = new ArrayList<>();
    private EatChooseMePersonAdapter chooseAdapter;
    /**
     * Read from the intent extra "lastEatInfo" in onCreate; nearly every method dereferences it,
     * so the extra must be present.
     */
    LastEatInfo eatInfo;
    /**
     * Holds only non-recalled suitors and is the list the adapter displays.
     */
    List<Suitor> suitors = new ArrayList<>();
    /**
     * Kept in a field so the popup's own callback can dismiss it.
     */
    ChooseMenuPopup popupMenu;
    /**
     * Kept in a field for the same reason; each showAcceptDialog call replaces it with a new
     * popup.
     */
    ConfirmPopup acceptDialog;

    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_release_eat_detail);
        // Must follow setContentView, because the binder searches the activity's current content
        // view for every id.
        ButterKnife.bind(this);
        eatInfo = (LastEatInfo) getIntent().getSerializableExtra("lastEatInfo");

        fadeInLayout();

        // A null suitor list leaves suitors empty, so the list shows no one.
        List<Suitor> suitorList = eatInfo.getSuitors();
        if (suitorList != null) {
            for (Suitor suitor : suitorList) {
                // Calling equals on the constant means a suitor with a null status is kept rather
                // than throwing.
                if (!("recall".equals(suitor.getStatus()))) {
                    suitors.add(suitor);
                }
            }
        }

        menuItems.add("编辑信息");
        menuItems.add("关闭美食侣行");

        // Must run before setListeners, which calls setChooseListener on the chooseAdapter created
        // inside bindEatDetail.
        bindEatDetail();

        setListeners();
    }

    /**
     * Makes the layout visible, then fades its alpha from 0 to 1 over 300 ms.
     */
    private void fadeInLayout() {
        ll_layout.setVisibility(View.VISIBLE);
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(300);
        ll_layout.startAnimation(aa);
    }

    private void bindEatDetail() {
        setTitleBar(true, "详情", 1);
        // Both coordinates are parsed even when the event has no from position, so a stored value
        // that is not a number throws here before anything is shown.
        double curLongitude = Double.parseDouble(locationData.getData("jd"));
        double curLatitude = Double.parseDouble(locationData.getData("wd"));
        double fromLongitude = 0;
        double fromLatitude = 0;
        // getFrom holds longitude at index 0 and latitude at index 1. Without it no distance is
        // shown.
        if (eatInfo.getFrom() != null) {
            fromLongitude = eatInfo.getFrom().get(0);
            fromLatitude = eatInfo.getFrom().get(1);
        }

        // The placeholder drawable stays in the avatar until the head image finishes loading.
        com.bumptech.glide.Glide.with(this).load(eatInfo.getHead()).placeholder(R.drawable.img_bg1).into(ivHeadIcon);
        tvSubject.setText(eatInfo.getMotive());
        tvRestaurant.setText(eatInfo.getDest());
        tvRestaurant.setOnClickListener(this);
        tvUsername.setText(eatInfo.getNick());
        tvAge.setText("" + eatInfo.getBirthday());
        // The edit entry appears only while the event status is "up"; the same check gates opening
        // a suitor's details in setListeners.
        if ("up".equals(eatInfo.getStatus()))
            tvEdit.setVisibility(View.VISIBLE);
        // Any value other than "man", null included, shows the woman icon.
        if ("man".equals(eatInfo.getSex())) {
            ivSex.setImageResource(R.drawable.personal_man);
        } else {
            ivSex.setImageResource(R.drawable.personal_woman);
        }
        // An outlay other than these three leaves the text view as the layout set it.
        if ("halve".equals(eatInfo.getOutlay())) {
            tvOutlay.setText("AA");
        } else if ("self".equals(eatInfo.getOutlay())) {
            tvOutlay.setText("我请客");
        } else if ("directly".equals(eatInfo.getOutlay())) {
            tvOutlay.setText("TA请客");
        }
        // Any other sextype, null included, is shown as no gender restriction.
        if ("man".equals(eatInfo.getSextype())) {
            tvSexType.setText("邀请一位男士");
        } else if ("woman".equals(eatInfo.getSextype())) {
            tvSexType.setText("邀请一位女士");
        } else {
            tvSexType.setText("男女不限");
        }
        String remark = eatInfo.getRemark();
        // TextUtils.isEmpty treats null and "" alike, and in both cases the whole remark row is
        // hidden instead of showing an empty line.
        if (!TextUtils.isEmpty(remark)) {
            tvRemark.setText(remark);
        } else {
            ll_remark.setVisibility(View.GONE);
        }
        String sDate = DateUtils.formatDate(eatInfo.getStart());
        // a start time at the epoch means no fixed time
        if ("1970-01-01 08:00".equals(sDate)) {
            sDate = "不限时间";
        }
        tvDate.setText(sDate);
        tvCost.setText("￥" + eatInfo.getPrix());
        tvReadNum.setText("看过 " + eatInfo.getVisited());
        tvApplyNum.setText("报名 " + eatInfo.getApplication());
        // getDistance takes latitude first, the opposite of getFrom's order, so the pairs are
        // swapped here. With no from position the text is left empty.
        tvDistance.setText(eatInfo.getFrom() != null ? DistanceUtils.getDistance(curLatitude, curLongitude, fromLatitude, fromLongitude) : "");

        tvEdit.setOnClickListener(this);
        // The adapter shares the suitors list filtered in onCreate.
        chooseAdapter = new EatChooseMePersonAdapter(this, suitors);
        lvChooseMe.setAdapter(chooseAdapter);
    }

    private void setListeners() {
        lvChooseMe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, so it is one of the filtered suitors.
                Suitor suitor = (Suitor) parent.getItemAtPosition(position);
                // Details open only while the event is still up and the suitor's status is
                // "iapproved" or "applied"; the event id and publisher sex go along as extras.
                if ("up".equals(eatInfo.getStatus()) && ("iapproved".equals(suitor.getStatus()) || "applied".equals(suitor.getStatus()))) {
                    Intent intent = new Intent(context, PublisherPersonDetailActivity.class);
                    intent.putExtra("suitor", suitor);
                    intent.putExtra("sex", eatInfo.getSex());
                    intent.putExtra("eatId", eatInfo.getId());
                    startActivity(intent);
                }
            }
        });

        chooseAdapter.setChooseListener(new EatChooseMePersonAdapter.ChooseListener() {
            @Override
            public void onChoose(final Suitor suitor, final TextView tvState) {
                // A switch on a String throws NullPointerException when the status is null.
                // Statuses not listed here, such as "iapproved", do nothing.
                switch (suitor.getStatus()) {
                    case "applied":
                        showAcceptDialog(suitor, tvState);
                        break;
                    case "rejected":
                        break;
                    case "accepted":
                        openChat(suitor.getUserId());
                        break;
                }
            }
        });
    }

    /**
     * tvRestaurant only anchors the popup to this window; Gravity.CENTER with zero offsets places
     * it in the middle of the screen.
     */
    private void showAcceptDialog(final Suitor suitor, final TextView tvState) {
        acceptDialog = new ConfirmPopup(this, new ConfirmPopup.OnConfirmPopupCallback() {
            @Override
            public void confirm() {
                // The request is sent and the popup is dismissed at once, without waiting for the
                // server.
                acceptApplicant(suitor.getUserId(), tvState);
                acceptDialog.dismiss();
            }

            @Override
            public void cancel() {
                acceptDialog.dismiss();
            }
        }, "选择TA参加你的美食侣行，你将获得TA赠送的鲜花");
        acceptDialog.showAtLocation(tvRestaurant, Gravity.CENTER, 0, 0);
    }

    /**
     * Shows a blocking loading dialog, posts "tty.applicant.accept" with the user's credentials,
     * the event id and the applicant's id, and on success restyles the tvState view passed from
     * the list row.
     */
    private void acceptApplicant(String userId, final TextView tvState) {
        LoadingDialog2.show(context, "请稍候...");
        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.applicant.accept");
        params.put("loginId", userData.getData("loginId"));
        params.put("token", userData.getData("token"));
        // Appending "" turns the event id into the string the parameter map requires.
        params.put("eatId", eatInfo.getId() + "");
        params.put("targetId", userId);
        NetworkTools.getInstance(getActivity()).request(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed before parsing, so the dialog closes whether or not the body can be
                // read.
                LoadingDialog2.dismiss();
                try {
                    if ("success".equals(response.getString("status"))) {
                        tvState.setText("已接受");
                        tvState.setBackgroundResource(R.drawable.text_accepted_bg);
                    } else {
                        toast("选择失败!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, params);
    }

    /**
     * The target user id travels in an extras Bundle under "userId".
     */
    private void openChat(String targetId) {
        Intent intent = new Intent(context, ChatActivity.class);
        Bundle extras = new Bundle();
        extras.putString("userId", targetId);
        intent.putExtras(extras);
        startActivity(intent);
    }

    private void showMenu() {
        popupMenu = new ChooseMenuPopup(this, menuItems, new ChooseMenuPopup.OnChooseMenuCallback() {
            @Override
            public void onChooseItem(int pos) {
                popupMenu.dismiss();
                // pos follows the menuItems order built in onCreate.
                if (pos == 0) {
                    startEdit();
                } else if (pos == 1) {
                    cancelApply();
                }
            }
        });
        popupMenu.showAtLocation(tvRestaurant, Gravity.CENTER, 0, 0);
    }

    /**
     * Passes the same eatInfo with isUpdate set to true. This screen stays underneath, and its
     * views are not rebound when the user comes back, because bindEatDetail runs only from
     * onCreate.
     */
    final void startEdit() {
        Intent intent = new Intent(this, ReleaseEatActivity.class);
        intent.putExtra("isUpdate", true);
        intent.putExtra("lastEatInfo", eatInfo);
        startActivity(intent);
    }

    /**
     * Posts "tty.applicant.cannel" for this event. On success the activity finishes; otherwise the
     * server's errorMsg is toasted, and if that key is missing the JSONException is only logged.
     */
    final void cancelApply() {
        LoadingDialog2.show(this, "请稍候...");
        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.applicant.cannel");
        params.put("loginId", userData.getData("loginId"));
        params.put("token", userData.getData("token"));
        params.put("eatId", eatInfo.getId() + "");
        NetworkTools.getInstance(getActivity()).request(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LoadingDialog2.dismiss();
                try {
                    if ("success".equals(response.getString("status"))) {
                        finish();
                    } else {
                        toast(response.getString("errorMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, params);
    }

    /**
     * Both views get this listener in bindEatDetail; the restaurant detail opens with hide_btn set
     * to true and the event's poi id as shopId.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit:
                showMenu();
                break;
            case R.id.tv_restaurant:
                Intent intent = new Intent(context, RestaurantDetailActivity.class);
                intent.putExtra("hide_btn", true);
                intent.putExtra("shopId", eatInfo.getPoisId());
                startActivity(intent);
                break;
        }
    }
}
