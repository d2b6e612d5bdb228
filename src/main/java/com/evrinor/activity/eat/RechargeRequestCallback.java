/*
 * Handles the top-up order reply. It dismisses the loading dialog, and on any code but "9000" it
 * stops, showing the server message if one is present. Otherwise it turns the reply's data into an
 * order object for the channel chosen in the recharge popup. For "alipay", the pay info built by
 * JsonResolver goes to PayTask on a new thread, since pay blocks until the user finishes, and the
 * result is posted back to the main looper for its toast. For "wcpay", a PayReq is filled from the
 * order and sent through the app's WeChat API. Any other channel does nothing.
 */
package com.evrinor.activity.eat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.evrinor.base.AppController;
import com.evrinor.bean.Callback;
import com.evrinor.utils.JsonResolver;
import com.evrinor.utils.Result;
import com.evrinor.widget.CustomToast;
import com.evrinor.widget.LoadingDialog2;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The top-up order (tty.recharge.req): Alipay pays the server-signed order on a background
 * thread, and only resultStatus "9000" counts as paid ("8000": being confirmed); WeChat Pay gets
 * the server's PayReq, and its result arrives at WXPayEntryActivity. A refused order is told.
 */
class RechargeRequestCallback extends Callback {
    private final ApplyEatActivity host;
    private final String chlType;

    RechargeRequestCallback(ApplyEatActivity host, String chlType) {
        this.host = host;
        this.chlType = chlType;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        LoadingDialog2.dismiss();
        JsonResolver resolver = JsonResolver.getInstance(host);
        Map<String, String> reply = resolver.checkLogin(JsonResolver.changeJson(data));
        if (!"9000".equals(reply.get("code"))) {
            if (reply.containsKey("message")) {
                CustomToast.showToast(host, "" + reply.get("message"), 1000);
            }
            return;
        }
        JSONObject order = JsonResolver.changeJson(reply.get("data"));
        if ("alipay".equals(chlType)) {
            final String payInfo = resolver.getAlipay(order);
            // Bound to the main looper so the background thread can hand the pay result back to
            // the UI thread for the toasts.
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String result = new PayTask(host).pay(payInfo, true);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // Result parses the raw pay string. Any status other than "9000" or
                            // "8000" shows the failure toast.
                            String status = new Result(result).resultStatus;
                            if (TextUtils.equals(status, "9000")) {
                                CustomToast.showToast(host, "充值成功", 1000);
                            } else if (TextUtils.equals(status, "8000")) {
                                CustomToast.showToast(host, "支付结果确认中", 1000);
                            } else {
                                CustomToast.showToast(host, "支付失败", 1000);
                            }
                        }
                    });
                }
            }).start();
        } else if ("wcpay".equals(chlType)) {
            PayReq req = new PayReq();
            resolver.setReq(req, order);
            // When the WeChat API is null, the request is dropped with no message to the user.
            if (AppController.getInstance().api != null) {
                AppController.getInstance().api.sendReq(req);
            }
        }
    }
}
