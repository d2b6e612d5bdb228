package com.evrinor.sqlutils;

/**
 * Plain holder for one row of the users cache table; onboarding screens pass it as the
 * "user_info" extra.
 */
public class UserInfo implements java.io.Serializable {

	private String targetId;
	private String nick;
	private String head;

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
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

}
