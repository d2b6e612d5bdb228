/*
 * Holds one post: the author's head, login id, sex, nick and age, the post's content, its
 * totalCnt, visited and aliked values as text, and a list of FindSquItems media. Every field is
 * null until set; loginId has a setter but no getter.
 */
package com.evrinor.data;

import java.util.ArrayList;

/**
 * Plain holder for one square post as parsed by JsonResolver.getSquDetilsData.
 */
public class SquDetilsData {

    private String head;
    /**
     * Text; parse it before arithmetic.
     */
    private String totalCnt;
    private String loginId;
    private String sex;
    private String content;
    private String nick;
    private String age;
    /**
     * Visited and aliked are kept as text; parse them before any numeric or boolean use.
     */
    private String visited;
    private String aliked;
    /**
     * Null until setFindSquItemses runs, so check it before iterating.
     */
    private ArrayList<FindSquItems> findSquItemses;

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

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getVisited() {
        return visited;
    }

    public void setVisited(String visited) {
        this.visited = visited;
    }

    public String getAliked() {
        return aliked;
    }

    public void setAliked(String aliked) {
        this.aliked = aliked;
    }

    public ArrayList<FindSquItems> getFindSquItemses() {
        return findSquItemses;
    }

    /**
     * Keeps the caller's list itself, not a copy; getFindSquItemses returns the same list.
     */
    public void setFindSquItemses(ArrayList<FindSquItems> findSquItemses) {
        this.findSquItemses = findSquItemses;
    }

}
