/*
 * Stand-in for EaseUI 2.x (Easemob's UI kit, not served): the chat screen's fragment: the title
 * bar, the messages of one conversation (a user or a group) and a text input. Arguments: "chatType"
 * (1 single, 2 group), "userId" (the user or group id), "isLive" (inside a live room: back closes
 * the chat panel with the "remove_chat_fragment" broadcast instead of the screen).
 */
package com.easemob.easeui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.R;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends EaseBaseFragment implements EMEventListener {
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    /** The broadcast that closes the chat panel of a live room. */
    public static final String ACTION_REMOVE_CHAT_FRAGMENT = "remove_chat_fragment";

    /** What the host does on the screen's events. */
    public interface EaseChatFragmentListener {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        /**
         * Never called in this stub, which has no extend menu; EaseUI's chat fragment calls it
         * when one of its extend menu items (such as picture or location) is tapped.
         */
        boolean onExtendMenuItemClick(int itemId, View view);

        /**
         * Never called in this stub; EaseUI's chat fragment asks the listener for this provider
         * when it sets up its message list, so that the host can supply custom rows.
         */
        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    protected int chatType = CHATTYPE_SINGLE;
    protected String toChatUsername;
    protected boolean isLive;
    protected EMConversation conversation;
    protected EaseChatFragmentListener chatFragmentListener;

    protected TextView titleView;
    protected TextView rightView;
    protected ListView listView;
    protected EditText inputView;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private final MessageAdapter adapter = new MessageAdapter();

    public void setChatFragmentListener(EaseChatFragmentListener chatFragmentListener) {
        this.chatFragmentListener = chatFragmentListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        chatType = args.getInt("chatType", CHATTYPE_SINGLE);
        if (toChatUsername == null) {
            toChatUsername = args.getString("userId");
        }
        isLive = args.getBoolean("isLive", false);
    }

    @Override
    protected void initView() {
        titleView = (TextView) getView().findViewById(R.id.ease_title);
        rightView = (TextView) getView().findViewById(R.id.ease_title_right);
        listView = (ListView) getView().findViewById(R.id.message_list);
        inputView = (EditText) getView().findViewById(R.id.et_sendmessage);
    }

    @Override
    protected void setUpView() {
        listView.setAdapter(adapter);
        getView().findViewById(R.id.ease_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLive) {
                    getActivity().sendBroadcast(new Intent(ACTION_REMOVE_CHAT_FRAGMENT));
                } else {
                    getActivity().finish();
                }
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatFragmentListener != null) {
                    chatFragmentListener.onEnterToChatDetails();
                }
            }
        });
        getView().findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputView.getText().toString().trim();
                if (!text.isEmpty()) {
                    sendTextMessage(text);
                    inputView.setText("");
                }
            }
        });
        loadConversation();
    }

    /** Switches the screen to the conversation with another user. */
    public void setDestId(String destId) {
        toChatUsername = destId;
        if (getView() != null) {
            loadConversation();
        }
    }

    public String getDestId() {
        return toChatUsername;
    }

    protected void loadConversation() {
        conversation = toChatUsername == null ? null : EMChatManager.getInstance().getConversation(toChatUsername);
        if (chatType == CHATTYPE_GROUP) {
            EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
            titleView.setText(group == null ? toChatUsername : group.getGroupName());
            rightView.setText("群聊信息");
            rightView.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(nick(toChatUsername));
            rightView.setText("TA的直播");
            rightView.setVisibility(isLive ? View.VISIBLE : View.GONE);
        }
        refresh();
    }

    /** Shows the conversation's messages and marks them read. */
    public void refresh() {
        messages.clear();
        if (conversation != null) {
            // Adds every message the conversation holds in one go, whereas EaseUI's fragment loads
            // a conversation's history from the local database in pages as the user scrolls up.
            messages.addAll(conversation.getAllMessages());
            conversation.resetUnreadMsgCount();
        }
        adapter.notifyDataSetChanged();
        if (listView != null && !messages.isEmpty()) {
            listView.setSelection(messages.size() - 1);
        }
    }

    public void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    /** Sends a message into this conversation (to its user or group) and shows it. */
    public void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        if (message.getTo() == null || message.getTo().isEmpty()) {
            message.setReceipt(toChatUsername);
        }
        message.setChatType(chatType == CHATTYPE_GROUP ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
        if (chatFragmentListener != null) {
            chatFragmentListener.onSetMessageAttributes(message);
        }
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, final String error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "发送失败：" + error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        if (getView() != null) {
            if (conversation == null) {
                loadConversation();
            } else {
                refresh();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage});
        EaseUI.getInstance().pushActivity(getActivity());
        if (getView() != null) {
            refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EMChatManager.getInstance().unregisterEventListener(this);
        EaseUI.getInstance().popActivity(getActivity());
    }

    /** A message of this conversation arrived: shows it. */
    @Override
    public void onEvent(EMNotifierEvent event) {
        if (event.getEvent() != EMNotifierEvent.Event.EventNewMessage || !(event.getData() instanceof EMMessage)) {
            return;
        }
        EMMessage message = (EMMessage) event.getData();
        String other = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
        if (other != null && other.equals(toChatUsername) && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getView() != null) {
                        refresh();
                    }
                }
            });
        }
    }

    private static String nick(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        EaseUser user = provider == null || username == null ? null : provider.getUser(username);
        return user == null ? (username == null ? "" : username) : user.getNick();
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getActivity()).inflate(R.layout.ease_row_message, parent, false);
            final EMMessage message = getItem(position);
            boolean mine = message.direct == EMMessage.Direct.SEND;
            ((LinearLayout) view).setGravity(mine ? android.view.Gravity.RIGHT : android.view.Gravity.LEFT);
            TextView user = (TextView) view.findViewById(R.id.tv_userid);
            TextView content = (TextView) view.findViewById(R.id.tv_chatcontent);
            user.setText(nick(message.getFrom()));
            // Only text bodies are rendered, and any other kind shows the placeholder, whereas
            // EaseUI has its own chat rows for image, voice, video, file and location messages.
            content.setText(message.getBody() instanceof TextMessageBody
                    ? ((TextMessageBody) message.getBody()).getMessage() : "[消息]");
            user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatFragmentListener != null) {
                        chatFragmentListener.onAvatarClick(message.getFrom());
                    }
                }
            });
            user.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (chatFragmentListener != null) {
                        chatFragmentListener.onAvatarLongClick(message.getFrom());
                    }
                    return true;
                }
            });
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatFragmentListener != null) {
                        chatFragmentListener.onMessageBubbleClick(message);
                    }
                }
            });
            content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (chatFragmentListener != null) {
                        chatFragmentListener.onMessageBubbleLongClick(message);
                    }
                    return true;
                }
            });
            return view;
        }
    }
}
