/*
 * Summary of one square post: the text, a day string, avatar items and the post id. The date
 * setter turns a millisecond timestamp into that day string.
 */
package com.evrinor.bean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SquareItem  {

    private String content;
    private String createDate;//time

    private ArrayList<FindSquItems> findSquItemses;//head 图像信息
    private String squareId;

    public String getContent() {
        // Trims on read, not on write, and throws NullPointerException if the content was never
        // set.
        return content.trim();
    }

    public void setContent(String content) {
        this.content = content;
    }



    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String updateDate) {
        // Parses the text as epoch milliseconds and formats it as yyyyMMdd in the device's default
        // time zone, so "0" gives "19700101" under UTC. Text that is not a number throws
        // NumberFormatException and leaves createDate unchanged.
        Date date = new Date(Long.parseLong(updateDate));
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        this.createDate = format.format(date);
        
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
