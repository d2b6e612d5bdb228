package com.evrinor.activity;

import android.os.Message;

import com.evrinor.base.AppController;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * NewRewardActivity's tty.gratuity.send answer. Flowers paid from the balance are sent: the
 * target is told and the balance reloaded. For Alipay and WeChat Pay the answer is the
 * server-issued order, handed on unchanged: Alipay's result comes to the screen's handler,
 * WeChat Pay's to WXPayEntryActivity. A refusal (e.g. a balance too low) shows the server's
 * message.
 */
public class GratuityCallback extends com.evrinor.bean.Callback {

    private final NewRewardActivity host;

    public GratuityCallback(NewRewardActivity host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        final JsonResolver resolver = JsonResolver.getInstance(host);
        Map<String, String> reply = resolver.checkLogin(new JSONObject(data));
        if (!"9000".equals(reply.get("code"))) {
            host.hideLoading();
            CustomToast.showToast(host, "" + reply.get("message"), 1000);
            return;
        }
        final JSONObject order = new JSONObject(reply.get("data"));
        if (order.has("out_trade_no")) {
            final String payInfo = resolver.getAlipay(order);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String result = new com.alipay.sdk.app.PayTask(host).pay(payInfo, true);
                    host.handler.sendMessage(Message.obtain(host.handler, RewardHandler.MSG_ALIPAY, result));
                }
            }).start();
        } else if (order.has("prepayid")) {
            host.hideLoading();
            PayReq req = new PayReq();
            resolver.setReq(req, order);
            AppController.getInstance().api.sendReq(req);
        } else {
            host.hideLoading();
            CustomToast.showToast(host, "送花成功", 1000);
            host.startNotifyTask(host.getIntent().getStringExtra("targetId"));
            host.postDelayedRefresh();
        }
    }
}
