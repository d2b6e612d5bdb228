package com.evrinor.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

/** A date (侣行) event in a live room: type "release" when the host publishes one. */
@MessageTag(value = "RC:LXMsg", flag = 3)
public class LXMessage extends LiveMessage {

    public LXMessage(String type, String content) {
        super(type, content);
    }

    /** Decodes the wire form. */
    public LXMessage(byte[] data) {
        super(data);
    }

    private LXMessage(Parcel in) {
        super(in);
    }

    public static final Creator<LXMessage> CREATOR = new Creator<LXMessage>() {
        @Override
        public LXMessage createFromParcel(Parcel in) {
            return new LXMessage(in);
        }

        @Override
        public LXMessage[] newArray(int size) {
            return new LXMessage[size];
        }
    };
}
