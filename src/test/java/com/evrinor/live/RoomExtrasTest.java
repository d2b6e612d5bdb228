/*
 * Follows a viewer from the near list into a host's room, then through the host's card to a
 * private chat that offers flowers first, then to the host's broadcast opened again by id. State
 * is set on the backend first: three channels at one point, a credited viewer, and here() storing
 * the viewer's position. The checks run on the screens, and finally on the host's own conversation
 * after switching the login.
 */
package com.evrinor.live;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.evrinor.R;
import com.evrinor.activity.pull.NEVideoPlayerActivity;
import com.evrinor.base.BaseActivity;
import com.evrinor.data.KeepData;
import com.evrinor.fragment.NearLiveFragment;
import com.evrinor.server.LiveMethods;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The near list, a private chat from the room (flowers first). */
public class RoomExtrasTest extends LiveAppTest {

    /**
     * Stores jd 113.0 and wd 22.5, the same point as the loc every broadcast sends, so the near
     * list finds the channels.
     */
    private static void here() {
        Map<String, String> here = new HashMap<>();
        here.put("wd", "22.5");
        here.put("jd", "113.0");
        KeepData.getInstance(app()).setData(here).commit();
    }

    private static NEVideoPlayerActivity openFromNearList(String host) throws Exception {
        FragmentActivity tab = Robolectric.buildActivity(BaseActivity.class).setup().get();
        NearLiveFragment near = new NearLiveFragment();
        tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, near).commitNow();
        final RecyclerView grid = (RecyclerView) near.getView().findViewById(R.id.rv_near_live);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        settle();   // page 1 is asked for once: each channel shows once
        // Exactly three rows are expected, one per channel this test opened, so channels left by
        // other tests must already be off the list.
        assertEquals(3, grid.getAdapter().getItemCount());
        // The grid is measured and laid out so that position 0 has a view holder to tap.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        // The tap goes to the first row's cover image, not to the row itself.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_cover_img).performClick();
        final Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent, because getNextStartedActivity
        // removes it from the queue once read.
        waitFor(() -> (next[0] = shadowOf(tab).getNextStartedActivity()) != null);
        assertEquals(NEVideoPlayerActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].hasExtra("channelDetail"));
        return room(NEVideoPlayerActivity.class, next[0]);
    }

    @Test
    public void theNearListShowsEachChannelOnceOpensTheRoomAndTheViewerChatsWithTheHostAfterFlowers() throws Exception {
        String host = register("13400000001", "主播");
        String viewer = register("13400000002", "观众");
        LivePagesTest.broadcast(host, "附近的直播");
        LivePagesTest.broadcast(register("13400000003", "主播二"), "第二场");
        LivePagesTest.broadcast(register("13400000004", "主播三"), "第三场");
        // 500 covers the flowers; the balance check below expects 100 of it to be spent, leaving
        // 400.
        LiveMethods.of(server).credit(viewer, 500);
        here();
        logIn(viewer);

        final NEVideoPlayerActivity room = openFromNearList(host);
        assertEquals("主播", ((TextView) room.findViewById(R.id.tv_user_name)).getText().toString());

        // The host's card, 私信: no gift yet, so flowers are offered first.
        room.findViewById(R.id.iv_head_icon).performClick();
        final PopupWindow card = shadowOf(app()).getLatestPopupWindow();
        waitFor(() -> "主播".equals(((TextView) card.getContentView().findViewById(R.id.tv_user_name)).getText().toString()));
        card.getContentView().findViewById(R.id.tv_chat).performClick();
        // The card's chat tap opens a new popup, so the wait is for the latest popup to differ
        // from the card before its confirm button is tapped.
        waitFor(() -> shadowOf(app()).getLatestPopupWindow() != card);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.confirm_popup_confirm).performClick();
        waitFor(() -> LiveMethods.of(server).balance(viewer) == 400);

        // The chat with the host opens in the room.
        waitFor(() -> room.findViewById(R.id.et_sendmessage) != null);
        ((EditText) room.findViewById(R.id.et_sendmessage)).setText("想约你吃饭");
        // The text is sent from the chat that opened inside the room after the flowers were paid.
        room.findViewById(R.id.btn_send).performClick();

        // "TA的直播" in the chat: the user's own broadcast opens by the user's id (the room closes).
        room.findViewById(R.id.ease_title_right).performClick();
        // The chat's right title button is expected to start the player with the host's id as
        // userId and to finish the current room.
        Intent byId = shadowOf(room).getNextStartedActivity();
        assertEquals(host, byId.getStringExtra("userId"));
        assertTrue(room.isFinishing());
        // A second player is built from that intent and must show the host's name again.
        final NEVideoPlayerActivity again = room(NEVideoPlayerActivity.class, byId);
        waitFor(() -> "主播".equals(((TextView) again.findViewById(R.id.tv_user_name)).getText().toString()));

        EMChatManager.getInstance().logout();
        logIn(host);
        // Logged in as the host, the last message in the conversation with the viewer must be the
        // text sent from the room.
        List<EMMessage> got = EMChatManager.getInstance().getConversation(viewer).getAllMessages();
        assertEquals("想约你吃饭", ((TextMessageBody) got.get(got.size() - 1).getBody()).getMessage());
    }
}
