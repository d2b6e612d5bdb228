package com.evrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.ui.EaseChatFragment;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.evrinor.R;
import com.evrinor.base.BaseActivity;

/**
 * The chat screen: one conversation over EaseChatFragment, with a user or in a group. Extras:
 * "userId" (the user, or a group's id), "chatType" ({@link #CHATTYPE_SINGLE}, the default, or
 * {@link #CHATTYPE_GROUP}), "groupId" (a group's id; it comes before "userId"), "eatId" (the date
 * whose group chat this is, kept in {@link #eatId} for GroupDetailActivity) and "message" (a text
 * sent once when the screen opens). A group's title bar opens GroupDetailActivity; the screen closes
 * once its user is no longer in the group.
 */
public class ChatActivity extends BaseActivity {

    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;

    /** The date whose group chat was opened last; GroupDetailActivity reports leaving its group. */
    public static String eatId;

    EaseChatFragment chatFragment;
    String toChatUsername;
    int chatType;
    private boolean wasGroupMember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        chatType = extras.getInt("chatType", CHATTYPE_SINGLE);
        String groupId = extras.getString("groupId");
        toChatUsername = chatType == CHATTYPE_GROUP && groupId != null ? groupId : extras.getString("userId");
        if (extras.containsKey("eatId")) {
            eatId = extras.getString("eatId");
        }
        wasGroupMember = chatType == CHATTYPE_GROUP && EMGroupManager.getInstance().getGroup(toChatUsername) != null;

        extras.putInt("chatType", chatType);
        extras.putString("userId", toChatUsername);
        chatFragment = new EaseChatFragment();
        chatFragment.setArguments(extras);
        chatFragment.setChatFragmentListener(new EaseChatFragment.EaseChatFragmentListener() {
            @Override
            public void onSetMessageAttributes(EMMessage message) {
            }

            @Override
            public void onEnterToChatDetails() {
                if (chatType == CHATTYPE_GROUP) {
                    Intent intent = new Intent(ChatActivity.this, GroupDetailActivity.class);
                    intent.putExtra("userId", toChatUsername);
                    startActivity(intent);
                }
            }

            @Override
            public void onAvatarClick(String username) {
            }

            @Override
            public void onAvatarLongClick(String username) {
            }

            @Override
            public boolean onMessageBubbleClick(EMMessage message) {
                return false;
            }

            @Override
            public void onMessageBubbleLongClick(EMMessage message) {
            }

            @Override
            public boolean onExtendMenuItemClick(int itemId, View view) {
                return false;
            }

            @Override
            public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
                return null;
            }
        });
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        getSupportFragmentManager().executePendingTransactions();

        String message = extras.getString("message");
        if (savedInstanceState == null && message != null && !message.isEmpty()) {
            chatFragment.sendTextMessage(message);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from GroupDetailActivity after leaving or dissolving the group.
        if (wasGroupMember && EMGroupManager.getInstance().getGroup(toChatUsername) == null) {
            finish();
        }
    }
}
