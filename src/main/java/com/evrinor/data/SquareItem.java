/*
 * Holds one square post: its id, text, a list of FindSquItems, and a creation date kept as an
 * eight-digit day string.
 */
package com.evrinor.data;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SquareItem {

    private String createDate;
    private String squareId;
    private String content;

    private ArrayList<FindSquItems> findSquItemses;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    /**
     * Expects epoch milliseconds as text and keeps only the day, formatted yyyyMMdd in the
     * device's default time zone; for example "0" becomes "19700101" where that zone is UTC. A
     * null or non-numeric value throws NumberFormatException and leaves the field unchanged.
     */
    public void setCreateDate(String createDate) {
        Date d = new Date(Long.parseLong(createDate));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String time = sdf.format(d);
        this.createDate = time;
    }

    public ArrayList<FindSquItems> getFindSquItemses() {
        return findSquItemses;
    }

    public void setFindSquItemses(ArrayList<FindSquItems> findSquItemses) {
        this.findSquItemses = findSquItemses;
    }

    public String getSquareId() {
        return squareId;
    }

    public void setSquareId(String squareId) {
        this.squareId = squareId;
    }

}
