package com.evrinor.bean;

/** The Netease app credentials of a live channel (tty.netease.app.get read as a token). */
public class NeteaseToken {
    private String appKey;
    private String accid;
    private String token;

    public String getAppKey() {
        return appKey;
    }

    public String getAccid() {
        return accid;
    }

    public String getToken() {
        return token;
    }
}
