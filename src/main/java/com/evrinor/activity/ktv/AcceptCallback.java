/*
 * Finishes choosing an applicant on the KTV date screen. On code 9000 it shows a toast, resets the
 * views and requests the date again, so the applicant list shown comes fresh from the server.
 * Other codes show the server's message when the reply carries one.
 */
package com.evrinor.activity.ktv;

import com.evrinor.bean.Callback;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;
import com.evrinor.widget.LoadingDialog2;

import org.json.JSONException;

import java.util.Map;

/** The applicant chosen (tty.applicant.accept): the date is shown again with them in; a failure is told. */
class AcceptCallback extends Callback {
    private final MyReleaseKtvDetailActivity host;
    private final String targetId;

    AcceptCallback(MyReleaseKtvDetailActivity host, String targetId) {
        this.host = host;
        this.targetId = targetId;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        // Dismissed before the code check so a failed reply also clears the dialog.
        LoadingDialog2.dismiss();
        Map<String, String> reply = JsonResolver.getInstance(host).checkLogin(JsonResolver.changeJson(data));
        if ("9000".equals(reply.get("code"))) {
            CustomToast.showToast(host, "选择成功", 1000);
            host.resetViews();
            host.requestEatDetail();
        } else if (reply.containsKey("message")) {
            CustomToast.showToast(host, "" + reply.get("message"), 1000);
        }
    }
}
