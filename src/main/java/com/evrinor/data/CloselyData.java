/*
 * Holds one followed user's login id, nick, signature, head, sex and age as strings, plus a nested
 * LocData position; every field is mutable and null until set.
 */
package com.evrinor.data;

/**
 * Plain holder for one followed user as parsed by JsonResolver.getClosely.
 */
public class CloselyData {

    private String loginId;
    private String nick;
    private String signature;
    private String head;
    private String sex;
    /**
     * Text, not a number, so compare or sort ages only after parsing.
     */
    private String age;
    /**
     * Null until setLocData runs, so check it before reading wd or jd.
     */
    private LocData locData;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public LocData getLocData() {
        return locData;
    }

    /**
     * Stores the given object itself, so later changes to it show here.
     */
    public void setLocData(LocData locData) {
        this.locData = locData;
    }

}
