/*
 * Gives the barrage kind its own message tag over LiveMessage's fields. Every constructor hands
 * straight to LiveMessage, and CREATOR rebuilds one from a parcel in the order LiveMessage writes
 * it.
 */
package com.evrinor.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

/** A barrage line in a live room (type "danmu"). */
@MessageTag(value = "RC:DanmuMsg", flag = 3)
public class DanmuMessage extends LiveMessage {

    public DanmuMessage(String type, String content) {
        super(type, content);
    }

    /** Decodes the wire form. */
    public DanmuMessage(byte[] data) {
        super(data);
    }

    private DanmuMessage(Parcel in) {
        super(in);
    }

    /**
     * Android requires this static field so a parcel is read back as this subclass, not as the
     * abstract base.
     */
    public static final Creator<DanmuMessage> CREATOR = new Creator<DanmuMessage>() {
        @Override
        public DanmuMessage createFromParcel(Parcel in) {
            return new DanmuMessage(in);
        }

        @Override
        public DanmuMessage[] newArray(int size) {
            return new DanmuMessage[size];
        }
    };
}
