/*
 * Runs a scratch-card lottery. shareAdd asks the app server for a prize and stores its text and
 * id, then adds a scratchable GuaView cover holding that text to the lottery area. When the user
 * scratches the cover open, onCoverOpened swaps in a transparent, touch-blocking cover, and
 * loadShareResult asks the server for the outcome of that prize id, which a popup shows. The
 * popup's right button removes the cover and calls shareAdd again, so each round goes request,
 * scratch, result.
 */
package com.evrinor.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.evrinor.R;
import com.evrinor.base.BaseActivity;
import com.evrinor.net.INetworkCallBack;
import com.evrinor.net.NetworkTools;
import com.evrinor.widget.GuaView;
import com.evrinor.widget.PopupWindowNormal;

import java.util.HashMap;
import java.util.Map;

public class LotteryActivity extends BaseActivity implements GuaView.OnCoverOpenedListener {

    /**
     * The cover currently inside rl_lottery_area; each replacement removes this one first.
     */
    private GuaView guaView;
    private LinearLayout.LayoutParams coverParams;
    @Bind(R.id.rl_lottery_area)
    RelativeLayout rl_lottery_area;
    @Bind(R.id.tv1)
    TextView tv1;
    @Bind(R.id.tv2)
    TextView tv2;
    @Bind(R.id.tv3)
    TextView tv3;

    private PopupWindowNormal prizePopup;
    /**
     * prizeText and amongId are set together from each shareAdd reply. amongId identifies the
     * round for loadShareResult, and prizeText is redrawn on the replacement cover.
     */
    String prizeText = "";
    String amongId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        ButterKnife.bind(this);
        initPopup();
        shareAdd();
    }

    private void initPopup() {
        initTitleBar(true, "小幸运", 1);
        prizePopup = new PopupWindowNormal(context);
        prizePopup.setLeftText("退出");
        prizePopup.setRightText("再刮一次");
        prizePopup.setTitleVisibility(View.GONE);
        prizePopup.init();
        prizePopup.setOnButtonClickListener(new PopupWindowNormal.OnPopupItemClickListener() {
            @Override
            public void onLeftBtnClick() {
                finish();
            }

            @Override
            public void onRightBtnClick() {
                // Scratching again takes the opened cover away and requests a new prize, whose
                // cover shareAdd adds.
                rl_lottery_area.removeView(guaView);
                shareAdd();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back and finish both apply the same exit animation.
        overridePendingTransition(R.anim.stop_anim, R.anim.push_out);
    }

    private void addOpenCover(String string) {
        // Kept in a field so resetCover can add its replacement with the same full-size layout;
        // resetCover relies on this method having run first.
        coverParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        guaView = new GuaView(context, R.drawable.lottery_gua);
        rl_lottery_area.addView(guaView, coverParams);
        guaView.setOnCoverOpenedListener(this);
        guaView.setup(40, 1f, string);
    }

    private void resetCover(String string) {
        rl_lottery_area.removeView(guaView);
        guaView = new GuaView(context, R.drawable.lottery_gua_transparent);
        rl_lottery_area.addView(guaView, coverParams);
        guaView.setOnCoverOpenedListener(this);
        guaView.setup(40, 1f, string);
        // the opened cover no longer reacts to scratching
        guaView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }


    final void shareAdd() {
        showLoading("请稍候...");
        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.share.add");
        params.put("loginId", userPrefs.getData("loginId"));
        params.put("token", userPrefs.getData("token"));
        params.put("v", "2.0.0");
        NetworkTools.getInstance(getContext()).request(new INetworkCallBack() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                JSONObject jsonObject = JSONObject.parseObject(response);
                // Only a 200 reply adds a cover; otherwise the area stays empty and the raw
                // response is shown.
                if (jsonObject.getInteger("code") == 200) {
                    JSONObject data = JSONObject.parseObject(jsonObject.getString("data"));
                    prizeText = data.getString("text");
                    amongId = data.getString("id");
                    addOpenCover(prizeText);
                } else {
                    showMsg(response);
                }
            }

            @Override
            public void onError(VolleyError error) {
                hideLoading();
                showMsg("网络错误，请稍后重试");
            }
        }, params, "2.0.0");
    }

    private void loadShareResult() {
        showLoading("请稍候...");
        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.share.get");
        params.put("loginId", userPrefs.getData("loginId"));
        params.put("token", userPrefs.getData("token"));
        params.put("amongId", amongId);
        NetworkTools.getInstance(getContext()).request(new INetworkCallBack() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                JSONObject jsonObject = JSONObject.parseObject(response);
                if(jsonObject.getInteger("code") == 200) {
                    JSONObject data = JSONObject.parseObject(jsonObject.getString("data"));
                    String string = data.getString("view");
                    int status = data.getInteger("status");
                    showPrize(string, status);
                }
                else {
                    // A non-200 result rebuilds the transparent cover with the stored text and
                    // shows the server's message, and no popup opens.
                    resetCover(prizeText);
                    showMsg(jsonObject.getString("message"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                hideLoading();
                showMsg("网络错误，请稍后重试");
            }
        }, params);
    }

    @Override
    public void onCoverOpened() {
        // Swaps to the transparent cover before asking for the result, so the prize text stays
        // visible and scratching stops registering while the request runs.
        resetCover(prizeText);
        loadShareResult();
    }

    private void showPrize(String prize, int status) {
        // A status of 0 or less hides the 再刮一次 button, leaving only 退出; status 1, for example,
        // keeps both.
        if(status <= 0)
            prizePopup.setRightButtonVisibility(View.GONE);
        prizePopup.setContent(prize);
        prizePopup.show(rl_lottery_area);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.stop_anim, R.anim.push_out);
    }
}
