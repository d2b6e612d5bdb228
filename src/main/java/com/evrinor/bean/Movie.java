package com.evrinor.bean;

import java.io.Serializable;

/** A film that a cinema shows, as the movie site lists it: id, name and poster. */
public class Movie implements Serializable {
    private int id;
    private String nm;
    private String img;

    public int getId() {
        return id;
    }

    public String getNm() {
        return nm;
    }

    public String getImg() {
        return img;
    }
}
