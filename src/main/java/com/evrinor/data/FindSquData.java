/*
 * Plain data holder pairing one FindSquItems with a square id, login id, head value, count and a
 * float ratio, each set and read as given with no checks.
 */
package com.evrinor.data;

public class FindSquData {

    private float ratio;


    private String head;

    /**
     * totalCnt is a String here as in DetailsItems, and ratio is the only numeric field.
     */
    private String totalCnt;
    private String squareId;
    /**
     * Unlike DetailsItems, this field holds a single FindSquItems object rather than a list.
     */
    private FindSquItems findSquItemses;

    private String loginId;

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(String totalCnt) {
        this.totalCnt = totalCnt;
    }

    public String getSquareId() {
        return squareId;
    }

    public void setSquareId(String squareId) {
        this.squareId = squareId;
    }

    public FindSquItems getFindSquItemses() {
        return findSquItemses;
    }

    public void setFindSquItemses(FindSquItems findSquItemses) {
        this.findSquItemses = findSquItemses;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

}
