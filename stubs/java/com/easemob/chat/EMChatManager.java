/*
 * Stand-in for the Easemob 2.x chat SDK (not served): an in-memory IM in this process. It stands in
 * for the chat server as well: every account's conversations, the groups (EMGroupManager) and the
 * chat rooms live here, so a message one user sends is stored in the receiver's conversation and
 * reaches the event listeners that the receiver registered (a listener belongs to the user logged
 * in when it was registered; this lets tests play two devices in one process).
 */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class EMChatManager {
    public static final int ERROR_WRONG_PASSWORD = 202;
    public static final int ERROR_NOT_LOGGED_IN = 201;
    public static final int ERROR_NO_SUCH_TARGET = 500;
    public static final int ERROR_CHATROOM_FULL = 701;

    private static EMChatManager instance = new EMChatManager();
    private final Map<String, String> accounts = new HashMap<String, String>();
    private final Map<String, Hashtable<String, EMConversation>> conversations = new HashMap<String, Hashtable<String, EMConversation>>();
    private final Map<String, EMChatRoom> rooms = new LinkedHashMap<String, EMChatRoom>();
    private final List<Registration> listeners = new ArrayList<Registration>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
    private String currentUser;

    /** An event listener and the user it listens for. */
    private static final class Registration {
        final String user;
        final EMEventListener listener;
        final Set<EMNotifierEvent.Event> events;

        Registration(String user, EMEventListener listener, Set<EMNotifierEvent.Event> events) {
            this.user = user;
            this.listener = listener;
            this.events = events;
        }
    }

    public static EMChatManager getInstance() {
        return instance;
    }

    // ---- account ----

    /** Opens the account on its first login (the app's backend provisions them); later logins check the password. */
    public void login(String userName, String password, EMCallBack callback) {
        List<EMConnectionListener> told;
        synchronized (this) {
            String known = accounts.get(userName);
            if (userName == null || userName.isEmpty() || (known != null && !known.equals(password))) {
                told = null;
            } else {
                accounts.put(userName, password);
                currentUser = userName;
                told = new ArrayList<EMConnectionListener>(connectionListeners);
            }
        }
        if (told == null) {
            callback.onError(ERROR_WRONG_PASSWORD, "invalid user or password");
            return;
        }
        callback.onSuccess();
        for (EMConnectionListener listener : told) {
            listener.onConnected();
        }
    }

    public synchronized void logout() {
        currentUser = null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized boolean isConnected() {
        return currentUser != null;
    }

    // ---- conversations of the logged-in user ----

    /** The logged-in user's conversations by the other side's name (the live table). */
    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        return table(currentUser);
    }

    /** The conversation with a user or a group (a group id names a group), made when missing. */
    public synchronized EMConversation getConversation(String username) {
        return conversation(currentUser, username, EMGroupManager.getInstance().find(username) != null
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat);
    }

    public synchronized boolean deleteConversation(String username) {
        return table(currentUser).remove(username) != null;
    }

    public synchronized boolean deleteConversation(String username, boolean isGroup, boolean deleteMessages) {
        EMConversation conversation = table(currentUser).remove(username);
        if (conversation != null && deleteMessages) {
            conversation.clear();
        }
        return conversation != null;
    }

    /** Unread received messages over all the logged-in user's conversations. */
    public synchronized int getUnreadMsgsCount() {
        int unread = 0;
        for (EMConversation conversation : table(currentUser).values()) {
            unread += conversation.getUnreadMsgCount();
        }
        return unread;
    }

    // ---- sending ----

    /**
     * Sends as the logged-in user: to a user (kept in both users' conversations), to a group (kept
     * in every member's group conversation) or to a chat room (handed to the members' listeners).
     */
    public void sendMessage(EMMessage message) throws EaseMobException {
        List<String> receivers = new ArrayList<String>();
        synchronized (this) {
            if (currentUser == null) {
                message.status = EMMessage.Status.FAIL;
                throw new EaseMobException(ERROR_NOT_LOGGED_IN, "未登录");
            }
            message.setFrom(currentUser);
            message.direct = EMMessage.Direct.SEND;
            String to = message.getTo();
            if (message.getChatType() == EMMessage.ChatType.ChatRoom) {
                EMChatRoom room = rooms.get(to);
                if (room == null || !room.isMember(currentUser)) {
                    message.status = EMMessage.Status.FAIL;
                    throw new EaseMobException(ERROR_NO_SUCH_TARGET, "不在聊天室中");
                }
                receivers.addAll(room.getMembers());
            } else if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                EMGroup group = EMGroupManager.getInstance().find(to);
                if (group == null || !group.isMember(currentUser)) {
                    message.status = EMMessage.Status.FAIL;
                    throw new EaseMobException(ERROR_NO_SUCH_TARGET, "群组不存在");
                }
                keep(currentUser, to, EMConversation.EMConversationType.GroupChat, message);
                receivers.addAll(group.getMembers());
            } else {
                if (to == null || to.isEmpty()) {
                    message.status = EMMessage.Status.FAIL;
                    throw new EaseMobException(ERROR_NO_SUCH_TARGET, "没有接收方");
                }
                keep(currentUser, to, EMConversation.EMConversationType.Chat, message);
                receivers.add(to);
            }
            receivers.remove(currentUser);
            message.status = EMMessage.Status.SUCCESS;
        }
        for (String receiver : receivers) {
            EMMessage copy = message.receivedCopy();
            synchronized (this) {
                if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                    keep(receiver, message.getTo(), EMConversation.EMConversationType.GroupChat, copy);
                } else if (message.getChatType() == EMMessage.ChatType.Chat) {
                    keep(receiver, message.getFrom(), EMConversation.EMConversationType.Chat, copy);
                }
            }
            notify(receiver, new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, copy));
        }
    }

    /** Sends, then tells the callback. */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        try {
            sendMessage(message);
        } catch (EaseMobException e) {
            if (callback != null) {
                callback.onError(e.getErrorCode(), e.getMessage());
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    // ---- chat rooms ----

    /** A new chat room owned by the logged-in user, who is its first member (stands in for the server's room creation). */
    public EMChatRoom createChatRoom(String name, String description, int maxUsers) throws EaseMobException {
        return createChatRoom(UUID.randomUUID().toString().replace("-", ""), name, description, maxUsers);
    }

    /** The same under a given room id; fails when a room has that id. */
    public EMChatRoom createChatRoom(String roomId, String name, String description, int maxUsers) throws EaseMobException {
        synchronized (this) {
            if (currentUser == null) {
                throw new EaseMobException(ERROR_NOT_LOGGED_IN, "未登录");
            }
            if (roomId == null || roomId.isEmpty() || rooms.containsKey(roomId)) {
                throw new EaseMobException(ERROR_NO_SUCH_TARGET, "聊天室已存在");
            }
            EMChatRoom room = new EMChatRoom(roomId, name, currentUser, maxUsers);
            room.join(currentUser);
            rooms.put(room.getId(), room);
            return room;
        }
    }

    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        EMChatRoom room;
        int error = 0;
        synchronized (this) {
            room = rooms.get(roomId);
            if (currentUser == null) {
                error = ERROR_NOT_LOGGED_IN;
            } else if (room == null) {
                error = ERROR_NO_SUCH_TARGET;
            } else if (!room.join(currentUser)) {
                error = ERROR_CHATROOM_FULL;
            }
        }
        if (error != 0) {
            callback.onError(error, error == ERROR_CHATROOM_FULL ? "聊天室已满" : "聊天室不存在");
        } else {
            callback.onSuccess(room);
        }
    }

    public synchronized void leaveChatRoom(String roomId) {
        EMChatRoom room = rooms.get(roomId);
        if (room != null && currentUser != null) {
            room.leave(currentUser);
        }
    }

    /** The chat room, or null. */
    public synchronized EMChatRoom getChatRoom(String roomId) {
        return roomId == null ? null : rooms.get(roomId);
    }

    // ---- listeners ----

    public void registerEventListener(EMEventListener listener) {
        registerEventListener(listener, EMNotifierEvent.Event.values());
    }

    /** Listens, for the logged-in user, to the given events; a second registration replaces the first. */
    public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        unregisterEventListener(listener);
        listeners.add(new Registration(currentUser, listener, EnumSet.copyOf(Arrays.asList(events))));
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i).listener == listener) {
                listeners.remove(i);
            }
        }
    }

    public synchronized void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public synchronized void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    // ---- store ----

    private Hashtable<String, EMConversation> table(String user) {
        if (user == null) {
            return new Hashtable<String, EMConversation>();
        }
        Hashtable<String, EMConversation> table = conversations.get(user);
        if (table == null) {
            table = new Hashtable<String, EMConversation>();
            conversations.put(user, table);
        }
        return table;
    }

    private EMConversation conversation(String user, String other, EMConversation.EMConversationType type) {
        Hashtable<String, EMConversation> table = table(user);
        EMConversation conversation = table.get(other);
        if (conversation == null) {
            conversation = new EMConversation(other, type);
            if (user != null) {
                table.put(other, conversation);
            }
        }
        return conversation;
    }

    private void keep(String user, String other, EMConversation.EMConversationType type, EMMessage message) {
        conversation(user, other, type).addMessage(message);
    }

    private void notify(String user, EMNotifierEvent event) {
        List<EMEventListener> told = new ArrayList<EMEventListener>();
        synchronized (this) {
            for (Registration registration : listeners) {
                if (user.equals(registration.user) && registration.events.contains(event.getEvent())) {
                    told.add(registration.listener);
                }
            }
        }
        for (EMEventListener listener : told) {
            listener.onEvent(event);
        }
    }
}
