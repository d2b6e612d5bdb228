/*
 * Rebuilds the three application lists on MyApplyEatActivity from one reply, then attaches or
 * refreshes the expandable list adapter built over eatGroups. The lists are cleared and refilled
 * in place rather than replaced. eatGroups keeps the order accepted, waiting, past, which the
 * group indexes 0 to 2 below rely on.
 */
package com.evrinor.activity.eat;

import android.view.View;

import com.evrinor.adapter.ApplyEatAdapter;
import com.evrinor.bean.Callback;
import com.evrinor.bean.LastEatInfo;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Map;

/**
 * The caller's eat applications (tty.myeat.shuttle) into the three groups of the list: going
 * ahead (chosen, the date not over), waiting to be chosen (the date still open), and the past
 * (recalled, turned down, closed or over). An entry "result":"none" stands for no applications.
 */
class ShuttleResponseCallback extends Callback {
    private final MyApplyEatActivity host;

    ShuttleResponseCallback(MyApplyEatActivity host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        // The loading view is hidden before any check, so a failed reply does not leave it
        // showing.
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
        long now = System.currentTimeMillis();
        // Clearing first keeps a repeated reply from duplicating entries in the groups.
        host.applyEats.clear();
        host.succeedEats.clear();
        host.pendingEats.clear();
        for (int i = 0; i < entries.length(); i++) {
            LastEatInfo eat = gson.fromJson(entries.getJSONObject(i).toString(), LastEatInfo.class);
            if ("none".equals(eat.result)) {
                continue;
            }
            // latest comes from the raw JSON and is compared against System.currentTimeMillis, so
            // it is taken as epoch milliseconds; a missing or zero value never counts as over.
            // Example: latest 1000 with now 2000 is over, so an accepted entry lands in the past
            // group.
            long latest = entries.getJSONObject(i).optLong("latest");
            boolean over = "closed".equals(eat.getStatus()) || (latest > 0 && latest < now);
            if ("accepted".equals(eat.getAppstatus()) && !over) {
                host.succeedEats.add(eat);
            } else if ("wait_accept".equals(eat.getAppstatus()) && !over) {
                host.applyEats.add(eat);
            } else {
                host.pendingEats.add(eat);
            }
        }
        host.eatGroups.clear();
        host.eatGroups.add(host.succeedEats);
        host.eatGroups.add(host.applyEats);
        host.eatGroups.add(host.pendingEats);
        // The adapter is created only on the first reply; later replies just notify it after the
        // lists are refilled.
        if (host.adapter == null) {
            host.adapter = new ApplyEatAdapter(host, host.eatGroups);
            host.elv_eat.setAdapter(host.adapter);
        } else {
            host.adapter.notifyDataSetChanged();
        }
        // Only the accepted and waiting groups are expanded here.
        host.elv_eat.expandGroup(0);
        host.elv_eat.expandGroup(1);
        host.hideFooter();
        host.ll_view.setVisibility(View.VISIBLE);
    }
}
