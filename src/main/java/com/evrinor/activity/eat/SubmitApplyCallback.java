package com.evrinor.activity.eat;

import com.evrinor.bean.Callback;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;

import org.json.JSONException;

import java.util.Map;

/**
 * The application sent (tty.applicant.req): on success the caller's applications of that kind
 * open (KTV and movie dates come from their detail screens, the rest are eat dates). Too few
 * U-coins for the flowers (10019, 10000) offer a recharge. Any failure leaves the application to
 * be sent again (photos go up again).
 */
class SubmitApplyCallback extends Callback {
    private final ApplyEatActivity host;

    SubmitApplyCallback(ApplyEatActivity host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        host.loadingDialog.hideLoading();
        Map<String, String> reply = JsonResolver.getInstance(host).checkLogin(JsonResolver.changeJson(data));
        String code = reply.get("code");
        if ("9000".equals(code)) {
            CustomToast.showToast(host, "报名成功", 1000);
            if ("LastKtvDetailActivity".equals(host.from)) {
                host.openMyKtvApply();
            } else if ("LastMovieDetailActivity".equals(host.from)) {
                host.openMyMovieApply();
            } else {
                host.openMyEatApply();
            }
            return;
        }
        host.uploadIndex = 0;
        host.uploadedImageUrls.clear();
        if ("10019".equals(code) || "10000".equals(code)) {
            host.showRechargePop();
        } else if (reply.containsKey("message")) {
            CustomToast.showToast(host, "" + reply.get("message"), 1000);
        }
    }
}
