/* Stand-in for the RongCloud IM library (not served): a notice in the conversation, with an "extra" string. */
package io.rong.message;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.UserInfo;

/**
 * Flag 3 stores the notice and also counts it as unread here, while RongCloud stores its
 * RC:InfoNtf notices without counting them (flag 1).
 */
@MessageTag(value = "RC:InfoNtf", flag = 3)
public class InformationNotificationMessage extends TextLikeMessage {

    private InformationNotificationMessage(String message) {
        super("message", message);
    }

    public static InformationNotificationMessage obtain(String message) {
        return new InformationNotificationMessage(message);
    }

    /** Decodes the wire form of {@link #encode()}. */
    public InformationNotificationMessage(byte[] data) {
        super("message", data);
    }

    public String getMessage() {
        return text;
    }

    public static final Creator<InformationNotificationMessage> CREATOR = new Creator<InformationNotificationMessage>() {
        @Override
        public InformationNotificationMessage createFromParcel(Parcel in) {
            InformationNotificationMessage message = new InformationNotificationMessage(in.readString());
            message.extra = in.readString();
            message.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
            return message;
        }

        @Override
        public InformationNotificationMessage[] newArray(int size) {
            return new InformationNotificationMessage[size];
        }
    };
}
