/*
 * Handles the server's balance reply for ReChargeActivity: on success it stores amountTtp when the
 * reply has it, shows the amount and broadcasts the refresh intent; otherwise it toasts the
 * server's message.
 */
package com.evrinor.activity;

import android.content.Intent;

import com.evrinor.bean.Callback;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * ReChargeActivity's tty.accountbal.get answer: the balance (fen) is kept, shown in U-coins (ten
 * to the yuan), and the refresh intent ("refresh.me") tells the other screens.
 */
public class BalanceCallback extends Callback {

    private final ReChargeActivity host;
    private final Intent refresh;

    public BalanceCallback(ReChargeActivity host, Intent refresh) {
        this.host = host;
        this.refresh = refresh;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        // The loading view is dismissed before parsing, so it goes away on both success and error
        // replies.
        host.hideLoading();
        JsonResolver resolver = JsonResolver.getInstance(host);
        Map<String, String> reply = resolver.checkLogin(new JSONObject(data));
        if ("9000".equals(reply.get("code"))) {
            JSONObject money = new JSONObject(reply.get("data"));
            resolver.getMoney(money);
            // amountTtp is written only when the reply carries it; otherwise nothing is stored
            // here.
            if (money.has("amountTtp")) {
                Map<String, String> received = new HashMap<String, String>();
                received.put("amountTtp", money.getString("amountTtp"));
                KeepDataLocal.getInstance(host).setData(received).commit();
            }
            // Long division drops the remainder, so an amount of "1234" shows 123; the value must
            // be a whole-number string for parseLong.
            host.tvBalance.setText(String.valueOf(Long.parseLong(money.getString("amount")) / 10));
            // The broadcast goes out only on a 9000 reply, and only after the balance text is set.
            host.sendBroadcast(refresh);
        } else {
            CustomToast.showToast(host, "" + reply.get("message"), 1000);
        }
    }
}
