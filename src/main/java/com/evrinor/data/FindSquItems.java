package com.evrinor.data;

import java.io.Serializable;

/**
 * Serializable holder for one media item, passed between screens in an Intent extra.
 */
public class FindSquItems implements Serializable {

    private String id;
    private String loginId;
    private String fileType;
    private String path;

    public void setId(String id) {
        this.id = id;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
