/*
 * Loads the gift ranking once in onCreate and shows it in a ListView backed by gifts. The adapter
 * is bound to that same list, so the response handler only changes the list and calls
 * notifyDataSetChanged. The ll_tip view appears whenever the list ends up empty, including after a
 * failing or malformed reply.
 */
package com.evrinor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Response;
import com.evrinor.R;
import com.evrinor.adapter.GiftListAdapter;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.GiftListInfo;
import com.evrinor.net.NetworkTools;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "TA收到的礼物": the gift ranking of the user named by the extra "loginId" (who gave TA how
 * much, tty.netease.giving.sort on TA's channel), opened from a live room's contribution list.
 */
public class TAReceiveActivity extends BaseActivity {

    ListView giftListView;
    View tipView;
    /**
     * Shared with GiftListAdapter; it is cleared and refilled in place, never replaced.
     */
    final List<GiftListInfo> gifts = new ArrayList<GiftListInfo>();
    GiftListAdapter adapter;
    String targetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ta_receive);
        initTitleBar(true, "TA收到的礼物", 1);
        // A missing extra leaves targetId null.
        targetId = getIntent().getStringExtra("loginId");
        giftListView = (ListView) findViewById(R.id.lv_gift_list);
        tipView = findViewById(R.id.ll_tip);
        adapter = new GiftListAdapter(this, gifts);
        giftListView.setAdapter(adapter);
        loadGifts();
    }

    final void loadGifts() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "tty.netease.giving.sort");
        params.put("loginId", targetId);
        // The same id is sent as both loginId and cid.
        params.put("cid", targetId);
        NetworkTools.getInstance(this).post(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared before parsing, so a failing reply shows an empty list and the tip
                // rather than old rows.
                gifts.clear();
                try {
                    JSONObject reply = new JSONObject(response);
                    JSONArray data = reply.optJSONArray("data");
                    // Only code 0 together with a data array fills the list, and a missing code
                    // counts as -1. Gson maps each element's JSON text to a GiftListInfo.
                    if (reply.optInt("code", -1) == 0 && data != null) {
                        Gson gson = new Gson();
                        for (int i = 0; i < data.length(); i++) {
                            gifts.add(gson.fromJson(data.getJSONObject(i).toString(), GiftListInfo.class));
                        }
                    } else if (!reply.optString("message").isEmpty()) {
                        showToast(reply.optString("message"));
                    }
                } catch (JSONException e) {
                    // A malformed reply or element stops the loop, and rows added before it stay
                    // in the list.
                    showToast("数据解析失败");
                }
                // Runs after both the parsed path and the JSONException path, so the list and the
                // tip match gifts.
                adapter.notifyDataSetChanged();
                tipView.setVisibility(gifts.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, params);
    }
}
