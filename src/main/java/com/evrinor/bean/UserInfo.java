package com.evrinor.bean;

import java.io.Serializable;

/**
 * A user as the backend's member info describes one (tty.memberinfo.list.get entries, the
 * "user_info" extra of the onboarding screens): loginId, nick, head, sex, age.
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String loginId;
    private String nick;
    private String head;
    private String sex;
    private String age;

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
}
