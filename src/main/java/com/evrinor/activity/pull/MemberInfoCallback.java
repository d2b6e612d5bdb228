package com.evrinor.activity.pull;

import com.evrinor.bean.GiftInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** The giver's member info: the gift message goes to the room with the giver's level. */
class MemberInfoCallback extends RoomReply {

    private final NEVideoPlayerActivity host;
    private final GiftInfo gift;

    MemberInfoCallback(NEVideoPlayerActivity host, GiftInfo gift) {
        super(host);
        this.host = host;
        this.gift = gift;
    }

    @Override
    void onReply(String code, String message, String data) throws JSONException {
        String grade = ok(code) && data != null ? new JSONObject(data).optString("grade", "") : "";
        host.sendGiftMessage(gift, grade);
    }
}
