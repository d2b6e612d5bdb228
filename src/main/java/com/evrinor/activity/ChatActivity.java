package com.evrinor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.evrinor.R;
import com.evrinor.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A chat: with one user ("userId", chatType CHATTYPE_SINGLE) or in a group ("groupId", or
 * "userId" holding the group, chatType CHATTYPE_GROUP), text messages kept in this process's
 * conversations. A date's group chat names the date ("eatId"), which the group's details read.
 */
public class ChatActivity extends BaseActivity {
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    /** The date whose group chat is open. */
    public static String eatId;

    /** Conversation key -> "sender: text" lines. */
    static final Map<String, List<String>> conversations = new HashMap<String, List<String>>();

    private String key;
    private String me;
    private final List<String> lines = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_lx);
        int chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
        String groupId = getIntent().getStringExtra("groupId");
        String peer = groupId != null ? groupId : getIntent().getStringExtra("userId");
        if (getIntent().getStringExtra("eatId") != null) {
            eatId = getIntent().getStringExtra("eatId");
        }
        me = EMChatManager.getInstance().getCurrentUser();
        if (me == null) {
            me = keepDataLocal.getData("loginId");
        }
        key = chatType == CHATTYPE_GROUP || groupId != null ? "group:" + peer
                : me.compareTo(String.valueOf(peer)) < 0 ? me + "|" + peer : peer + "|" + me;
        setTitle(true, chatType == CHATTYPE_GROUP || groupId != null ? "群聊" : String.valueOf(peer), 0);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines);
        ((ListView) findViewById(R.id.lv_chat_messages)).setAdapter(adapter);
        input = (EditText) findViewById(R.id.et_chat_input);
        findViewById(R.id.bt_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        refresh();
    }

    private void send() {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        synchronized (conversations) {
            List<String> conversation = conversations.get(key);
            if (conversation == null) {
                conversations.put(key, conversation = new ArrayList<String>());
            }
            conversation.add(me + ": " + text);
        }
        input.setText("");
        refresh();
    }

    private void refresh() {
        lines.clear();
        synchronized (conversations) {
            List<String> conversation = conversations.get(key);
            if (conversation != null) {
                lines.addAll(conversation);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
