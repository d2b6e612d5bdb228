package com.evrinor.bean;

import java.io.Serializable;

/** One photo of an AMap place: its URL and title. */
public class ImageInfo implements Serializable {
    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }
}
