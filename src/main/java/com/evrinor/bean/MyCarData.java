/*
 * Holds one car's id, brand, car number, belongTo and colour as read-only text, plus a list of
 * image strings; with no setters, these stay null unless filled by reflection.
 */
package com.evrinor.bean;

import java.util.ArrayList;
import java.util.List;

/** One of the user's cars, as tty.mycar.list.get lists it. */
public class MyCarData {
    private String carId;
    private String brand;
    private String carNo;
    private String belongTo;
    private String colour;
    /**
     * Starts as an empty list, so a car with no images gives an empty list rather than null.
     */
    private List<String> imgs = new ArrayList<String>();

    public String getCarId() {
        return carId;
    }

    public String getBrand() {
        return brand;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getBelongTo() {
        return belongTo;
    }

    public String getColour() {
        return colour;
    }

    public List<String> getImgs() {
        return imgs;
    }
}
