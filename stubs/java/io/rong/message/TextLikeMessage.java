/* Stand-in for the RongCloud IM library (not served): the wire and parcel form of a message that carries one text and an "extra" string. */
package io.rong.message;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

abstract class TextLikeMessage extends MessageContent {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** The JSON key of the text ("content", "message"). */
    private final String key;
    String text;
    String extra;

    TextLikeMessage(String key, String text) {
        this.key = key;
        this.text = text;
    }

    /** Decodes the wire form of {@link #encode()}. */
    TextLikeMessage(String key, byte[] data) {
        this.key = key;
        try {
            JSONObject json = new JSONObject(new String(data, UTF8));
            text = json.optString(key, null);
            extra = json.optString("extra", null);
            setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
        } catch (JSONException e) {
            text = null;
        }
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put(key, text);
            json.putOpt("extra", extra);
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(UTF8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(extra);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }
}
