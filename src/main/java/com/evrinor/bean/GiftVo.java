package com.evrinor.bean;

/**
 * Read-only contract for one gift record: gift and image ids, a user id, a name, a count, an
 * avatar path, and generateId, which returns a string.
 */
public interface GiftVo {
	public abstract int getGiftId();
	public abstract String getUserId();
	public abstract String getName();
	public abstract int getNum();
	public abstract String getUserHeadIconPath();
	public abstract int getGiftImgId();
	public abstract String generateId();
}
