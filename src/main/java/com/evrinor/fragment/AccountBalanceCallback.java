/*
 * Handles the balance request's reply. It checks the reply through JsonResolver.checkLogin, and on
 * code 9000 passes the money object to getMoney and stores amountTtp separately when it is
 * present. Whatever the outcome, it then asks the host's handler to redraw the menu.
 */
package com.evrinor.fragment;

import com.evrinor.bean.Callback;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * LeftMenuFragment's tty.accountbal.get answer: the balance ("amount") and the received flowers
 * ("amountTtp"), both in fen, go to the local store and the menu redraws; a refused call shows
 * the server's message.
 */
public class AccountBalanceCallback extends Callback {

    private final LeftMenuFragment host;

    public AccountBalanceCallback(LeftMenuFragment host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        // A detached fragment has no Activity to build the resolver or show a toast with, so the
        // reply is dropped and no redraw is asked for.
        if (host.getActivity() == null) {
            return;
        }
        JsonResolver resolver = JsonResolver.getInstance(host.getActivity());
        Map<String, String> reply = resolver.checkLogin(new JSONObject(data));
        if ("9000".equals(reply.get("code"))) {
            JSONObject money = new JSONObject(reply.get("data"));
            resolver.getMoney(money);
            // amountTtp is copied on its own into the local store and committed; a reply without
            // it leaves the stored value as it was.
            if (money.has("amountTtp")) {
                Map<String, String> received = new HashMap<String, String>();
                received.put("amountTtp", money.getString("amountTtp"));
                KeepDataLocal.getInstance(host.getActivity()).setData(received).commit();
            }
        } else {
            CustomToast.showToast(host.getActivity(), "" + reply.get("message"), 1000);
        }
        // Sent after success and failure alike, so the menu redraws from whatever the store now
        // holds.
        host.messageHandler.sendEmptyMessage(LeftMenuFragment.MSG_INIT);
    }
}
