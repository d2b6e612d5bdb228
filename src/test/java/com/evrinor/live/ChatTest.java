/*
 * Exercises one-to-one and group chat under Robolectric with an in-memory IM manager for each
 * test, switching the logged-in user on one device to play each side. Text typed into ChatActivity
 * is checked by reopening the chat as the other user and reading EMMessage items from the message
 * list adapter. The group tests create a group through EMGroupManager, open its chat with a group
 * intent and reach GroupDetailActivity from the title bar. From there they rename the group
 * through UpdateGroupNameActivity's result or leave it through a confirm popup. Results are
 * checked both on screen and in the server's group state.
 */
package com.evrinor.live;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.evrinor.R;
import com.evrinor.activity.ChatActivity;
import com.evrinor.activity.DetailsActivity;
import com.evrinor.activity.MainActivity;
import com.evrinor.activity.GroupDetailActivity;
import com.evrinor.activity.UpdateGroupNameActivity;
import com.evrinor.data.KeepData;
import com.evrinor.server.FindMethods;
import com.evrinor.server.LiveMethods;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 1:1 chat between two users who log in on the login screen, a group renamed, leaving a group. */
public class ChatTest extends LiveAppTest {

    /**
     * setup runs create, start and resume, so the activity is ready to use; returning the
     * controller lets a test drive further lifecycle steps.
     */
    private static ActivityController<ChatActivity> openChat(Intent intent) {
        return Robolectric.buildActivity(ChatActivity.class, intent).setup();
    }

    private static Intent chatWith(String userId) {
        // As DetailsActivity / SquDetailsActivity open it.
        return new Intent(app(), ChatActivity.class).putExtra("userId", userId);
    }

    /**
     * chatType 2 opens a group chat, where userId carries the group id and eatId ends up in a
     * static field of ChatActivity.
     */
    private static Intent groupChat(String groupId, String eatId) {
        // As MyReleaseKtvDetailActivity.openGroupChat opens it.
        return new Intent(app(), ChatActivity.class).putExtra("chatType", 2).putExtra("userId", groupId).putExtra("eatId", eatId);
    }

    /**
     * The item at that position must be a text message; any other body type fails the cast.
     */
    private static String text(ListView list, int position) {
        EMMessage message = (EMMessage) list.getAdapter().getItem(position);
        return ((TextMessageBody) message.getBody()).getMessage();
    }

