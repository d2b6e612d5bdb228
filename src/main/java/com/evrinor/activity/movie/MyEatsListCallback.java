/*
 * Handles one page of the caller's published movie dates. The reply is checked through
 * JsonResolver, parsed with Gson, and split by LighterStrategy.splitEatByDate into two lists.
 * Those lists are appended to the host's eatItems and otherItems, which are rebuilt as
 * groupedItems before the list refreshes.
 */
package com.evrinor.activity.movie;

import com.evrinor.bean.Callback;
import com.evrinor.bean.LastEatInfo;
import com.evrinor.utils.JsonResolver;
import com.evrinor.utils.LighterStrategy;
import com.evrinor.widget.CustomToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

import java.util.List;
import java.util.Map;

/**
 * The caller's published movie dates (tty.myeat.list.get, own): split into the ongoing and the
 * past groups and shown. A page past the end ("page argument incorrect") shows nothing more.
 */
class MyEatsListCallback extends Callback {
    private final MyReleasedMovieActivity host;

    MyEatsListCallback(MyReleasedMovieActivity host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        Map<String, String> reply = JsonResolver.getInstance(host).checkLogin(JsonResolver.changeJson(data));
        if (!"9000".equals(reply.get("code"))) {
            host.refreshList();
            // The list is refreshed on every failing code, but code 10076 skips the toast; other
            // codes show their message if there is one.
            if (!"10076".equals(reply.get("code")) && reply.containsKey("message")) {
                CustomToast.showToast(host, "" + reply.get("message"), 1000);
            }
            return;
        }
        List<LastEatInfo> page = new Gson().fromJson(reply.get("data"), new TypeToken<List<LastEatInfo>>() {
        }.getType());
        List<List<LastEatInfo>> groups = LighterStrategy.splitEatByDate(page, host);
        // Pages are appended, so earlier pages stay. groupedItems is cleared and refilled with the
        // same two lists, so after this call it holds exactly those two groups in that order.
        host.eatItems.addAll(groups.get(0));
        host.otherItems.addAll(groups.get(1));
        host.groupedItems.clear();
        host.groupedItems.add(host.eatItems);
        host.groupedItems.add(host.otherItems);
        host.refreshList();
    }
}
