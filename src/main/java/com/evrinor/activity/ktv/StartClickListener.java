package com.evrinor.activity.ktv;

import android.text.TextUtils;
import android.view.View;

/** "开始" / "进入群聊": enters the date's chat group, or first asks to create it. */
class StartClickListener implements View.OnClickListener {
    private final MyReleaseKtvDetailActivity host;

    StartClickListener(MyReleaseKtvDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(host.eatStatus) && !"delete".equals(host.eatStatus)) {
            host.openGroupChat(host.eatStatus);
        } else {
            host.showRoomTip();
        }
    }
}