    /**
     * The title bar's right button opens group details; the detail screen is built from that
     * intent and awaited until its layout is visible, which follows its data loading.
     */
    private static GroupDetailActivity openGroupDetail(ChatActivity chat) throws Exception {
        chat.findViewById(R.id.ease_title_right).performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), next.getComponent().getClassName());
        final GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, next).setup().get();
        waitFor(() -> detail.findViewById(R.id.ll_layout).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void userAWritesToUserBFromBsProfileAndBAnswers() throws Exception {
        String a = register("13900000001", "阿明");
        Map<String, String> companion = new HashMap<>();
        companion.put("isuu", "Y");
        companion.put("sex", "woman");
        companion.put("wd", "22.54");
        companion.put("jd", "113.93");
        String b = register("13900000002", "小红");
        server.store.update(server.store.find(b), companion);
        FindMethods.of(server).addPost(b, "周末爬山", Arrays.asList(server.url() + "/files/hill"));   // 附近 lists people with photos
        KeepData.getInstance(app()).setData(companion).commit();   // A stands there too
        // A gets 1000 credits first so the 100 paid to B below is covered.
        LiveMethods.of(server).credit(a, 1000);
        LivePagesTest.pay(a, b, 100);   // a tip opens the chat

        // A logs in, then 发现 → 附近 → B's profile → 聊天, and writes.
        logInOnTheLoginScreen("13900000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_find).performClick();
        waitFor(() -> main.findViewById(R.id.find_squ_btn) != null);
        main.findViewById(R.id.find_squ_btn).performClick();
        ListView near = (ListView) main.findViewById(R.id.viewPager).findViewById(android.R.id.list);
        waitFor(() -> near.getAdapter() != null && near.getAdapter().getCount() > 0
                && ((TextView) near.getAdapter().getView(0, null, near).findViewById(R.id.item_find_name)) != null);
        near.getAdapter().getView(0, null, near).performClick();
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Intent[] chat = new Intent[1];
        // The chat button is pressed on every poll: until the tip check passes it shows a popup,
        // and once it passes the press starts ChatActivity, whose intent is captured.
        waitFor(() -> {
            details.findViewById(R.id.details_chat).performClick();   // the popup until the tip is checked
            return (chat[0] = shadowOf(details).getNextStartedActivity()) != null;
        });
        ChatActivity chatOfA = openChat(chat[0]).get();
        ((EditText) chatOfA.findViewById(R.id.et_sendmessage)).setText("晚上一起吃饭吗");
        chatOfA.findViewById(R.id.btn_send).performClick();
        // The input is cleared after sending.
        assertEquals("", ((EditText) chatOfA.findViewById(R.id.et_sendmessage)).getText().toString());

        // B, on their device, logs in and opens the chat with A: A's message is there; B answers.
        logInOnTheLoginScreen("13900000002");
        // One unread message from A is counted before B opens the chat and none after, so opening
        // the chat marks the conversation read.
        assertEquals(1, EMChatManager.getInstance().getConversation(a).getUnreadMsgCount());
        ChatActivity chatOfB = openChat(chatWith(a)).get();
        ListView listOfB = (ListView) chatOfB.findViewById(R.id.message_list);
        assertEquals(1, listOfB.getAdapter().getCount());
        assertEquals("晚上一起吃饭吗", text(listOfB, 0));
        assertEquals(0, EMChatManager.getInstance().getConversation(a).getUnreadMsgCount());
        ((EditText) chatOfB.findViewById(R.id.et_sendmessage)).setText("好呀");
        chatOfB.findViewById(R.id.btn_send).performClick();

        logInOnTheLoginScreen("13900000001");
        // Reopening A's chat with the same intent lists both messages, with B's answer second and
        // sent from B.
        ListView listOfA = (ListView) openChat(chat[0]).get().findViewById(R.id.message_list);
        assertEquals(2, listOfA.getAdapter().getCount());
        assertEquals("好呀", text(listOfA, 1));
        assertEquals(b, ((EMMessage) listOfA.getAdapter().getItem(1)).getFrom());
    }

    @Test
    public void theOwnerRenamesTheGroup() throws Exception {
        String owner = register("13900000011", "群主");
        String b = register("13900000012", "小蓝");
        String c = register("13900000013", "小绿");
        logIn(owner);
        EMGroup group = EMGroupManager.getInstance().createPrivateGroup("K歌侣行", "", new String[]{b, c}, true, 200);

        ChatActivity chat = openChat(groupChat(group.getGroupId(), "31")).get();
        assertEquals("K歌侣行", ((TextView) chat.findViewById(R.id.ease_title)).getText().toString());
        // The eatId from the intent is kept in a static field of ChatActivity.
        assertEquals("31", ChatActivity.eatId);
        GroupDetailActivity detail = openGroupDetail(chat);
        GridView members = (GridView) detail.findViewById(R.id.gv_gallery);
        assertEquals(2, members.getAdapter().getCount());   // the owner is left out
        // The exit button reads 解散群聊 for the owner; the leave test sees 退出群聊 for a member.
        assertEquals("解散群聊", ((TextView) detail.findViewById(R.id.tv_exit)).getText().toString());
        assertEquals("K歌侣行", ((TextView) detail.findViewById(R.id.tv_group_name)).getText().toString());

        detail.findViewById(R.id.rl_group_name).performClick();
        // The for-result record keeps the intent that receiveResult uses to route the answer back
        // to the detail screen.
        Intent rename = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(UpdateGroupNameActivity.class.getName(), rename.getComponent().getClassName());
        final UpdateGroupNameActivity update = Robolectric.buildActivity(UpdateGroupNameActivity.class, rename).setup().get();
        EditText name = (EditText) update.findViewById(R.id.et_group_name);
        assertEquals("K歌侣行", name.getText().toString());
        name.setText("周末K歌");
        update.findViewById(R.id.top_right_txt).performClick();
        waitFor(update::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());

        // The update screen's result code and intent are handed back to the detail screen by hand,
        // as the two activities were built separately.
        shadowOf(detail).receiveResult(rename, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
        assertEquals("周末K歌", ((TextView) detail.findViewById(R.id.tv_group_name)).getText().toString());
        // Reading the group from the server shows the rename was sent, not only shown on screen.
        assertEquals("周末K歌", EMGroupManager.getInstance().getGroupFromServer(group.getGroupId()).getGroupName());
    }

    @Test
    public void anEmptyNameIsNotSaved() throws Exception {
        String owner = register("13900000021", "群主");
        logIn(owner);
        EMGroup group = EMGroupManager.getInstance().createPrivateGroup("电影侣行", "", new String[0], true, 200);
        Intent rename = new Intent(app(), UpdateGroupNameActivity.class)
                .putExtra("groupName", "电影侣行").putExtra("groupId", group.getGroupId());
        UpdateGroupNameActivity update = Robolectric.buildActivity(UpdateGroupNameActivity.class, rename).setup().get();
        ((EditText) update.findViewById(R.id.et_group_name)).setText("  ");
        update.findViewById(R.id.top_right_txt).performClick();
        assertFalse(update.isFinishing());
        assertEquals("电影侣行", EMGroupManager.getInstance().getGroup(group.getGroupId()).getGroupName());
    }

    @Test
    public void aMemberLeavesTheGroup() throws Exception {
        String owner = register("13900000031", "群主");
        String b = register("13900000032", "小蓝");
        logIn(owner);
        EMGroup group = EMGroupManager.getInstance().createPrivateGroup("吃饭侣行", "", new String[]{b}, true, 200);
        // The owner's IM session is logged out before b logs in on the same device.
        EMChatManager.getInstance().logout();

        logIn(b);
        ActivityController<ChatActivity> chat = openChat(groupChat(group.getGroupId(), "42"));
        GroupDetailActivity detail = openGroupDetail(chat.get());
        assertEquals("退出群聊", ((TextView) detail.findViewById(R.id.tv_exit)).getText().toString());
        detail.findViewById(R.id.rl_group_name).performClick();   // only the owner renames
        // No started activity shows that the name row does nothing for a member.
        assertNull(shadowOf(detail).getNextStartedActivity());

        detail.findViewById(R.id.tv_exit).performClick();
        PopupWindow confirm = shadowOf(app()).getLatestPopupWindow();
        assertTrue(confirm.isShowing());
        confirm.getContentView().findViewById(R.id.confirm_popup_confirm).performClick();
        waitFor(detail::isFinishing);

        // After leaving, the server's group keeps only the owner, the local copy of the group is
        // gone, and the eat room lists b as left.
        assertEquals(Arrays.asList(owner), EMGroupManager.getInstance().getGroupFromServer(group.getGroupId()).getMembers());
        assertNull(EMGroupManager.getInstance().getGroup(group.getGroupId()));
        assertTrue(LiveMethods.of(server).eatRoom("42").left.contains(b));
        chat.pause().resume();   // back on the chat of a group this user left
        // Pausing and resuming the chat after leaving ends with the chat finishing.
        assertTrue(chat.get().isFinishing());
    }
}
