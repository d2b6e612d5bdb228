/*
 * Plain data holder for one square entry's id, count, text and login id, plus a list of
 * FindSquItems; each setter stores the value as given, so the list is shared with whoever passed
 * it rather than copied.
 */
package com.evrinor.data;

import java.util.ArrayList;

public class DetailsItems {

    private String squareId;

    /**
     * The count is kept as text, so callers needing a number must parse it themselves.
     */
    private String totalCnt;
    private String content;

    private String loginId;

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
