/*
 * Shows a bottom popup with five share targets for a live channel and sends the chosen share
 * through the social-sharing library. The constructor inflates the layout, binds the row fields,
 * registers this popup as their click handler and sets the window options; showAtBottom then
 * anchors it to the parent's bottom edge. A click picks one platform method. Each builds a
 * ShareAction from the shared image, title and description and a link made from the base URL plus
 * the channel id. The popup closes after the click.
 */
package com.evrinor.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.evrinor.R;
import com.evrinor.bean.LiveChannelInfo;
import com.evrinor.utils.PreferenceUtils;

public class LiveSharePop extends PopupWindow implements View.OnClickListener {

    @Bind(R.id.ll_wx_friend)
    LinearLayout ll_wx_friend;
    @Bind(R.id.ll_wx_circle)
    LinearLayout ll_wx_circle;
    @Bind(R.id.ll_qq_friend)
    LinearLayout ll_qq_friend;
    @Bind(R.id.ll_zone)
    LinearLayout ll_zone;
    @Bind(R.id.ll_weibo)
    LinearLayout ll_weibo;
    /**
     * Built once in initViews from the channel's head image and reused by every platform method.
     */
    private UMImage shareImage;
    /**
     * The base link ends in the query key, and each share appends the channel id, so a cid of 42
     * yields this text followed by 42.
     */
    private String shareUrl = "http://www.live-share.example/wechat/" +
            "neteaseWechat.htm?cid=";
    private String shareTitle = "来，一起疯！";
    private String liveDescription = "";
    /**
     * One listener instance receives the result callbacks of every share started from this popup.
     */
    private UMShareListener shareListener = new LiveShareListener(this);
    LiveChannelInfo liveChannelInfo;
    Activity activity;

    /**
     * activity and liveChannelInfo are assigned first because initViews reads both, and binding
     * must come before initViews or its setOnClickListener calls would hit null fields.
     */
    public LiveSharePop(Activity context, LiveChannelInfo liveChannelInfo) {
        this.activity = context;
        this.liveChannelInfo = liveChannelInfo;
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.live_share_pop_layout, null);
        ButterKnife.bind(this, view);
        initViews();
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.GiftPopAnim);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // Assigned after the views are wired, which works because it is only read inside the share
        // methods, and those run later on a click.
        liveDescription = liveChannelInfo.getNick() + "正在星河直播侣行,快来参加吧~";
    }

    private void initViews() {
        shareImage = new UMImage(activity, liveChannelInfo.getHead());
        ll_wx_friend.setOnClickListener(this);
        ll_wx_circle.setOnClickListener(this);
        ll_qq_friend.setOnClickListener(this);
        ll_zone.setOnClickListener(this);
        ll_weibo.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        // Only the two WeChat targets record the isLiveShare preference before sharing; the QQ,
        // Qzone and Weibo paths leave it unchanged.
        switch (view.getId()) {
            case R.id.ll_wx_friend:
                PreferenceUtils.put(activity,"isLiveShare",true);
                shareToWeixin();
                break;
            case R.id.ll_wx_circle:
                PreferenceUtils.put(activity,"isLiveShare",true);
                shareToWeixinCircle();
                break;
            case R.id.ll_qq_friend:
                shareToQq();
                break;
            case R.id.ll_zone:
                shareToQzone();
                break;
            case R.id.ll_weibo:
                shareToWeibo();
                break;
        }
        // Runs after every click, including an id with no matching case, so the popup closes after
        // each tap on a wired row.
        dismiss();
    }

    public void showAtBottom(View parentView) {
        showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Moments and Qzone put liveDescription in the title and shareTitle in the text, the reverse
     * of the other three targets.
     */
    private void shareToWeixinCircle() {
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener)
                .withMedia(shareImage)
                .withTitle(liveDescription)
                .withText(shareTitle)
                .withTargetUrl(shareUrl + liveChannelInfo.getCid())
                .share();
    }


    /**
     * Matches the QQ and Weibo methods field for field, differing only in the platform constant.
     */
    private void shareToWeixin() {
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .withMedia(shareImage)
                .withTitle(shareTitle)
                .withText(liveDescription).
                withTargetUrl(shareUrl + liveChannelInfo.getCid())
                .share();
    }

    private void shareToQq() {
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.QQ)
                .setCallback(shareListener)
                .withMedia(shareImage)
                .withTitle(shareTitle)
                .withText(liveDescription).
                withTargetUrl(shareUrl + liveChannelInfo.getCid())
                .share();
    }

    private void shareToQzone() {
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.QZONE)
                .setCallback(shareListener)
                .withMedia(shareImage)
                .withTitle(liveDescription)
                .withText(shareTitle)
                .withTargetUrl(shareUrl + liveChannelInfo.getCid())
                .share();
    }

    private void shareToWeibo() {
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.SINA)
                .setCallback(shareListener)
                .withMedia(shareImage)
                .withTitle(shareTitle)
                .withText(liveDescription).
                withTargetUrl(shareUrl + liveChannelInfo.getCid())
                .share();
    }

}
