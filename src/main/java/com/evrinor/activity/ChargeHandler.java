package com.evrinor.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evrinor.utils.Result;
import com.evrinor.widget.CustomToast;

/**
 * ReChargeActivity's handler: Alipay's answer to a recharge. Only "9000" counts as paid (the
 * balance is reloaded shortly after); "8000" is still being confirmed; anything else failed.
 */
public class ChargeHandler extends Handler {

    static final int MSG_ALIPAY = 1;

    private final ReChargeActivity host;

    public ChargeHandler(ReChargeActivity host) {
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_ALIPAY) {
            return;
        }
        host.hideLoading();
        String status = new Result((String) msg.obj).resultStatus;
        if (TextUtils.equals(status, "9000")) {
            CustomToast.showToast(host, "充值成功", 1000);
            host.postDelayedRefresh();
        } else if (TextUtils.equals(status, "8000")) {
            CustomToast.showToast(host, "支付结果确认中", 1000);
        } else {
            CustomToast.showToast(host, "支付失败", 1000);
        }
    }
}
