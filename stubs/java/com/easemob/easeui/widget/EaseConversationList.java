/* Stand-in for EaseUI 2.x (Easemob's UI kit, not served): the list of conversations: name, last message, unread count. */
package com.easemob.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.R;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EaseConversationList extends ListView {
    private List<EMConversation> conversations = new ArrayList<EMConversation>();
    private final ConversationAdapter adapter = new ConversationAdapter();

    public EaseConversationList(Context context) {
        super(context);
    }

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows this list (the caller keeps refilling the same list and calls refresh). */
    public void init(List<EMConversation> conversationList) {
        conversations = conversationList;
        setAdapter(adapter);
    }

    public EMConversation getItem(int position) {
        return conversations.get(position);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /** The nick the app's profile provider gives, else the group's name, else the name itself. */
    static String displayName(EMConversation conversation) {
        String name = conversation.getUserName();
        if (conversation.isGroup()) {
            EMGroup group = EMGroupManager.getInstance().getGroup(name);
            return group == null ? name : group.getGroupName();
        }
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        EaseUser user = provider == null ? null : provider.getUser(name);
        return user == null ? name : user.getNick();
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.ease_row_chat_history, parent, false);
            EMConversation conversation = getItem(position);
            ((TextView) view.findViewById(R.id.name)).setText(displayName(conversation));
            EMMessage last = conversation.getLastMessage();
            TextView message = (TextView) view.findViewById(R.id.message);
            TextView time = (TextView) view.findViewById(R.id.time);
            if (last == null) {
                message.setText("");
                time.setText("");
            } else {
                message.setText(last.getBody() instanceof TextMessageBody
                        ? ((TextMessageBody) last.getBody()).getMessage() : "[消息]");
                // Shows only the hour and minute, even for old messages, whereas EaseUI's
                // conversation list formats the time through the SDK's date utilities, which also
                // show the date of older messages.
                time.setText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(last.getMsgTime())));
            }
            TextView unread = (TextView) view.findViewById(R.id.unread_msg_number);
            int count = conversation.getUnreadMsgCount();
            unread.setText(String.valueOf(count));
            unread.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
            return view;
        }
    }
}
