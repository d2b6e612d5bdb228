/* Stand-in for the RongCloud IM library (not served): a text, with an "extra" string. */
package io.rong.message;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.UserInfo;

@MessageTag(value = "RC:TxtMsg", flag = 3)
public class TextMessage extends TextLikeMessage {

    private TextMessage(String content) {
        super("content", content);
    }

    public static TextMessage obtain(String content) {
        return new TextMessage(content);
    }

    /** Decodes the wire form of {@link #encode()}. */
    public TextMessage(byte[] data) {
        super("content", data);
    }

    public String getContent() {
        return text;
    }

    public static final Creator<TextMessage> CREATOR = new Creator<TextMessage>() {
        @Override
        public TextMessage createFromParcel(Parcel in) {
            TextMessage message = new TextMessage(in.readString());
            message.extra = in.readString();
            message.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
            return message;
        }

        @Override
        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };
}
