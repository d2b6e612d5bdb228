package com.evrinor.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evrinor.base.BaseActivity;
import com.evrinor.bean.LiveChannelInfo;

/** A tap on a host's head in the hot list: opens the host's profile (DetailsActivity, the 发现 tab's screen). */
class HeadClickListener implements View.OnClickListener {

    static final String DETAILS = "com.evrinor.activity.DetailsActivity";

    private final HotLiveAdapter adapter;
    private final LiveChannelInfo info;

    HeadClickListener(HotLiveAdapter adapter, LiveChannelInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Context context = adapter.context;
        Intent intent = new Intent().setComponent(new ComponentName(context, DETAILS));
        intent.putExtra("loginId", BaseActivity.keepDataLocal == null ? "" : BaseActivity.keepDataLocal.getData("loginId"));
        intent.putExtra("targetId", info.getLoginId());
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Toast.makeText(context, "暂时无法查看资料", Toast.LENGTH_SHORT).show();
            return;
        }
        context.startActivity(intent);
    }
}
