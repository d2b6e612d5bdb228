/*
 * Applies ChannelListCallback's messages to HotLiveFragment on the main thread. A PAGE merges
 * channels, records the page's size in loadCount and refreshes the adapter. NO_PAGE zeroes
 * loadCount, rolls pageNo back and toasts any message. HotLiveScrollListener checks loadCount
 * before asking for another page.
 */
package com.evrinor.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.evrinor.adapter.HotLiveAdapter;
import com.evrinor.bean.LiveChannelInfo;

import java.util.List;

/**
 * Shows the hot list's pages: the first load (or a refresh) fills the list and fades it in; later
 * pages are appended. A page shorter than 20 is the last one.
 */
class HotLiveHandler extends Handler {

    private final HotLiveFragment fragment;

    HotLiveHandler(HotLiveFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (fragment.getActivity() == null || fragment.lv_hot_live == null) {
            return;
        }
        // Stopped before the branch, so both success and failure end the pull-to-refresh.
        fragment.refresh_layout.setRefreshing(false);
        if (msg.what == ChannelListCallback.PAGE) {
            List<LiveChannelInfo> page = (List<LiveChannelInfo>) msg.obj;
            // Page 1 replaces the list; later pages are appended.
            if (fragment.pageNo == 1) {
                fragment.channels.clear();
            }
            fragment.channels.addAll(page);
            // A page of 20, for example, lets the scroll listener load the next page, while a page
            // of 7 stops further loading.
            fragment.loadCount = page.size();
            if (fragment.adapter == null) {
                fragment.adapter = new HotLiveAdapter(fragment.getActivity(), fragment.channels);
                fragment.lv_hot_live.setAdapter(fragment.adapter);
            } else {
                fragment.adapter.notifyDataSetChanged();
            }
            // Only the first page shown fades in; after that the list is just made visible.
            if (fragment.firstLoad) {
                fragment.firstLoad = false;
                fragment.fadeIn(fragment.lv_hot_live);
            } else {
                fragment.lv_hot_live.setVisibility(View.VISIBLE);
            }
        } else {
            fragment.loadCount = 0;
            // Undoes the scroll listener's increment, so a failed page 3 sets pageNo back to 2;
            // pageNo is never lowered below 1.
            if (fragment.pageNo > 1) {
                fragment.pageNo--;
            }
            Object message = msg.obj;
            if (message != null && !message.toString().isEmpty()) {
                Toast.makeText(fragment.getActivity(), message.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
