/*
 * Plays a viewer's path through a room opened from the hot list. The path covers a chat line, a
 * like, a refused gift and a follow; a paid gift reaching the host's gift grid; an ended channel
 * opening the end screen; and a refresh broadcast arriving while the hot list has no view.
 * tapHotChannelOf builds the hot list in a bare BaseActivity, finds the host's row and returns the
 * intent the tap started; room turns such an intent into the screen under test. Backend state is
 * set first, and after the screen actions the backend is checked again.
 */
package com.evrinor.live;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.evrinor.R;
import com.evrinor.activity.MyGiftActivity;
import com.evrinor.activity.pull.NEVideoPlayerActivity;
import com.evrinor.activity.push.LiveEndActivity;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.LiveChannelInfo;
import com.evrinor.data.KeepData;
import com.evrinor.fragment.HotLiveFragment;
import com.evrinor.server.LiveMethods;
import com.evrinor.widget.InputDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watching a live stream from the hot list. */
public class WatchLiveTest extends LiveAppTest {

    /**
     * Puts the device at jd 113.0 and wd 22.5, the point every broadcast's loc names.
     */
    private static void here() {
        Map<String, String> here = new HashMap<>();
        here.put("wd", "22.5");
        here.put("jd", "113.0");
        KeepData.getInstance(app()).setData(here).commit();
    }

    /** The hot list as the 直播 tab shows it; taps the host's channel and returns the screen it opened. */
    private static Intent tapHotChannelOf(final String hostId) throws Exception {
        FragmentActivity tab = Robolectric.buildActivity(BaseActivity.class).setup().get();
        HotLiveFragment hot = HotLiveFragment.newInstance();
        tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();
        final ListView list = (ListView) hot.getView().findViewById(R.id.lv_hot_live);
        // row[0] stays -1 until a row with the host's loginId appears; if several rows match, the
        // last one wins.
        final int[] row = {-1};
        waitFor(() -> {
            // The adapter null check sits in the loop condition. Before the list has an adapter
            // the body never runs and the wait goes on.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (hostId.equals(((LiveChannelInfo) list.getAdapter().getItem(i)).getLoginId())) row[0] = i;
            }
            return row[0] >= 0;
        });
        // A fresh view from getView is passed, with the found index used as both position and id.
        list.performItemClick(list.getAdapter().getView(row[0], null, list), row[0], row[0]);
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(tab).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void aViewerWatchesChatsLikesGivesAndFollows() throws Exception {
        String host = register("13600000001", "主播");
        String viewer = register("13600000002", "观众");
        LivePagesTest.broadcast(host, "夜聊");
        here();
        logIn(viewer);

        Intent open = tapHotChannelOf(host);
        assertEquals(NEVideoPlayerActivity.class.getName(), open.getComponent().getClassName());
        final NEVideoPlayerActivity room = room(NEVideoPlayerActivity.class, open);
        assertEquals("主播", ((TextView) room.findViewById(R.id.tv_user_name)).getText().toString());
        final ListView chat = (ListView) room.findViewById(R.id.lv_chat_list);
        waitFor(() -> chat.getAdapter().getCount() >= 2);   // the warning and "来了"

        // a chat line
        room.findViewById(R.id.iv_chat).performClick();
        // The chat icon is expected to open an InputDialog, taken as the latest dialog shown.
        InputDialog input = (InputDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("主播好");
        input.findViewById(R.id.tv_send).performClick();
        // The adapter is scanned for a TextMessage with the sent text, since other lines may come
        // before or after it.
        waitFor(() -> {
            for (int i = 0; i < chat.getAdapter().getCount(); i++) {
                Object m = chat.getAdapter().getItem(i);
                if (m instanceof TextMessage && "主播好".equals(((TextMessage) m).getContent())) return true;
            }
            return false;
        });

        // a like: two taps in a row
        room.findViewById(R.id.rl_heart_layout).performClick();
        room.findViewById(R.id.rl_heart_layout).performClick();
        // Two taps in a row are expected to count as a single like, giving "1人点赞".
        waitFor(() -> "1人点赞".equals(((TextView) room.findViewById(R.id.tv_like_num)).getText().toString()));

        // a gift without U-coins: refused, a recharge is offered
        room.findViewById(R.id.tv_zc).performClick();
        // The viewer was never credited, so confirming the gift must lead to the recharge prompt
        // instead of a payment.
        PopupWindow tip = shadowOf(app()).getLatestPopupWindow();
        tip.getContentView().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> {
            PopupWindow latest = shadowOf(app()).getLatestPopupWindow();
            View content = latest.getContentView().findViewById(R.id.popup_normal_content);
            return content != null && "优侣币不足，是否充值？".equals(((TextView) content).getText().toString());
        });
        // The refused gift must leave no gift on the backend.
        assertEquals(0, LiveMethods.of(server).gifts().size());

        // follow the host
        room.findViewById(R.id.tv_follow).performClick();
        // The follow button hides once the follow succeeded, and the backend must then record the
        // follow.
        waitFor(() -> room.findViewById(R.id.tv_follow).getVisibility() == View.GONE);
        assertTrue(LiveMethods.of(server).follows(viewer, host));
    }

