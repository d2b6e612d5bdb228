package com.evrinor.activity;

import com.evrinor.bean.Callback;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * ReChargeActivity's tty.recharge.req answer: the server-issued order is handed, unchanged, to
 * the pay thread (PayTask) for the chosen channel; a refusal shows the server's message.
 */
public class RechargeCallback extends Callback {

    private final ReChargeActivity host;

    public RechargeCallback(ReChargeActivity host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        Map<String, String> reply = JsonResolver.getInstance(host).checkLogin(new JSONObject(data));
        if ("9000".equals(reply.get("code"))) {
            host.getIntent().putExtra(PayTask.PAY_DATA, reply.get("data"));
            if (!"alipay".equals(host.payType)) {
                host.hideLoading();
            }
            host.startPayTask(host.payType);
        } else {
            host.hideLoading();
            CustomToast.showToast(host, "" + reply.get("message"), 1000);
        }
    }
}
