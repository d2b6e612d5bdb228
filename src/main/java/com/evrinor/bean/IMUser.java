package com.evrinor.bean;

import com.easemob.chat.EMMessage;

import java.io.Serializable;

/**
 * A chat line that the live room's chat sends on the user's behalf (local broadcast "open.live",
 * "startRaward", "startSub"): its kind (type), text, and who sends it (from, nickname, avatar).
 */
public class IMUser implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String content;
    private String from;
    private String nickname;
    private String avatar;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /** A chat text message with the content, its kind and sender kept as message attributes. */
    public static EMMessage broadcastToHxMessage(IMUser user) {
        EMMessage message = EMMessage.createTxtSendMessage(user.getContent(), null);
        message.setAttribute("type", user.getType() == null ? "" : user.getType());
        message.setAttribute("nickname", user.getNickname() == null ? "" : user.getNickname());
        message.setAttribute("avatar", user.getAvatar() == null ? "" : user.getAvatar());
        return message;
    }
}
