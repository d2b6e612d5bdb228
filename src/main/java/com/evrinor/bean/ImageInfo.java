package com.evrinor.bean;

import java.io.Serializable;

/** One photo of an AMap place: its URL. */
public class ImageInfo implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
