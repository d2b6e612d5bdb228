/*
 * Handles the recall reply. On "9000" it sets the cached status to "not_accept", relabels the
 * button and toasts. From then on ApplyClickListener's next tap applies again instead of
 * recalling. Other codes show the server's message when there is one.
 */
package com.evrinor.activity.eat;

import android.widget.Toast;

import com.evrinor.bean.Callback;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;

import org.json.JSONException;

import java.util.Map;

/** The application recalled (tty.applicant.recall): the button offers to apply again; a failure is told. */
class RecallResponseCallback extends Callback {
    private final LastEatDetailActivity host;

    RecallResponseCallback(LastEatDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        Map<String, String> reply = JsonResolver.getInstance(host).checkLogin(JsonResolver.changeJson(data));
        if ("9000".equals(reply.get("code"))) {
            // Updated locally without reloading the record, so the button's behavior changes at
            // once.
            host.lastEatInfo.setAppstatus("not_accept");
            host.tv_apply.setText("参加TA的美食侣行");
            Toast.makeText(host, "操作成功！", Toast.LENGTH_SHORT).show();
        } else if (reply.containsKey("message")) {
            CustomToast.showToast(host, "" + reply.get("message"), 1000);
        }
    }
}
