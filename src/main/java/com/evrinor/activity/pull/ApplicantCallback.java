package com.evrinor.activity.pull;

import android.widget.Toast;

import com.evrinor.hxhelper.ChatHelper;
import com.evrinor.message.LXMessage;

/** The application to the host's date: done, the host hears of it in the room; short of U-coins, a recharge. */
class ApplicantCallback extends RoomReply {

    private final NEVideoPlayerActivity host;

    ApplicantCallback(NEVideoPlayerActivity host) {
        super(host);
        this.host = host;
    }

    @Override
    void onReply(String code, String message, String data) {
        host.hideLoading();
        if (ok(code)) {
            Toast.makeText(host, "报名成功，等待主播选择", Toast.LENGTH_SHORT).show();
            if (host.lxPop != null) {
                host.lxPop.dismiss();
            }
            LXMessage apply = new LXMessage("apply", "报名了侣行");
            apply.setExtra(host.dataStore.getData("grade"));
            ChatHelper.sendMessage(apply);
        } else if (short_(code)) {
            host.showRechargePopup();
        } else {
            Toast.makeText(host, message, Toast.LENGTH_SHORT).show();
        }
    }
}
