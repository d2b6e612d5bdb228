/*
 * Shows a centered popup card for another user in a live room, with their profile, a follow action
 * and a chat action. showForUser displays the card, stores the target id and requests follow
 * status through NetworkTools with a FollowStatusCallback. bindUserInfo fills the views from a
 * LiveUserInfo and decides which controls stay visible. A tap on the head opens the details
 * screen. A tap on follow sends a follow request with a FollowCallback. A tap on chat goes to the
 * ActionListener before the card closes. targetUserId, userInfo and the login data from
 * KeepDataLocal carry state between these steps.
 */
package com.evrinor.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrinor.R;
import com.evrinor.activity.DetailsActivity;
import com.evrinor.base.BaseActivity;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.bean.LiveUserInfo;
import com.evrinor.net.NetworkTools;

import java.util.HashMap;
import java.util.Map;

public class LiveUserInfoPop extends PopupWindow implements View.OnClickListener {
    Context context;
    private KeepDataLocal localData;
    private View contentView;
    private ImageView headIcon;
    private TextView followCountView, fansCountView,
            nameView, ageView;
    TextView followButton;
    private TextView chatButton;
    /**
     * These hold the follow button's text and colors from the layout, so bindUserInfo can restore
     * them when a later user is not followed.
     */
    private CharSequence followDefaultText;
    private ColorStateList followDefaultColors;
    private ImageView sexIcon;
    private LinearLayout fansLayout;
    private View lineView;
    ActionListener listener;
    LiveUserInfo userInfo;
    /**
     * Set by showForUser and read by the click handler, the status request and bindUserInfo; it is
     * null until the first show.
     */
    private String targetUserId;

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_icon:
                openDetails(targetUserId);
                break;
            case R.id.tv_follow:
                // The follow request goes out only when userInfo is set and reports not followed;
                // while userInfo is null, taps on the button do nothing.
                if (userInfo != null && !userInfo.isFollowed()) {
                    followUser(targetUserId);
                }
                break;
            case R.id.tv_chat:
                if (listener != null) {
                    listener.onChatClick(targetUserId);
                }
                // Dismisses even when no listener is set, so a chat tap closes the card.
                dismiss();
                break;
        }
    }

    private void openDetails(String userId) {
        Intent intent = new Intent(context, DetailsActivity.class);
        // The details screen receives the stored login id alongside the tapped user's id.
        intent.putExtra("loginId", localData.getData("loginId"));
        intent.putExtra("targetId", userId);
        context.startActivity(intent);
    }

    public LiveUserInfoPop(Context context) {
        this.context = context;
        this.localData = KeepDataLocal.getInstance(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.live_user_pop_layout, null);
        headIcon = (ImageView) contentView.findViewById(R.id.iv_head_icon);
        followButton = (TextView) contentView.findViewById(R.id.tv_follow);
        // Captured before any binding touches the button, so these are the layout's original
        // values.
        followDefaultText = followButton.getText();
        followDefaultColors = followButton.getTextColors();
        chatButton = (TextView) contentView.findViewById(R.id.tv_chat);
        followCountView = (TextView) contentView.findViewById(R.id.tv_follow_count);
        fansCountView = (TextView) contentView.findViewById(R.id.tv_fans_count);
        nameView = (TextView) contentView.findViewById(R.id.tv_user_name);
        ageView = (TextView) contentView.findViewById(R.id.tv_age);
        sexIcon = (ImageView) contentView.findViewById(R.id.iv_sex);
        fansLayout = (LinearLayout) contentView.findViewById(R.id.ll_fans);
        lineView = contentView.findViewById(R.id.line_view);
        headIcon.setOnClickListener(this);
        followButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopupAnimation);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void showForUser(View parentView, String targetUserId) {
        // The card appears before targetUserId is stored and before any status reply, so until
        // bindUserInfo runs it shows whatever the layout or the previous bind left in the views.
        showAtLocation(parentView, Gravity.CENTER, 0, 0);
        this.targetUserId = targetUserId;
        requestFollowStatus();
    }

    private void requestFollowStatus() {
        Map<String, String> params = new HashMap<>();
        // The request carries a method name, the stored login id and token, and the target id as
        // plain string parameters.
        params.put("method", "tty.memberinfo.follow.get");
        params.put("loginId", localData.getData("loginId"));
        params.put("token", localData.getData("token"));
        params.put("targetId", targetUserId);
        NetworkTools.getInstance(context).request(new FollowStatusCallback
                (this), params);
    }

    /**
     * Starts with every control visible, then hides in two passes. An Isuu value of "N" hides the
     * fans row, follow button and divider. The viewer's own profile hides follow, chat and the
     * divider. For example, for an "N" user other than the viewer, chat is the only action left
     * visible.
     */
    void bindUserInfo(LiveUserInfo info) {
        Glide.with(context).load(info.getHead()).into(headIcon);
        nameView.setText(info.getNick());
        ageView.setText(info.getAge() + "岁");
        String sex = info.getSex();
        // Any sex value other than exactly "man" gets the girl icon.
        sexIcon.setImageResource(
                sex.equals("man") ?
                        R.drawable.boy_icon :
                        R.drawable.girl_icon);
        followCountView.setText(info.getFollow());
        fansCountView.setText(info.getFollowCnt());
        fansLayout.setVisibility(View.VISIBLE);
        followButton.setVisibility(View.VISIBLE);
        chatButton.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);
        if ("N".equals(info.getIsuu())) {
            fansLayout.setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
        // Both branches set text and color, so a card reused for a different user does not keep
        // the previous user's follow state.
        if (info.isFollowed()) {
            followButton.setText("已关注");
            followButton.setTextColor(context.getResources().getColor(
                    R.color.color_text_tint));
        } else {
            followButton.setText(followDefaultText);
            followButton.setTextColor(followDefaultColors);
        }
        // No follow or chat actions on the user's own profile
        if (localData.getData("loginId").equals(targetUserId)) {
            followButton.setVisibility(View.GONE);
            chatButton.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
    }

    private void followUser(String targetUserId) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.follow.alike");
        // Reads login data through BaseActivity.keepDataLocal rather than the localData field that
        // requestFollowStatus uses.
        params.put("loginId", BaseActivity.keepDataLocal.getData("loginId"));
        params.put("token", BaseActivity.keepDataLocal.getData("token"));
        params.put("targetId", targetUserId);
        NetworkTools.getInstance(context).request(new FollowCallback
                (this, targetUserId), params);
    }

    /**
     * onChatClick receives the target id when chat is tapped; onFollowChanged carries a follow
     * state together with a target id.
     */
    public interface ActionListener {
        void onFollowChanged(boolean followed, String targetId);

        void onChatClick(String targetId);
    }
}
