package com.evrinor.bean;

import java.io.Serializable;

/** A cinema as the movie site lists it: id, name, address, phone, position and whether it sells tickets. */
public class CinemaDetailsInfo implements Serializable {
    private int id;
    private String nm;
    private String addr;
    private String tel;
    private double lat;
    private double lng;
    private boolean sell;

    public int getId() {
        return id;
    }

    public String getNm() {
        return nm;
    }

    public String getAddr() {
        return addr;
    }

    public String getTel() {
        return tel;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public boolean isSell() {
        return sell;
    }
}
