/*
 * Handles the reply to an invitation-code bind request: the loading view is hidden, a 9000 code
 * toasts success and finishes the host activity, and any other code toasts the server's message.
 */
package com.evrinor.activity;

import android.widget.Toast;

import com.evrinor.bean.Callback;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** The reply to binding an invitation code: bound closes the screen, anything else is shown. */
class BindInvitationCodeCallback extends Callback {
    private final BindInvitationCodeActivity host;

    BindInvitationCodeCallback(BindInvitationCodeActivity host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        host.hideLoading();
        Map<String, String> reply = JsonResolver.getInstance(host).checkLogin(new JSONObject(data));
        if ("9000".equals(reply.get("code"))) {
            Toast.makeText(host, "邀请码绑定成功", Toast.LENGTH_SHORT).show();
            host.finish();
        } else {
            // Concatenating with "" turns a missing message into the text "null" instead of
            // passing null on.
            CustomToast.showToast(host, "" + reply.get("message"), 1000);
        }
    }
}
