/*
 * Handles the server reply after the publisher accepts an applicant. The host's progress dialog
 * stops first, the reply passes through JsonResolver's login check, and on success the row's
 * choose label is changed in place.
 */
package com.evrinor.activity.movie;

import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.bean.Callback;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;

import org.json.JSONException;

import java.util.Map;

/** The applicant chosen (tty.applicant.accept): their row shows it; a failure is told. */
class AcceptApplicantCallback extends Callback {
    private final MyReleaseMovieDetailActivity host;
    private final TextView tvChoose;
    private final String targetId;

    AcceptApplicantCallback(MyReleaseMovieDetailActivity host, TextView tvChoose, String targetId) {
        this.host = host;
        this.tvChoose = tvChoose;
        this.targetId = targetId;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        host.stopDialog();
        Map<String, String> reply = JsonResolver.getInstance(host).checkLogin(JsonResolver.changeJson(data));
        // Only code 9000 marks the row; any other code leaves the label unchanged and toasts the
        // server's message if one came back.
        if ("9000".equals(reply.get("code"))) {
            tvChoose.setText("已选择");
            tvChoose.setBackgroundResource(R.drawable.text_accepted_bg);
        } else if (reply.containsKey("message")) {
            CustomToast.showToast(host, "" + reply.get("message"), 1000);
        }
    }
}
