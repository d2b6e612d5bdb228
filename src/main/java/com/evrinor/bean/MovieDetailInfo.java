package com.evrinor.bean;

import java.util.List;

/**
 * A film's details from the movie site: name, poster, genres, plot ("dra", may hold &lt;p&gt;),
 * minutes, release ("rt", e.g. "2016-07-08上映"), cast ("star", names split by spaces) and stills.
 */
public class MovieDetailInfo {
    private String nm;
    private String img;
    private String cat;
    private String dra;
    private int dur;
    private String rt;
    private String star;
    private List<String> photos;

    public String getNm() {
        return nm;
    }

    public String getImg() {
        return img;
    }

    public String getCat() {
        return cat;
    }

    public String getDra() {
        return dra;
    }

    public int getDur() {
        return dur;
    }

    public String getRt() {
        return rt;
    }

    public String getStar() {
        return star;
    }

    public List<String> getPhotos() {
        return photos;
    }
}
