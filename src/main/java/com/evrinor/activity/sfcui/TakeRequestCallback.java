/*
 * Handles the server's reply to a request to take the ride from TailDetialsActivity.
 * JsonResolver.checkLogin reads the JSON first. A "9000" code shows a toast, sets RESULT_OK and
 * closes the form; any other code shows the reply's message.
 */
package com.evrinor.activity.sfcui;

import android.app.Activity;
import android.widget.Toast;

import com.evrinor.bean.Callback;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** The offer to take the ride is sent: the form closes; a refusal is shown. */
class TakeRequestCallback extends Callback {
    private final TailDetialsActivity host;

    TakeRequestCallback(TailDetialsActivity host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    /**
     * new JSONObject throws JSONException on a malformed reply, which leaves this method before
     * any toast is shown.
     */
    @Override
    public void onData(String data) throws JSONException {
        Map<String, String> reply = JsonResolver.getInstance(host).checkLogin(new JSONObject(data));
        if ("9000".equals(reply.get("code"))) {
            Toast.makeText(host, "已申请，等待对方确认", Toast.LENGTH_SHORT).show();
            host.setResult(Activity.RESULT_OK);
            host.finish();
        } else {
            CustomToast.showToast(host, "" + reply.get("message"), 1000);
        }
    }
}