    @Test
    public void aGiftSentInTheRoomShowsInTheHostsGifts() throws Exception {
        String host = register("13600000021", "主播");
        String viewer = register("13600000022", "观众");
        LivePagesTest.broadcast(host, "夜聊");
        LiveMethods.of(server).credit(viewer, 500);
        here();
        logIn(viewer);
        NEVideoPlayerActivity room = room(NEVideoPlayerActivity.class, tapHotChannelOf(host));
        room.findViewById(R.id.tv_zc).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm).performClick();
        // One gift takes 20 of the viewer's 500, leaving 480.
        waitFor(() -> LiveMethods.of(server).balance(viewer) == 480);

        // The chat client is logged out before logging in as the host, so the next screens load as
        // the host.
        EMChatManager.getInstance().logout();
        logIn(host);
        MyGiftActivity gifts = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
        GridView grid = (GridView) gifts.findViewById(R.id.gv_gallery);
        // The single gift gives one cell, whose count reads "×1".
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("×1", ((TextView) cell.findViewById(R.id.tv_gift_count)).getText().toString());
    }

    @Test
    public void anEndedChannelOpensTheLiveEndScreen() throws Exception {
        String host = register("13600000011", "主播");
        String viewer = register("13600000012", "观众");
        LiveChannelInfo channel = LivePagesTest.broadcast(host, "早场");
        // The stream is stopped before the viewer opens the list, so tapping the channel must
        // start LiveEndActivity, not the player.
        LivePagesTest.stream(channel.getCid(), "stopped");
        here();
        logIn(viewer);

        Intent open = tapHotChannelOf(host);
        assertEquals(LiveEndActivity.class.getName(), open.getComponent().getClassName());
        LiveEndActivity end = Robolectric.buildActivity(LiveEndActivity.class, open).setup().get();
        // Opened by a viewer, the end screen keeps the U-coin row hidden.
        assertEquals(View.GONE, end.findViewById(R.id.ll_ucoin).getVisibility());
        assertNotNull(end.findViewById(R.id.tv_like_count));
    }

    @Test
    public void aDatePublishedWhileTheHotListHasNoViewLeavesItWorking() throws Exception {
        here();
        FragmentActivity tab = Robolectric.buildActivity(BaseActivity.class).setup().get();
        HotLiveFragment hot = HotLiveFragment.newInstance();
        tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();
        settle();
        // detach destroys the fragment's view but keeps the fragment, so the refresh broadcast
        // arrives while getView is null.
        tab.getSupportFragmentManager().beginTransaction().detach(hot).commitNow();   // the page's view is gone
        tab.sendBroadcast(new Intent(HotLiveFragment.ACTION_REFRESH));              // as publishing a date does
        settle();
        // Re-attaching creates a new view; finding lv_hot_live shows the fragment recovered after
        // handling the broadcast without a view.
        tab.getSupportFragmentManager().beginTransaction().attach(hot).commitNow();
        settle();
        assertNotNull(hot.getView().findViewById(R.id.lv_hot_live));
    }
}
