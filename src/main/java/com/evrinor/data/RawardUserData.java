/*
 * Holds one user's login id, head, nick, sex and age as mutable strings with getter and setter
 * pairs, each null until set.
 */
package com.evrinor.data;

/**
 * Plain holder for one rewarding user as parsed by JsonResolver.getRwardUsers.
 */
public class RawardUserData {

    /**
     * No check for null, empty or duplicate ids happens here.
     */
    private String loginId;
    private String head;
    private String nick;
    private String sex;
    /**
     * Text, not a number, so sorting or comparing ages needs parsing first.
     */
    private String age;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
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

}
