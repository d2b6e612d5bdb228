/*
 * Runs on the main looper, replaces the fragment's items with the posted ranking, and shows the
 * tip when the list ends up empty.
 */
package com.evrinor.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.evrinor.adapter.GiftListAdapter;
import com.evrinor.bean.GiftListInfo;

import java.util.List;

/** Shows the gift ranking, or the tip when nobody has given anything yet. */
class GiftListHandler extends Handler {

    private final GiftListFragment fragment;

    GiftListHandler(GiftListFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        // Ignores replies that arrive after the fragment has lost its Activity or before its list
        // view exists.
        if (fragment.getActivity() == null || fragment.lv_gift_list == null) {
            return;
        }
        // Cleared on every message, so a failed reply (what -1) also empties any ranking shown
        // before.
        fragment.items.clear();
        if (msg.what == 1 && msg.obj != null) {
            fragment.items.addAll((List<GiftListInfo>) msg.obj);
        }
        // The adapter is built once over the shared items list; later replies only notify it.
        if (fragment.adapter == null) {
            fragment.adapter = new GiftListAdapter(fragment.getActivity(), fragment.items);
            fragment.lv_gift_list.setAdapter(fragment.adapter);
        } else {
            fragment.adapter.notifyDataSetChanged();
        }
        fragment.ll_tip.setVisibility(fragment.items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
