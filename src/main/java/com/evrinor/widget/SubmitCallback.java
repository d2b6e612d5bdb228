/*
 * Handles the reply to LiveReleaseLXPop's submit. It hides the progress bar and reads code and
 * message through JsonResolver.checkLogin. The panel closes only when code is "9000"; otherwise
 * the message is toasted. In both cases the result goes to the panel's listener if one is set.
 */
package com.evrinor.widget;

import android.view.View;

import com.evrinor.bean.Callback;
import com.evrinor.utils.JsonResolver;
import com.evrinor.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** The date published from the broadcast (tty.myeat.req): the panel closes and the broadcast hears whether it worked. */
class SubmitCallback extends Callback {

    private final LiveReleaseLXPop pop;

    SubmitCallback(LiveReleaseLXPop pop) {
        this.pop = pop;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String body) throws JSONException {
        pop.progressBar.setVisibility(View.GONE);
        Map<String, String> reply = JsonResolver.getInstance(pop.context).checkLogin(new JSONObject(body));
        boolean success = "9000".equals(reply.get("code"));
        if (success) {
            pop.dismiss();
        } else {
            // String.valueOf prints a missing message as "null" instead of failing.
            ToastUtils.show(String.valueOf(reply.get("message")));
        }
        if (pop.listener != null) {
            pop.listener.onResult(success);
        }
    }
}
