/*
 * Runs the invite-sharing screen. It loads the user's invite code from the app server and lets the
 * user copy it or share it to WeChat or WeChat Moments. The shared picture is either an image
 * drawn from the code or a preset picture chosen by the stored sex, and a button opens the lottery
 * screen. A receiver registered in onCreate and unregistered in onDestroy listens for
 * ACTION_GET_FLOWER and, while shareStatus is STATUS_NONE, requests a share proof, after which
 * shareStatus becomes STATUS_DONE. Every onResume also posts a share record, and activity results
 * are passed to the share SDK so its callbacks run.
 */
package com.evrinor.activity;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.evrinor.R;
import com.evrinor.base.BaseActivity;
import com.evrinor.net.INetworkCallBack;
import com.evrinor.net.NetworkTools;
import com.evrinor.widget.SharePop;

import java.util.HashMap;
import java.util.Map;

public class LeftMenuShareActivity extends BaseActivity {

    /**
     * shareStatus values: STATUS_NONE until a share-proof request reaches onSuccess and
     * STATUS_DONE after that. They gate the receiver and pick the lottery button's label.
     */
    private static final int STATUS_NONE = 0;
    private static final int STATUS_DONE = 1;
    @Bind(R.id.tv_share)
    TextView tv_share;
    @Bind(R.id.tv_tip)
    TextView tv_tip;
    @Bind(R.id.tv_code)
    TextView tv_code;
    @Bind(R.id.tv_share_code)
    TextView tv_share_code;
    @Bind(R.id.tv_copy)
    TextView tv_copy;
    @Bind(R.id.bn_lottery)
    Button bn_lottery;

