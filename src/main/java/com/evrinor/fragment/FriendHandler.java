/*
 * Runs on the main looper so that network callbacks can post footer states. Each case hides the
 * footer spinner and sets a string resource, and cases 1 and 2 also redraw the adapter.
 */
package com.evrinor.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.evrinor.R;

/**
 * FriendFragment's footer states: 0 no more content, 1 more to load, 2 no network; every message
 * stops the refresh spinner.
 */
class FriendHandler extends Handler {

    private final FriendFragment fragment;

    FriendHandler(FriendFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Case 0 does not notify the adapter. FriendListCallback sends 1 before 0 whenever
            // items changed, so a redraw has already been asked for.
            case 0:
                fragment.footerProgress.setVisibility(View.GONE);
                fragment.footerLoadText.setText(R.string.list_footview_content_null);
                break;
            case 1:
                fragment.footerProgress.setVisibility(View.GONE);
                fragment.footerLoadText.setText(R.string.list_footview_add_loading);
                fragment.adapter.notifyDataSetChanged();
                break;
            case 2:
                fragment.footerProgress.setVisibility(View.GONE);
                fragment.footerLoadText.setText(R.string.list_footview_net_err);
                fragment.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        // Reached for every what, including unknown ones, so the refresh spinner always stops.
        fragment.refreshLayout.setRefreshing(false);
    }
}
