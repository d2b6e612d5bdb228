package com.evrinor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One live channel as the backend describes it (tty.netease.app.get / app.channellist): its host
 * (loginId, nick, head), the Netease channel (cid, the push and pull stream addresses), the chat
 * room (roomId), the title (content), status ("1" live, "0" ended, "2" banned), viewers (sight),
 * likes (aliked), place (dest, loc as [jd, wd]) and, once fetched, the Netease app token.
 */
public class LiveChannelInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String channelId;
    private String loginId;
    private String cid;
    private String nick;
    private String head;
    private String status;
    private String roomId;
    private String content;
    private int sight;
    private int aliked;
    private String dest;
    private List<String> loc;
    private String pushUrl;
    private String rtmpPullUrl;
    private String appKey;
    private String accid;
    private String token;

    public String getId() {
        return id;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getCid() {
        return cid;
    }

    public String getNick() {
        return nick;
    }

    public String getHead() {
        return head;
    }

    public String getStatus() {
        return status;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getContent() {
        return content;
    }

    public int getSight() {
        return sight;
    }

    public int getAliked() {
        return aliked;
    }

    public String getDest() {
        return dest;
    }

    public List<String> getLoc() {
        return loc;
    }

    /** Where the host's capture pushes the stream. */
    public String getPushUrl() {
        return pushUrl;
    }

    /** Where viewers pull the stream from. */
    public String getRtmpPullUrl() {
        return rtmpPullUrl;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
