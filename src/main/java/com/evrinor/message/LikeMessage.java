package com.evrinor.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

/** A like in a live room ("赞了"; the first like of a viewer "点亮了"). */
@MessageTag(value = "RC:LikeMsg", flag = 3)
public class LikeMessage extends LiveMessage {

    public LikeMessage(String type, String content) {
        super(type, content);
    }

    /** Decodes the wire form. */
    public LikeMessage(byte[] data) {
        super(data);
    }

    private LikeMessage(Parcel in) {
        super(in);
    }

    public static final Creator<LikeMessage> CREATOR = new Creator<LikeMessage>() {
        @Override
        public LikeMessage createFromParcel(Parcel in) {
            return new LikeMessage(in);
        }

        @Override
        public LikeMessage[] newArray(int size) {
            return new LikeMessage[size];
        }
    };
}
