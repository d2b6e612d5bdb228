/*
 * Holds one nearby user: id, login id, nick, signature, head, sex, age, a followed flag as text, a
 * LocData position and a list of FindSquItems media. Every field is null until set; id has a
 * setter but no getter.
 */
package com.evrinor.data;

import java.util.ArrayList;

/**
 * Plain holder for one nearby user as parsed by JsonResolver.getNear.
 */
public class NearData {

    private String id;
    private String loginId;
    private String nick;
    private String signature;
    private String head;
    private String sex;
    private String age;
    /**
     * Text, not boolean, so test it against the exact string stored.
     */
    private String followed;
    /**
     * Null until setLocData runs; check it before reading wd or jd.
     */
    private LocData locData;
    private ArrayList<FindSquItems> list_img;

    public void setId(String id) {
        this.id = id;
    }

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

    public String getFollowed() {
        return followed;
    }

    public void setFollowed(String followed) {
        this.followed = followed;
    }

    public LocData getLocData() {
        return locData;
    }

    public void setLocData(LocData locData) {
        this.locData = locData;
    }

    public ArrayList<FindSquItems> getList_img() {
        return list_img;
    }

    /**
     * Keeps the caller's list itself, and getList_img returns that same list, so both sides share
     * one list.
     */
    public void setList_img(ArrayList<FindSquItems> list_img) {
        this.list_img = list_img;
    }

}
