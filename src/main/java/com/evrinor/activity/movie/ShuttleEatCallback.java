/*
 * Handles the caller's applications reply. After the login check, each entry is mapped to
 * LastEatInfo and placed in eatsCine, eatsAll or eatsDone by its app status and whether it is
 * over. The three lists become the host's eatGroups and are shown through an ApplyMovieAdapter
 * that is created once, with the first two groups expanded. Then the footer hides and the content
 * view shows.
 */
package com.evrinor.activity.movie;

import android.view.View;

import com.evrinor.adapter.ApplyMovieAdapter;
import com.evrinor.bean.Callback;
import com.evrinor.bean.LastEatInfo;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The caller's movie applications (tty.myeat.shuttle) into the three groups of the list: going
 * ahead (chosen, the date not over), waiting to be chosen, and the past (recalled, turned down,
 * closed or over). An entry "result":"none" stands for no applications.
 */
class ShuttleEatCallback extends Callback {
    private final MyApplyMovieActivity host;

    ShuttleEatCallback(MyApplyMovieActivity host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        host.hideLoading();
        Map<String, String> reply = JsonResolver.getInstance(host).checkLogin(JsonResolver.changeJson(data));
        if (!"9000".equals(reply.get("code"))) {
            if (reply.containsKey("message")) {
                CustomToast.showToast(host, "" + reply.get("message"), 1000);
            }
            return;
        }
        JSONArray entries = new JSONArray(reply.get("data"));
        Gson gson = new Gson();
        // The clock is read once, so every entry is judged against the same moment.
        long now = System.currentTimeMillis();
        host.eatsAll.clear();
        host.eatsCine.clear();
        host.eatsDone.clear();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            LastEatInfo eat = gson.fromJson(entry.toString(), LastEatInfo.class);
            if ("none".equals(eat.result)) {
                continue;
            }
            // latest is read from the raw JSON and compared with now in milliseconds, and a
            // missing or zero value counts as not over. With now at 1000, latest 500 is over, and
            // latest 0 or 2000 is not.
            long latest = entry.optLong("latest");
            boolean over = "closed".equals(eat.getStatus()) || (latest > 0 && latest < now);
            if ("accepted".equals(eat.getAppstatus()) && !over) {
                host.eatsCine.add(eat);
            } else if ("wait_accept".equals(eat.getAppstatus()) && !over) {
                host.eatsAll.add(eat);
            } else {
                host.eatsDone.add(eat);
            }
        }
        host.eatGroups.clear();
        host.eatGroups.add(host.eatsCine);
        host.eatGroups.add(host.eatsAll);
        host.eatGroups.add(host.eatsDone);
        // The adapter is built only on the first load. Later loads reuse it and notify it, because
        // the group lists are the same objects refilled in place.
        if (host.adapter == null) {
            host.adapter = new ApplyMovieAdapter(host, host.eatGroups);
            host.elv_eat.setAdapter(host.adapter);
        } else {
            host.adapter.notifyDataSetChanged();
        }
        // The past group at index 2 is not expanded here.
        host.elv_eat.expandGroup(0);
        host.elv_eat.expandGroup(1);
        host.hideFooter();
        host.ll_view.setVisibility(View.VISIBLE);
    }
}
