/*
 * Serializable holder pairing one area text with its list of CinemaDetailsInfo entries, filled
 * through the setters and read back through the getters.
 */
package com.evrinor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 影院信息
 */
public class CinemaInfo implements Serializable{
    private String area;//地址

    private List<CinemaDetailsInfo> cinemaDetailsInfoList;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public List<CinemaDetailsInfo> getCinemaDetailsInfoList() {
        return cinemaDetailsInfoList;
    }

    public void setCinemaDetailsInfoList(List<CinemaDetailsInfo> cinemaDetailsInfoList) {
        this.cinemaDetailsInfoList = cinemaDetailsInfoList;
    }

    @Override
    public String toString() {
        // Each list entry prints through its own toString, so its text depends on
        // CinemaDetailsInfo; a null list prints as "null".
        return "CinemaInfo{" +
                "area='" + area + '\'' +
                ", cinemaDetailsInfoList=" + cinemaDetailsInfoList +
                '}';
    }
}
