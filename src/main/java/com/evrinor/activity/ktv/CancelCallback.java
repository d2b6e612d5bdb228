/*
 * Handles the reply to closing a published KTV date: the loading dialog is dismissed on every
 * reply, code 9000 finishes the screen, and any other code shows the server's message when the
 * reply carries one.
 */
package com.evrinor.activity.ktv;

import com.evrinor.bean.Callback;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;
import com.evrinor.widget.LoadingDialog2;

import org.json.JSONException;

import java.util.Map;

/** The date closed (tty.applicant.cannel): the screen closes; a failure is told. */
class CancelCallback extends Callback {
    private final MyReleaseKtvDetailActivity host;

    CancelCallback(MyReleaseKtvDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        LoadingDialog2.dismiss();
        Map<String, String> reply = JsonResolver.getInstance(host).checkLogin(JsonResolver.changeJson(data));
        if ("9000".equals(reply.get("code"))) {
            host.finish();
        } else if (reply.containsKey("message")) {
            CustomToast.showToast(host, "" + reply.get("message"), 1000);
        }
    }
}
