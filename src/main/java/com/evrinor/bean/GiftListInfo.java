package com.evrinor.bean;

/** One giver of a channel's gift ranking (tty.netease.giving.sort): who, and how much (fen) they gave. */
public class GiftListInfo {
    private String loginId;
    private String nick;
    private String head;
    private String sex;
    private String age;
    private double amount;

    public String getLoginId() {
        return loginId;
    }

    public String getNick() {
        return nick;
    }

    public String getHead() {
        return head;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public double getAmount() {
        return amount;
    }
}
