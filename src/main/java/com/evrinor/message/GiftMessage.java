package com.evrinor.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

/** A gift sent in a live room: its type is the gift's id. */
@MessageTag(value = "RC:GiftMsg", flag = 3)
public class GiftMessage extends LiveMessage {

    public GiftMessage(String type, String content) {
        super(type, content);
    }

    /** Decodes the wire form. */
    public GiftMessage(byte[] data) {
        super(data);
    }

    private GiftMessage(Parcel in) {
        super(in);
    }

    public static final Creator<GiftMessage> CREATOR = new Creator<GiftMessage>() {
        @Override
        public GiftMessage createFromParcel(Parcel in) {
            return new GiftMessage(in);
        }

        @Override
        public GiftMessage[] newArray(int size) {
            return new GiftMessage[size];
        }
    };
}
