package com.evrinor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One applicant of a date as the backend lists it under "suitors": who applied (userId and loginId
 * are the same account), their profile, where they were, their photos, the flowers they bring
 * (in fen: 100 a flower), the application's status ("applied", "accepted", "rejected", "recall")
 * and when they applied (ms, as text).
 */
public class Suitor implements Serializable {
    private String userId;
    private String loginId;
    private String nick;
    private String head;
    private String sex;
    private int birthday;
    private List<Double> loc;
    private List<String> imgs;
    private int flower;
    private String status;
    private String createDate;

    public String getUserId() {
        return userId;
    }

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

    /** The applicant's age. */
    public int getBirthday() {
        return birthday;
    }

    /** [longitude, latitude] where the applicant applied. */
    public List<Double> getLoc() {
        return loc;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public int getFlower() {
        return flower;
    }

    public String getStatus() {
        return status;
    }

    public String getCreateDate() {
        return createDate;
    }
}
