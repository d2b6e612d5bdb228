package com.evrinor.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.evrinor.base.AppController;
import com.evrinor.utils.JsonResolver;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays a server-issued order on its own thread (ReChargeActivity.startPayTask): the order that
 * RechargeCallback left in the screen's intent ("payData", the recharge.req answer) goes, as
 * signed by the server, to Alipay ("alipay") or to WeChat Pay ("wcpay"). Alipay's result string
 * goes to the screen's handler as a {@link ChargeHandler#MSG_ALIPAY} message; WeChat Pay answers
 * WXPayEntryActivity.
 */
public class PayTask implements Runnable {

    /** The intent extra that holds the order to pay. */
    static final String PAY_DATA = "payData";

    private final Activity activity;
    private final String payType;

    public PayTask(Activity activity, String payType) {
        this.activity = activity;
        this.payType = payType;
    }

    @Override
    public void run() {
        String data = activity.getIntent().getStringExtra(PAY_DATA);
        if (data == null) {
            return;
        }
        try {
            JSONObject order = new JSONObject(data);
            if ("alipay".equals(payType)) {
                String payInfo = JsonResolver.getInstance(activity).getAlipay(order);
                String result = new com.alipay.sdk.app.PayTask(activity).pay(payInfo, true);
                Handler handler = activity instanceof ReChargeActivity ? ((ReChargeActivity) activity).handler : null;
                if (handler != null) {
                    handler.sendMessage(Message.obtain(handler, ChargeHandler.MSG_ALIPAY, result));
                }
            } else if ("wcpay".equals(payType)) {
                PayReq req = new PayReq();
                JsonResolver.getInstance(activity).setReq(req, order);
                AppController.getInstance().api.sendReq(req);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
