package com.evrinor.data;

/**
 * Plain data holder for two strings, a head value and a login id, each set and read as given.
 */
public class RewardUser {

    private String head;
    private String loginId;

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

}
