/*
 * Handles the reply to closing a published movie date. The progress dialog stops, the reply goes
 * through JsonResolver's login check, and only code 9000 finishes the host screen.
 */
package com.evrinor.activity.movie;

import com.evrinor.bean.Callback;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;

import org.json.JSONException;

import java.util.Map;

/** The movie date closed (tty.applicant.cannel): the screen closes; a failure is told. */
class CancelApplyCallback extends Callback {
    private final MyReleaseMovieDetailActivity host;

    CancelApplyCallback(MyReleaseMovieDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        host.stopDialog();
        Map<String, String> reply = JsonResolver.getInstance(host).checkLogin(JsonResolver.changeJson(data));
        // On any other code the screen stays open, and the server message is toasted for a second
        // if there is one.
        if ("9000".equals(reply.get("code"))) {
            host.finish();
        } else if (reply.containsKey("message")) {
            CustomToast.showToast(host, "" + reply.get("message"), 1000);
        }
    }
}
