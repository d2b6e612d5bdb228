/*
 * Holds only static final constants: string identifiers and three integer chat-type codes that
 * other code can reference by name instead of repeating literals.
 */
package com.evrinor.hxhelper;

/**
 * Constant definition in the project
 * 
 */
public class Constant {
	public static final String CHAT_ROBOT = "item_robots";

	public static final String ACCOUNT_REMOVED = "account_removed";
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String CHAT_ROOM = "item_chatroom";
	public static final String GROUP_USERNAME = "item_groups";
	
	/**
	 * 会话类型
	 * {@code EXTRA_CHAT_TYPE}
	 */
	public static final String EXTRA_CHAT_TYPE = "chatType";
	/**
	 * Chat-type values paired with the EXTRA_CHAT_TYPE key; they are distinct, so one int field
	 * identifies the type.
	 */
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	public static final int CHATTYPE_CHATROOM = 3;
	
	public static final String EXTRA_USER_ID = "userId";
	
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";

	/**
	 * 机器人消息类型
	 */
	public static final String  MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
}
