/*
 * Keeps a live room's chat messages in arrival order and draws each one with the row view for its
 * class. KINDS fixes both which classes are accepted and the view type number of each.
 * getItemViewType, getViewTypeCount and the branches in getView must therefore stay in step with
 * its order. setListener and setMessageListener write the same field.
 */
package com.evrinor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evrinor.message.BaseMsgView;
import com.evrinor.message.GiftMessage;
import com.evrinor.message.GiftMsgView;
import com.evrinor.message.InfoMsgView;
import com.evrinor.message.LXMessage;
import com.evrinor.message.LXMsgView;
import com.evrinor.message.LikeMessage;
import com.evrinor.message.LikeMsgView;
import com.evrinor.message.TextMsgView;
import com.evrinor.message.WarningMessage;
import com.evrinor.message.WarningMsgView;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat list of a live room: each message in its kind's row view (text, notice, gift, like,
 * date, warning), oldest first. A tap on a row with a sender tells the listener who sent it.
 */
public class ChatMessageAdapter extends BaseAdapter {

    /** Told of the sender of a tapped message. */
    public interface OnMessageClickListener {
        void onUserClick(UserInfo user);
    }

    /**
     * The index in this list is the view type, so TextMessage is 0 and WarningMessage is 5;
     * getView's branches assume this order.
     */
    private static final List<Class<? extends MessageContent>> KINDS = new ArrayList<Class<? extends MessageContent>>();

    static {
        KINDS.add(TextMessage.class);
        KINDS.add(InformationNotificationMessage.class);
        KINDS.add(GiftMessage.class);
        KINDS.add(LikeMessage.class);
        KINDS.add(LXMessage.class);
        KINDS.add(WarningMessage.class);
    }

    private final List<MessageContent> messages = new ArrayList<MessageContent>();
    private OnMessageClickListener listener;

    /** Adds a message of a kind the list shows; others are left out. */
    public void addMessage(MessageContent message) {
        // Matching is on the exact class, so a subclass of an accepted kind is dropped; without
        // this filter getItemViewType would return -1 for it.
        if (message != null && KINDS.contains(message.getClass())) {
            messages.add(message);
            // Each add redraws the list; the list only grows, since nothing in this class removes
            // messages.
            notifyDataSetChanged();
        }
    }

    public void setListener(OnMessageClickListener listener) {
        this.listener = listener;
    }

    public void setMessageListener(OnMessageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public MessageContent getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Six kinds give six view types, which lets the ListView recycle a row only into a view of
        // the same kind.
        return KINDS.size();
    }

    @Override
    public int getItemViewType(int position) {
        return KINDS.indexOf(messages.get(position).getClass());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MessageContent message = messages.get(position);
        // The cast holds because a convertView passed in was made by this method for the same view
        // type.
        BaseMsgView view = (BaseMsgView) convertView;
        if (view == null) {
            int type = getItemViewType(position);
            // Type 5 falls to the last branch, and no other value reaches here because addMessage
            // admits only listed classes.
            if (type == 0) {
                view = new TextMsgView(parent.getContext());
            } else if (type == 1) {
                view = new InfoMsgView(parent.getContext());
            } else if (type == 2) {
                view = new GiftMsgView(parent.getContext());
            } else if (type == 3) {
                view = new LikeMsgView(parent.getContext());
            } else if (type == 4) {
                view = new LXMsgView(parent.getContext());
            } else {
                view = new WarningMsgView(parent.getContext());
            }
        }
        // Content is set on every call, including for recycled views, so a reused row never keeps
        // its previous message.
        view.setContent(message);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Messages with no UserInfo attached ignore the tap.
                if (listener != null && message.getUserInfo() != null) {
                    listener.onUserClick(message.getUserInfo());
                }
            }
        });
        return view;
    }
}
