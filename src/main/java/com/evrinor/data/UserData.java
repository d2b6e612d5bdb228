/*
 * Builds one shared UserData on the first request and returns that same object afterwards. Callers
 * fill its five private string fields one at a time through the setters, and each field stays null
 * until it is set.
 */
package com.evrinor.data;

/**
 * Process-wide holder for the signed-in user's profile fields, reached through getInstance.
 */
public class UserData {

    private static UserData userData;

    private String nick;
    private String age;
    private String img_url;
    private String sex;
    private String isuu;

    private UserData() {
    }

    /**
     * Synchronized so that two threads racing on the first call cannot each create an instance.
     */
    public static synchronized UserData getInstance() {
        if (userData == null) {
            userData = new UserData();
        }
        return userData;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setIsuu(String isuu) {
        this.isuu = isuu;
    }

}
