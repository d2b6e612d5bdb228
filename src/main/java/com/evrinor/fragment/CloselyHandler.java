/*
 * Runs on the main looper so that callbacks from any thread can post footer updates. Each case
 * hides the footer spinner and sets the footer text, and cases 1 and 2 also refresh the adapter.
 */
package com.evrinor.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * CloselyFragment's footer states after a page of followed users: 0 no more, 1 more to load,
 * 2 the last page in; every message stops the refresh spinner.
 */
class CloselyHandler extends Handler {

    private final CloselyFragment fragment;

    CloselyHandler(CloselyFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Case 0 changes only the footer; the adapter is not notified.
            case 0:
                fragment.footerProgress.setVisibility(View.GONE);
                fragment.footerLoadText.setText("没有更多信息");
                break;
            case 1:
                fragment.footerProgress.setVisibility(View.GONE);
                fragment.footerLoadText.setText("点击加载更多信息");
                fragment.adapter.notifyDataSetChanged();
                break;
            case 2:
                fragment.footerProgress.setVisibility(View.GONE);
                fragment.footerLoadText.setText("没有更多信息");
                fragment.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        // Outside the switch, so even an unknown what ends the pull-to-refresh spinner.
        fragment.refreshLayout.setRefreshing(false);
    }
}
