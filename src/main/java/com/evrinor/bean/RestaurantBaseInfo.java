package com.evrinor.bean;

import java.io.Serializable;

/**
 * An AMap place's business facts ("biz_ext"): cost per person, opening hours and rating, each
 * "[]" when AMap has none (as AMap writes it), which is also what a place without them holds.
 */
public class RestaurantBaseInfo implements Serializable {
    private String cost = "[]";
    private String open_time = "[]";
    private String rating = "[]";

    public String getCost() {
        return cost;
    }

    public String getOpen_time() {
        return open_time;
    }

    public String getRating() {
        return rating;
    }
}
