package com.evrinor.adapter;

import android.view.View;

import com.evrinor.base.BaseActivity;
import com.evrinor.bean.LiveChannelInfo;
import com.evrinor.utils.ScreenLinks;

/** A tap on a host's head in the hot list: opens the host's profile. */
class HeadClickListener implements View.OnClickListener {

    private final HotLiveAdapter adapter;
    private final LiveChannelInfo info;

    HeadClickListener(HotLiveAdapter adapter, LiveChannelInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        ScreenLinks.openDetails(adapter.context,
                BaseActivity.keepDataLocal == null ? "" : BaseActivity.keepDataLocal.getData("loginId"), info.getLoginId());
    }
}