    /**
     * maleImage and femaleImage are built once from resources; invitationImage is rebuilt from the
     * current code each time the image popup opens.
     */
    private UMImage maleImage, femaleImage, invitationImage;
    private SharePop imageSharePop, sexSharePop;
    private ClipboardManager clipboard;
    /**
     * Null until loadInvitation gets a 200 reply; showSharePopup does nothing while it is null.
     */
    String inviteCode;
    private String shareTip = "分享您的邀请码，邀请您的好友注册并绑定该邀请码后，您和您的好友都将有机会获得U币(备注：10次有效)";
    /**
     * Broadcast action that triggers requestShareProof while shareStatus is still STATUS_NONE.
     */
    public static final String ACTION_GET_FLOWER = "com.evrinor.action.GET_FLOWER";
    private ShareProofReceiver proofReceiver;
    int shareStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_left_menu_share);
        ButterKnife.bind(this);
        // initShare runs before the listeners and the load, so the clipboard, preset images and
        // tip text already exist when they are used.
        initShare();
        initListeners();
        loadInvitation();
        proofReceiver = new ShareProofReceiver();
        IntentFilter intentFilter = new IntentFilter(ACTION_GET_FLOWER);
        registerReceiver(proofReceiver, intentFilter);
    }

    private void initShare() {
        initTitleBar(true, "分享", 1);
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        maleImage = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.share_male));
        femaleImage = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.share_female));
        SpannableStringBuilder span = new SpannableStringBuilder(shareTip);
        ForegroundColorSpan redColor = new ForegroundColorSpan(getResources().getColor(R.color.color_text_red));
        // Colors the two characters of the word 获得 red. shareTip contains the word, so start is
        // non-negative and start + 2 stays within the text.
        int start = shareTip.indexOf("获得");
        span.setSpan(redColor, start, start + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_tip.setText(span);
    }

    private void initListeners() {
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePopup();
            }
        });

        tv_share_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSexSharePopup();
            }
        });

        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever inviteCode holds at tap time, which is null before the code has
                // loaded.
                copyToClipboard(inviteCode);
                showMsg("已复制");
            }
        });
        bn_lottery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label reflects shareStatus at tap time, just before the lottery screen opens
                // over this one.
                if(shareStatus == STATUS_NONE)
                    bn_lottery.setText("去分享");
                else
                    bn_lottery.setText("去积分");
                Intent intent = new Intent(context, LotteryActivity.class);
                startActivity(intent);
            }
        });
    }

    private void copyToClipboard(String data) {
        ClipData clip = ClipData.newPlainText("text", data);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Draws the invite code over the background drawable. A blank bitmap with the source's size
     * and config receives the background, then the code in red at text size 60. The text starts at
     * the horizontal midpoint with its baseline at height*5/8 + 5; for an 800x1000 background that
     * is x 400, y 630.
     */
    private Bitmap createInviteImage() {
        Paint paint = new Paint();
        paint.setTextSize(60);
        paint.setColor(getResources().getColor(R.color.color_text_red));
        Bitmap source = BitmapFactory.decodeResource(getResources(), R.drawable.invitation_code_bg);
        Bitmap target = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
        Canvas canvas = new Canvas(target);
        Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.invitation_code_bg);
        canvas.drawBitmap(bg, 0, 0, paint);
        canvas.drawText(inviteCode, bg.getWidth() / 2, bg.getHeight() * 5 / 8 + 5, paint);
        return target;
    }

    final void showSharePopup() {
        // There is nothing to draw until loadInvitation has stored a code.
        if (inviteCode == null)
            return;
        invitationImage = new UMImage(context, createInviteImage());
        imageSharePop = new SharePop(this);
        imageSharePop.setOnShareListener(new SharePop.SharePopListener() {
            @Override
            public void onShareToCircleClick() {
                shareImageToCircle();
            }

            @Override
            public void onShareToWeixinClick() {
                shareImageToWeixin();
            }
        });
        imageSharePop.show(tv_share);
    }

    final void showSexSharePopup() {
        // Read once when the popup opens. "man" selects maleImage; any other value, including
        // none, selects femaleImage.
        final String sex = userPrefs.getData("sex");
        sexSharePop = new SharePop(this);
        sexSharePop.setOnShareListener(new SharePop.SharePopListener() {
            @Override
            public void onShareToCircleClick() {
                shareToWeixinCircle(sex);
            }

            @Override
            public void onShareToWeixinClick() {
                shareToWeixin(sex);
            }
        });
        sexSharePop.show(tv_share);
    }

    private void shareToWeixinCircle(String sex) {
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener)
                .withMedia("man".equals(sex) ? maleImage : femaleImage).share();
    }

    final void shareToWeixin(String sex) {
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener)
                .withMedia("man".equals(sex) ? maleImage : femaleImage).share();
    }

    final void shareImageToCircle() {
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener)
                .withMedia(invitationImage).share();
    }

    final void shareImageToWeixin() {
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener)
                .withMedia(invitationImage).share();
    }


    /**
     * On a 200 reply it shows the code. Any other code shows the raw response and leaves
     * inviteCode null, which keeps the image share doing nothing.
     */
    private void loadInvitation() {
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.invitation.get");
        params.put("loginId", userPrefs.getData("loginId"));
        params.put("token", userPrefs.getData("token"));
        NetworkTools.getInstance(getContext()).request(new INetworkCallBack() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                JSONObject jsonObject = JSONObject.parseObject(response);
                if(jsonObject.getInteger("code") == 200){
                    inviteCode = jsonObject.getString("data");
                    tv_code.setText(inviteCode);
                }
                else {
                    showMsg(response);
                }
            }

            @Override
            public void onError(VolleyError error) {
                hideLoading();
                showMsg("网络错误，请稍后重试");
            }
        }, params);
    }

    /**
     * Sends status "share" and shows the server's message. shareStatus becomes STATUS_DONE on any
     * reply that reaches onSuccess, so later broadcasts no longer call this method.
     */
    private void requestShareProof() {
        showLoading("请稍候...");
        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.share.proof");
        params.put("loginId", userPrefs.getData("loginId"));
        params.put("token", userPrefs.getData("token"));
        params.put("status", "share");
        NetworkTools.getInstance(getContext()).request(new INetworkCallBack() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                JSONObject object = JSONObject.parseObject(response);
                showMsg(object.getString("message"));
                shareStatus = STATUS_DONE;
            }

            @Override
            public void onError(VolleyError error) {
                hideLoading();
                showMsg("网络错误，请稍后重试");
            }
        }, params);
    }

    /**
     * Shared by all four share actions; only a completed share gives feedback, while start, error
     * and cancel stay silent.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            showMsg("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    /**
     * Posts a share record with version "2.0.0" and ignores both outcomes.
     */
    private void addShareRecord() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.share.add");
        params.put("loginId", userPrefs.getData("loginId"));
        params.put("token", userPrefs.getData("token"));
        params.put("v", "2.0.0");
        NetworkTools.getInstance(getContext()).request(new INetworkCallBack() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onError(VolleyError error) {

            }
        }, params, "2.0.0");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs this result to complete its flow and call shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one and each return from a share or from the
        // lottery screen.
        addShareRecord();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(proofReceiver);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    private class ShareProofReceiver  extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(shareStatus == STATUS_NONE)
                requestShareProof();
        }
    }
}
