/*
 * Lists the members of the chat room whose id ChatHelper.getRoomId returns, leaving out the given
 * owner and the signed-in user. Tapping a member closes the popup and sends the
 * "add_chat_fragment" broadcast with that member's id as "targetId", for whichever receiver
 * handles it. Members are read once, in the constructor, so people who join or leave while the
 * popup is open are not reflected.
 */
package com.evrinor.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.evrinor.hxhelper.ChatHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The people in the broadcast's chat room other than its owner; a tap opens the private chat with
 * one of them (the broadcast "add_chat_fragment").
 */
public class ChatUserPop extends PopupWindow {

    private final List<String> users = new ArrayList<String>();

    public ChatUserPop(final Context context, View anchor, String ownerId) {
        super(context);
        View view = LayoutInflater.from(context).inflate(com.evrinor.R.layout.list_popu_window, null);
        // A tap on the root outside the list closes the popup; the list rows take their own taps.
        view.findViewById(com.evrinor.R.id.list_popu_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        EMChatRoom room = EMChatManager.getInstance().getChatRoom(ChatHelper.getRoomId());
        // When the chat manager has no such room, the list stays empty.
        if (room != null) {
            for (String member : room.getMembers()) {
                // Both the owner and the viewer are skipped, so neither can open a private chat
                // from this list.
                if (!member.equals(ownerId) && !member.equals(EMChatManager.getInstance().getCurrentUser())) {
                    users.add(member);
                }
            }
        }
        ListView list = (ListView) view.findViewById(com.evrinor.R.id.list_popu_list);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, users));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                dismiss();
                // The adapter was built on users, so a row's position is also its index there.
                context.sendBroadcast(new Intent("add_chat_fragment").putExtra("targetId", users.get(position)));
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show(View anchor) {
        // Fills the screen from the bottom of the anchor's window, because width and height are
        // MATCH_PARENT.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
