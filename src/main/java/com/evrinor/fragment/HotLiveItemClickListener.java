package com.evrinor.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.evrinor.bean.LiveChannelInfo;

/** A tapped channel of the hot list: a logged-in user gets its state now; others go by the list's. */
class HotLiveItemClickListener implements AdapterView.OnItemClickListener {

    private final HotLiveFragment fragment;

    HotLiveItemClickListener(HotLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= fragment.channels.size()) {
            return;
        }
        LiveChannelInfo info = fragment.channels.get(position);
        if (fragment.isLoggedIn()) {
            fragment.selectedChannel = info;
            fragment.loadChannelInfo(info.getLoginId());
        } else {
            fragment.enterLive(info);
        }
    }
}
