package com.evrinor.widget;

import android.content.Intent;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.evrinor.utils.PreferenceUtils;

/**
 * How a live room's share went: a WeChat share that went out ("isLiveShare" set) earns a lottery
 * chance (the broadcast "get_lottry_chance" that LiveFragment answers); a failed or cancelled
 * one earns nothing.
 */
class LiveShareListener implements UMShareListener {

    static final String LOTTERY_CHANCE_ACTION = "get_lottry_chance";

    private final LiveSharePop pop;

    LiveShareListener(LiveSharePop pop) {
        this.pop = pop;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Toast.makeText(pop.activity, "分享成功", Toast.LENGTH_SHORT).show();
        pop.activity.sendBroadcast(new Intent(LOTTERY_CHANCE_ACTION));
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        PreferenceUtils.remove(pop.activity, "isLiveShare");
        Toast.makeText(pop.activity, "分享失败：" + (t == null ? "" : t.getMessage()), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        PreferenceUtils.remove(pop.activity, "isLiveShare");
    }
}
