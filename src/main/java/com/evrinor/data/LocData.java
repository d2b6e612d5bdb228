package com.evrinor.data;

/**
 * Plain holder for a location, wd and jd kept as the server's text.
 */
public class LocData {

    private String wd;
    private String jd;

    public String getWd() {
        return wd;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }

    public String getJd() {
        return jd;
    }

    public void setJd(String jd) {
        this.jd = jd;
    }

}
