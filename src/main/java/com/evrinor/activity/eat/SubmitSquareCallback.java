/*
 * Checks the reply to the square post that follows a successful eat submission: success is silent,
 * and any code other than 9000 shows a toast.
 */
package com.evrinor.activity.eat;

import com.evrinor.bean.Callback;
import com.evrinor.utils.JsonResolver;
import com.evrinor.utils.ToastUtils;

import org.json.JSONException;

import java.util.Map;

/** The date's photos posted to the square (tty.square.add): only a failure is told. */
class SubmitSquareCallback extends Callback {
    private final ReleaseEatActivity host;

    SubmitSquareCallback(ReleaseEatActivity host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        // SubmitEatCallback finishes the screen right after calling submitSquare, so this reply
        // can arrive after the form has closed; only a toast is shown.
        Map<String, String> reply = JsonResolver.getInstance(host).checkLogin(JsonResolver.changeJson(data));
        if (!"9000".equals(reply.get("code"))) {
            ToastUtils.show("发布到广场失败");
        }
    }
}
