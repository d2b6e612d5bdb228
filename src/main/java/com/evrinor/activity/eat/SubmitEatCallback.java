package com.evrinor.activity.eat;

import com.evrinor.bean.Callback;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;

import org.json.JSONException;

import java.util.Map;

/**
 * The eat date sent (tty.myeat.req, or tty.applicant.update for an edit): on success it goes to
 * the square too when chosen, the lists reload, "my published" opens and the form closes;
 * otherwise the server's message shows and the form can be sent again (photos go up again).
 */
class SubmitEatCallback extends Callback {
    private final ReleaseEatActivity host;

    SubmitEatCallback(ReleaseEatActivity host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        host.loadingDialog.hideLoading();
        Map<String, String> reply = JsonResolver.getInstance(host).checkLogin(JsonResolver.changeJson(data));
        if ("9000".equals(reply.get("code"))) {
            CustomToast.showToast(host, host.isUpdate ? "修改成功" : "发布成功", 1000);
            if (host.squareChecked) {
                host.submitSquare();
            }
            host.sendRefreshBroadcast();
            host.openMyReleased();
            host.finish();
        } else {
            host.uploadIndex = 0;
            host.uploadPaths.clear();
            CustomToast.showToast(host, "" + reply.get("message"), 1000);
        }
    }
}
