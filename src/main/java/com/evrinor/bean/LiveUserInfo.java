package com.evrinor.bean;

/** A user's card in a live room (tty.memberinfo.follow.get): who, follows, fans, and whether I follow them. */
public class LiveUserInfo {
    private String loginId;
    private String nick;
    private String head;
    private String sex;
    private String age;
    private String isuu;
    private String follow;
    private String followCnt;
    private boolean followed;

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

    public String getIsuu() {
        return isuu;
    }

    /** How many users this user follows. */
    public String getFollow() {
        return follow;
    }

    /** How many users follow this user. */
    public String getFollowCnt() {
        return followCnt;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
