/*
 * Defines a custom IM message carrying a content string, an optional type string and optional
 * sender info. It can be converted two ways: to and from UTF-8 JSON bytes through the byte[]
 * constructor and encode, and to and from an Android Parcel through writeToParcel and the Parcel
 * constructor. The JSON keys are "content", "type" and "user", and decoding reads each one only if
 * it is present. The Parcel writer and reader must keep the same field order.
 */
package com.evrinor.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:WarningMsg", flag = 16)
public class WarningMessage extends MessageContent {

    private String content;
    private String type;

    public WarningMessage(String type,String content) {
        this.type = type;
        this.content = content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }


    /**
     * Absent keys leave their fields null. A malformed payload is logged, and the message keeps
     * whatever fields were read before the failure.
     */
    public WarningMessage(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }


        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("content")) {
                setContent(jsonObject.optString("content"));
            }
            if (jsonObject.has("type")) {
                setType(jsonObject.optString("type"));
            }
            if (jsonObject.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("content", this.content);
            // The type is written only when it is non-empty, so a message built with an empty type
            // decodes back with type null.
            if(!TextUtils.isEmpty(getType())){
                jsonObj.put("type",this.type);
            }
            if(getJSONUserInfo()!=null){
                jsonObj.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Returns null only if the UTF-8 conversion fails.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final Parcelable.Creator<WarningMessage> CREATOR = new WarningMessageCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as content, then type, then user info. The Parcel constructor reads
        // them in the same order, so changing one side without the other shifts every field.
        dest.writeString(this.content);
        dest.writeString(this.type);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    protected WarningMessage(Parcel in) {
        this.content = in.readString();
        this.type = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
