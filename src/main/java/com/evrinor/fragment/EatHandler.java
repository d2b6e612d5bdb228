/*
 * Handles eat-list replies on the main thread. Each REPLY carries the raw reply and the page
 * number captured when the request was made. The handler checks the login state, decodes the list
 * with Gson, merges it into the fragment's items, and sets the footer's text and clickability. On
 * failure it rolls back pageNo, so the next footer tap asks for the same page.
 */
package com.evrinor.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.evrinor.adapter.EatAdapter;
import com.evrinor.bean.LastEatInfo;
import com.evrinor.utils.JsonResolver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

import java.util.List;
import java.util.Map;

/**
 * REPLY (arg1: the page asked for, obj: the reply): a page of eat dates joins the list (page 1
 * starts it over); a page of 20 lets the footer load the next one, a shorter one ends the list. A
 * failed page is asked for again from the footer.
 */
class EatHandler extends Handler {
    static final int REPLY = 1;
    static final int PAGE_SIZE = 20;

    private final EatFragment host;

    EatHandler(EatFragment host) {
        super(Looper.getMainLooper());
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        // Drops messages that arrive after the fragment has lost its Activity or before its list
        // view exists.
        if (msg.what != REPLY || host.getActivity() == null || host.lv_eat == null) {
            return;
        }
        host.refresh_layout.stopRefresh();
        host.footerProgress.setVisibility(View.GONE);
        host.footerLoadText.setVisibility(View.VISIBLE);
        List<LastEatInfo> page = null;
        // JSON errors and Gson runtime errors are treated like a non-9000 code: page stays null.
        try {
            Map<String, String> reply = JsonResolver.getInstance(host.getActivity()).checkLogin(JsonResolver.changeJson((String) msg.obj));
            if ("9000".equals(reply.get("code"))) {
                page = new Gson().fromJson(reply.get("data"), new TypeToken<List<LastEatInfo>>() {
                }.getType());
            }
        } catch (JSONException | RuntimeException e) {
            page = null;
        }
        if (page == null) {
            // The increment is undone only if no later page has been requested since. For example,
            // if page 3 fails while pageNo is still 3, pageNo goes back to 2 and the next tap asks
            // for 3 again.
            if (host.pageNo == msg.arg1) {
                host.pageNo--;
            }
            host.footerLoadText.setText("加载失败，点击重试");
            host.footerLoadText.setEnabled(true);
            host.lv_eat.setVisibility(View.VISIBLE);
            return;
        }
        // A reply for page 1 replaces the list, so a refresh does not duplicate items.
        if (msg.arg1 == 1) {
            host.items.clear();
        }
        host.items.addAll(page);
        if (host.adapter == null) {
            host.adapter = new EatAdapter(host.getActivity(), host.items, EatAdapter.DisplayMode.MODE_FIRST);
            host.lv_eat.setAdapter(host.adapter);
        } else {
            host.adapter.notifyDataSetChanged();
        }
        // A page of 20 may not be the last, so the footer stays clickable. A page of 13, for
        // example, ends the list, and an empty list overall gets the nothing-nearby text.
        if (page.size() < PAGE_SIZE) {
            host.footerLoadText.setText(host.items.isEmpty() ? "附近还没有美食侣行" : "全部加载完毕");
            host.footerLoadText.setEnabled(false);
        } else {
            host.footerLoadText.setText("加载更多...");
            host.footerLoadText.setEnabled(true);
        }
        host.lv_eat.setVisibility(View.VISIBLE);
    }
}
