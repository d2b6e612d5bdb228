/*
 * Turns the amount-control reply into ReChargeActivity's price adapter and shows or hides the
 * bonus banner; an error reply only toasts.
 */
package com.evrinor.activity;

import android.view.View;

import com.evrinor.bean.Callback;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * ReChargeActivity's tty.amountControl.get answer: the price list with the server's bonus rule
 * (isFee "true": from 100 yuan on, the coins times rate).
 */
public class PriceCallback extends Callback {

    private final ReChargeActivity host;

    public PriceCallback(ReChargeActivity host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        Map<String, String> reply = JsonResolver.getInstance(host).checkLogin(new JSONObject(data));
        // On failure the existing adapter and banner are left as they were.
        if (!"9000".equals(reply.get("code"))) {
            CustomToast.showToast(host, "" + reply.get("message"), 1000);
            return;
        }
        JSONObject control = new JSONObject(reply.get("data"));
        String isFee = control.optString("isFee");
        // optString gives "" and optDouble gives 1 when a key is absent, so a missing rule means
        // no bonus.
        double rate = control.optDouble("rate", 1);
        host.chargeAdapter = host.new ChargeAdapter(isFee, rate);
        host.lvCharge.setAdapter(host.chargeAdapter);
        if ("true".equals(isFee) && rate > 1) {
            // Example: rate 1.2 gives (1.2 - 1) * 100 = 19.999..., which Math.round turns into 20,
            // so the banner reads 20%.
            host.tv_coupon.setText("充值100元及以上赠送" + Math.round((rate - 1) * 100) + "%优侣币");
            host.tv_coupon.setVisibility(View.VISIBLE);
        } else {
            // Hidden for any isFee other than "true" or a rate of 1 or below.
            host.tv_coupon.setVisibility(View.GONE);
        }
    }
}
