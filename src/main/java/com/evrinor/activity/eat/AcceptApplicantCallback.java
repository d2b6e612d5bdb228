/*
 * Handles the server reply to choosing an applicant. It closes the host's progress dialog and
 * reads the reply through JsonResolver. On code "9000" it toasts success and swaps the choose
 * button for the chat button. Any other code shows the server's message when the reply carries
 * one.
 */
package com.evrinor.activity.eat;

import android.view.View;

import com.evrinor.bean.Callback;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;

import org.json.JSONException;

import java.util.Map;

/** The applicant chosen (tty.applicant.accept): the choose button gives way to chat; a failure is told. */
class AcceptApplicantCallback extends Callback {
    private final EatChooseMeDetailActivity host;

    AcceptApplicantCallback(EatChooseMeDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        // Dismissed first so the dialog closes whatever code comes back, including a failed one.
        host.stopDialog();
        Map<String, String> reply = JsonResolver.getInstance(host).checkLogin(JsonResolver.changeJson(data));
        if ("9000".equals(reply.get("code"))) {
            CustomToast.showToast(host, "选择成功", 1000);
            host.tvChooseTa.setVisibility(View.GONE);
            host.tvChat.setVisibility(View.VISIBLE);
        } else if (reply.containsKey("message")) {
            CustomToast.showToast(host, "" + reply.get("message"), 1000);
        }
    }
}
