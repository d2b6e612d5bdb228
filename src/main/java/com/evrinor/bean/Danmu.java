package com.evrinor.bean;

/** One barrage line flying over a live room: the sender's head and name and the text. */
public class Danmu {
    private String headerUrl;
    private String userName;
    private String info;

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
