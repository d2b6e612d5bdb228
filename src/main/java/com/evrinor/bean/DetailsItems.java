/*
 * Plain holder for one square post's details: the post id, the comment count, the posting login
 * id, the text and a list of FindSquItems entries.
 */
package com.evrinor.bean;

import java.util.ArrayList;

public class DetailsItems {
    private String squareId;
    /**
     * Kept as text, not a number, so callers must parse it before doing any arithmetic with it.
     */
    private String totalCnt;
    private String loginId;
    private String content;
    /**
     * The setter stores the caller's list by reference and the getter returns that same list, so a
     * change made through either one shows in the other.
     */
    private ArrayList<FindSquItems> findSquItemses;

    public String getSquareId() {
        return squareId;
    }

    public void setSquareId(String squareId) {
        this.squareId = squareId;
    }

    public String getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(String totalCnt) {
        this.totalCnt = totalCnt;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<FindSquItems> getFindSquItemses() {
        return findSquItemses;
    }

    public void setFindSquItemses(ArrayList<FindSquItems> findSquItemses) {
        this.findSquItemses = findSquItemses;
    }
}
