package com.evrinor.bean;

import java.util.ArrayList;
import java.util.List;

/** A ride request (a "call"), as tty.mycall.get gives it: its rider, route, times and remark. */
public class MTailData {
    private String callId;
    private String loginId;
    private String nick;
    private String head;
    private String sex;
    private String age;
    private String startAddr;
    private String endAddr;
    /** Metres from the viewer to the start; "" when the viewer's place is unknown. */
    private String distance;
    /** Metres from start to end. */
    private String sumDistance;
    private long startTime;
    private long endTime;
    private String remark;
    /** "true" when the viewer has offered to take it. */
    private String taken;
    private int takeCnt;
    private List<String> imgs = new ArrayList<String>();

    public String getCallId() {
        return callId;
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

    public String getAge() {
        return age;
    }

    public String getStartAddr() {
        return startAddr;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public String getDistance() {
        return distance;
    }

    public String getSumDistance() {
        return sumDistance;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getTaken() {
        return taken;
    }

    public int getTakeCnt() {
        return takeCnt;
    }

    public List<String> getImgs() {
        return imgs;
    }
}
