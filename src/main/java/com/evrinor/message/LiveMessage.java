/*
 * Holds type, content and extra plus the sender's UserInfo, and moves them two ways. encode and
 * the byte[] constructor handle the JSON wire form; writeToParcel and the Parcel constructor
 * handle passing within Android. Each pair must keep the same fields in the same order: type,
 * content, extra, then user.
 */
package com.evrinor.message;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * What the live room's own message kinds (gift, like, date, barrage) carry: a type, a content,
 * an extra (the sender's level) and the sender; their wire form is UTF-8 JSON.
 */
abstract class LiveMessage extends MessageContent {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private String type;
    private String content;
    private String extra;

    LiveMessage(String type, String content) {
        this.type = type;
        this.content = content;
    }

    LiveMessage(byte[] data) {
        // If the bytes are not JSON, no field is set and content stays null.
        try {
            JSONObject json = new JSONObject(new String(data, UTF8));
            // An absent key comes back as null, which encode then leaves out again through putOpt.
            type = json.optString("type", null);
            content = json.optString("content", null);
            extra = json.optString("extra", null);
            setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
        } catch (JSONException e) {
            content = null;
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes, three strings and then the UserInfo.
     * Changing one side alone shifts every later field.
     */
    LiveMessage(Parcel in) {
        type = in.readString();
        content = in.readString();
        extra = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
            // putOpt skips a null value, so null fields never appear in the JSON, and decoding
            // reads them back as null.
            json.putOpt("type", type);
            json.putOpt("content", content);
            json.putOpt("extra", extra);
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            // The checked exception becomes an unchecked one, so encode never returns partial
            // bytes.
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
        dest.writeString(type);
        dest.writeString(content);
        dest.writeString(extra);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }
}
