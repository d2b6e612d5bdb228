package com.evrinor.hxhelper;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.evrinor.base.BaseActivity;
import com.evrinor.message.DanmuMessage;
import com.evrinor.message.GiftMessage;
import com.evrinor.message.LXMessage;
import com.evrinor.message.LikeMessage;
import com.evrinor.message.WarningMessage;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The live rooms' chat: creates, joins and leaves a room's Easemob chat room, and carries the
 * room's messages (the Rong message kinds: text, notices, commands, gifts, likes, dates, barrage)
 * over it as text messages that name their kind. A room screen registers a Handler; messages of
 * others reach it as {@link #MSG_ARRIVED}, its own sent ones as {@link #MSG_SENT}, with the
 * MessageContent as obj. A session belongs to the chat user logged in when it was opened.
 */
public class ChatHelper {

    public static final int MSG_ARRIVED = 0;
    public static final int MSG_SENT = 1;
    public static final int MSG_SEND_ERROR = -1;

    /** The message attribute that names a message's kind (its MessageTag). */
    static final String KIND = "rc_kind";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final List<Class<? extends MessageContent>> KINDS = Arrays.<Class<? extends MessageContent>>asList(
            TextMessage.class, InformationNotificationMessage.class, CommandMessage.class, GiftMessage.class,
            LikeMessage.class, LXMessage.class, DanmuMessage.class, WarningMessage.class);

    /** Told whether joining worked. */
    public interface JoinCallback {
        void onResult(boolean success);
    }

    /** Told of entering and leaving a room; the exception is null when it worked. */
    public interface ChatRoomListener {
        void onEnterChatRoom(Throwable exception, EMChatRoom room);

        void onExitChatRoom(Throwable exception, EMChatRoom room);
    }

    /** Told of the room a host created. */
    public interface RoomCallback {
        void onSuccess(String roomId);

        void onError(int code, String message);
    }

    /** Told once the room is left. */
    public interface QuitCallback {
        void onQuit();
    }

    /**
     * A QuitCallback of a room screen that names the screen's Handler: when another screen has
     * registered its Handler since (a room opened from this one), leaving keeps that screen's.
     */
    public interface ScreenCallback extends QuitCallback {
        Handler getHandler();
    }

    /** One chat user's room and screen. */
    private static final class Session implements EMEventListener {
        String roomId;
        Handler handler;

        @Override
        public void onEvent(EMNotifierEvent event) {
            if (event.getEvent() != EMNotifierEvent.Event.EventNewMessage || !(event.getData() instanceof EMMessage)) {
                return;
            }
            EMMessage message = (EMMessage) event.getData();
            Handler target;
            synchronized (ChatHelper.class) {
                target = handler;
                if (message.getChatType() != EMMessage.ChatType.ChatRoom || roomId == null || !roomId.equals(message.getTo())) {
                    return;
                }
            }
            MessageContent content = decode(message);
            if (content != null && target != null) {
                target.obtainMessage(MSG_ARRIVED, content).sendToTarget();
            }
        }
    }

    private static final Map<String, Session> sessions = new HashMap<String, Session>();

    private ChatHelper() {
    }

    private static synchronized Session session() {
        String user = EMChatManager.getInstance().getCurrentUser();
        String key = user == null ? "" : user;
        Session session = sessions.get(key);
        if (session == null) {
            session = new Session();
            sessions.put(key, session);
            EMChatManager.getInstance().registerEventListener(session, new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage});
        }
        return session;
    }

    /** The screen that shows the room's messages. */
    public static void registerHandler(Handler handler) {
        Session session = session();
        synchronized (ChatHelper.class) {
            session.handler = handler;
        }
    }

    public static void setHandler(Handler handler) {
        registerHandler(handler);
    }

    /** The logged-in user as a message's sender: loginId, nick and head. */
    public static UserInfo getUserInfo() {
        String loginId = EMChatManager.getInstance().getCurrentUser();
        String nick = null;
        String head = null;
        if (BaseActivity.keepDataLocal != null) {
            nick = BaseActivity.keepDataLocal.getData("nick");
            head = BaseActivity.keepDataLocal.getData("head");
        }
        return new UserInfo(loginId, TextUtils.isEmpty(nick) ? loginId : nick, TextUtils.isEmpty(head) ? null : Uri.parse(head));
    }

    /** The room of the logged-in user, or null. */
    public static synchronized String getRoomId() {
        return session().roomId;
    }

    /** A host opens a new chat room for a broadcast. */
    public static void createRoom(String roomName, int maxUsers, RoomCallback callback) {
        try {
            EMChatRoom room = EMChatManager.getInstance().createChatRoom(roomName, roomName, maxUsers);
            Session session = session();
            synchronized (ChatHelper.class) {
                session.roomId = room.getId();
            }
            callback.onSuccess(room.getId());
        } catch (Exception e) {
            callback.onError(-1, e.getMessage());
        }
    }

    public static void joinChatRoom(String roomId, JoinCallback callback) {
        joinChatRoom(roomId, -1, callback);
    }

    /** Joins the room (defMessageCount: how many earlier messages to fetch; -1 none). */
    public static void joinChatRoom(final String roomId, int defMessageCount, final JoinCallback callback) {
        enterChatRoom(roomId, defMessageCount, new ChatRoomListener() {
            @Override
            public void onEnterChatRoom(Throwable exception, EMChatRoom room) {
                if (callback != null) {
                    callback.onResult(exception == null);
                }
            }

            @Override
            public void onExitChatRoom(Throwable exception, EMChatRoom room) {
            }
        });
    }

    /**
     * Joins the room; a room id that no room has yet opens that room (the live rooms' ids are made
     * by the app, and the first to join opens the room, as the live chat service does).
     */
    public static void enterChatRoom(final String roomId, int defMessageCount, final ChatRoomListener listener) {
        final Session session = session();
        if (roomId != null && !roomId.isEmpty() && EMChatManager.getInstance().getChatRoom(roomId) == null) {
            try {
                EMChatManager.getInstance().createChatRoom(roomId, roomId, roomId, -1);
            } catch (Exception alreadyThereOrNotLoggedIn) {
                // joining below reports it
            }
        }
        EMChatManager.getInstance().joinChatRoom(roomId, new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom room) {
                synchronized (ChatHelper.class) {
                    session.roomId = roomId;
                }
                listener.onEnterChatRoom(null, room);
            }

            @Override
            public void onError(int error, String errorMsg) {
                listener.onEnterChatRoom(new Exception(errorMsg), null);
            }
        });
    }

    /** Leaves the room and stops handing its messages to the screen, then tells the callback. */
    public static void quitChatRoom(QuitCallback callback) {
        Session session = session();
        String roomId;
        synchronized (ChatHelper.class) {
            boolean replaced = callback instanceof ScreenCallback && session.handler != null
                    && session.handler != ((ScreenCallback) callback).getHandler();
            roomId = replaced ? null : session.roomId;
            if (!replaced) {
                session.roomId = null;
                session.handler = null;
            }
        }
        if (roomId != null) {
            EMChatManager.getInstance().leaveChatRoom(roomId);
        }
        if (callback != null) {
            callback.onQuit();
        }
    }

    /** The room screen closes: same as {@link #quitChatRoom}. */
    public static void setCallback(QuitCallback callback) {
        quitChatRoom(callback);
    }

    /** Sends to the room as the logged-in user (its sender set when missing); the screen gets it back as MSG_SENT. */
    public static void sendMessage(final MessageContent content) {
        final Session session = session();
        final String roomId;
        final Handler handler;
        synchronized (ChatHelper.class) {
            roomId = session.roomId;
            handler = session.handler;
        }
        if (content.getUserInfo() == null) {
            content.setUserInfo(getUserInfo());
        }
        if (roomId == null) {
            if (handler != null) {
                handler.obtainMessage(MSG_SEND_ERROR, content).sendToTarget();
            }
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(new String(content.encode(), UTF8), roomId);
        message.setChatType(EMMessage.ChatType.ChatRoom);
        message.setAttribute(KIND, kindOf(content.getClass()));
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                if (handler != null) {
                    handler.obtainMessage(MSG_SENT, content).sendToTarget();
                }
            }

            @Override
            public void onError(int code, String error) {
                if (handler != null) {
                    handler.obtainMessage(MSG_SEND_ERROR, content).sendToTarget();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private static String kindOf(Class<?> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        return tag == null ? type.getName() : tag.value();
    }

    /** The room message as its kind, or null when the kind is unknown. */
    static MessageContent decode(EMMessage message) {
        String kind = message.getStringAttribute(KIND, null);
        if (kind == null || !(message.getBody() instanceof TextMessageBody)) {
            return null;
        }
        byte[] data = ((TextMessageBody) message.getBody()).getMessage().getBytes(UTF8);
        for (Class<? extends MessageContent> type : KINDS) {
            if (kind.equals(kindOf(type))) {
                try {
                    return type.getConstructor(byte[].class).newInstance(data);
                } catch (ReflectiveOperationException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
