package com.evrinor.activity.pull;

import android.view.View;

/** The host's date offered in this broadcast: when there is one, its entry shows and the notice runs. */
class MyEatCallback extends RoomReply {

    private final NEVideoPlayerActivity host;

    MyEatCallback(NEVideoPlayerActivity host) {
        super(host);
        this.host = host;
    }

    @Override
    void onReply(String code, String message, String data) {
        if (ok(code) && data != null && !data.equals("{}")) {
            host.ll_lx.setVisibility(View.VISIBLE);
            host.tv_marquee.setText("主播发布了侣行，点击报名和主播约会吧");
            host.tv_marquee.setCircleTimes(5);
            host.tv_marquee.start();
        }
    }
}
