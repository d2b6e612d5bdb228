package com.evrinor.activity.pull;

import com.evrinor.bean.Callback;
import com.evrinor.bean.GiftInfo;

import org.json.JSONException;

/** A gift's payment answered: the room reads it (gift message, or the recharge offer); 抛媚眼 can be tapped again. */
class GratuityCallback extends Callback {

    private final NEVideoPlayerActivity host;
    private final GiftInfo gift;

    GratuityCallback(NEVideoPlayerActivity host, GiftInfo gift) {
        this.host = host;
        this.gift = gift;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        host.tv_zc.setEnabled(true);
        host.handleGratuityResult(data, gift);
    }
}
