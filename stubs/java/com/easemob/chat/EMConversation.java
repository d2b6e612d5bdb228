/* Stand-in for the Easemob 2.x chat SDK (not served): one user's conversation with a user, a group or a chat room. */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final String username;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    /** A conversation with a user that is not (yet) stored; the app builds such to pin it in a list. */
    public EMConversation(String username) {
        this(username, EMConversationType.Chat);
    }

    EMConversation(String username, EMConversationType type) {
        this.username = username;
        this.type = type;
    }

    /** The other side: a user name, a group id or a chat room id. */
    public String getUserName() {
        return username;
    }

    public boolean isGroup() {
        return type == EMConversationType.GroupChat;
    }

    public EMConversationType getType() {
        return type;
    }

    public synchronized void addMessage(EMMessage message) {
        messages.add(message);
    }

    /** The messages, oldest first (a copy). */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getMsgCount() {
        return messages.size();
    }

    public synchronized int getUnreadMsgCount() {
        int unread = 0;
        for (EMMessage message : messages) {
            if (message.direct == EMMessage.Direct.RECEIVE && message.isUnread()) {
                unread++;
            }
        }
        return unread;
    }

    public synchronized void resetUnreadMsgCount() {
        for (EMMessage message : messages) {
            message.setUnread(false);
        }
    }

    public synchronized void clear() {
        messages.clear();
    }
}
