package com.evrinor.bean;

/**
 * Holds one user's avatar reference and login id, set and read through plain accessors without
 * checks.
 */
public class RewardUser {
	private String head;
	private String loginId;
	public String getHead() {
		return head;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public String getLoginId() {
		return loginId;
	}
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}
}
