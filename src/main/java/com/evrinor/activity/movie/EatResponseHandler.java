/*
 * Handles the reply for one movie date's record. It hides the loading view and checks the reply
 * with JsonResolver. On code 9000 it reads the data string as a JSON array, keeps the first
 * element as the host's selectedEatInfo, and binds it to the screen.
 */
package com.evrinor.activity.movie;

import com.evrinor.bean.Callback;
import com.evrinor.bean.LastEatInfo;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Map;

/** The movie date's full record (tty.myeat.get, a one-entry list): kept and shown; a failure is told. */
class EatResponseHandler extends Callback {
    private final LastMovieDetailActivity host;

    EatResponseHandler(LastMovieDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        host.hideLoading();
        Map<String, String> reply = JsonResolver.getInstance(host).checkLogin(JsonResolver.changeJson(data));
        if ("9000".equals(reply.get("code"))) {
            JSONArray eats = new JSONArray(reply.get("data"));
            // An empty array leaves the previous record and the screen untouched and shows no
            // message.
            if (eats.length() > 0) {
                host.selectedEatInfo = new Gson().fromJson(eats.getJSONObject(0).toString(), LastEatInfo.class);
                host.bindData(host.selectedEatInfo);
            }
        } else if (reply.containsKey("message")) {
            CustomToast.showToast(host, "" + reply.get("message"), 1000);
        }
    }
}
