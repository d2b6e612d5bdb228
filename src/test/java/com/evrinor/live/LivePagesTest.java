/*
 * Drives the screens around a broadcast against the in-process backend held in server: the
 * live-end page, the room's message list, the contribution popup and the host's history. Each test
 * first builds state on the backend. That state is registered users, a channel opened by
 * broadcast, stream notices sent by stream and gifts paid by pay. Only then is the screen built
 * under Robolectric and checked. broadcast and stream are static and package-visible, and the
 * other live tests reuse them to put channels on their lists.
 */
package com.evrinor.live;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.widget.EaseConversationList;
import com.evrinor.R;
import com.evrinor.activity.TAReceiveActivity;
import com.evrinor.activity.push.LiveEndActivity;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.LiveChannelInfo;
import com.evrinor.fragment.LiveConversationFragment;
import com.evrinor.fragment.LiveHistoryFragment;
import com.evrinor.server.LiveMethods;
import com.evrinor.widget.LiveContributionListPop;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live-end screen, the room's private conversations, the contribution list, my live history. */
public class LivePagesTest extends LiveAppTest {

    /** The host opens a channel and pushes for a while, as StartLiveActivity and the capture do. */
    static LiveChannelInfo broadcast(String host, String title) throws Exception {
        // The handler is called directly, not over HTTP, so no app code runs for this step. loc
        // "113.0,22.5" is the same point the other tests store as jd 113.0 and wd 22.5.
        Map<String, String> p = new HashMap<>();
        p.put("method", "tty.netease.channel.add");
        p.put("loginId", host);
        p.put("token", server.token(host));
        p.put("content", title);
        p.put("type", "0");
        p.put("dest", "room-of-" + host);
        p.put("roomId", "room-" + host);
        p.put("loc", "113.0,22.5");
        server.methods.get("tty.netease.channel.add").handle(p);
        // The backend's record of the new channel supplies the cid that the stream notice has to
        // name.
        LiveMethods.Channel channel = LiveMethods.of(server).channelOf(host);
        // Marks the channel's stream as pushing before the channel is read back, as a live host's
        // capture would.
        stream(channel.cid, "pushing");
        Map<String, String> get = new HashMap<>();
        get.put("targetId", host);
        // The channel is read back through tty.netease.app.get with only targetId, no login. Its
        // data is written with the server's own Json, so the bean below is parsed from the same
        // JSON a client receives.
        String json = com.evrinor.server.Json.write(((com.evrinor.server.Reply) server.methods.get("tty.netease.app.get").handle(get)).data);
        // The Gson-parsed LiveChannelInfo is the bean the tests pass to screens, for example as
        // the liveChannelInfo extra or the contribution popup's argument.
        return new Gson().fromJson(json, LiveChannelInfo.class);
    }

    /** Netease's notice that the stream of the channel started or stopped. */
    static void stream(String cid, String state) throws Exception {
        // Unlike the method calls above, this goes over real HTTP to the server's /netease/stream
        // route, as the streaming service's callback would.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/netease/stream").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The form body joins cid and state without URL encoding, so both must hold no '&' or '='
        // characters.
        c.getOutputStream().write(("cid=" + cid + "&state=" + state).getBytes("UTF-8"));
        // getResponseCode sends the request and waits for the answer. Anything but 200 fails the
        // calling test here rather than later on a screen.
        assertEquals(200, c.getResponseCode());
    }

    /**
     * Pays fen from one user to another through tty.gratuity.send as a "giving" business and fails
     * unless the reply code is "9000". The payer must already hold the amount, which the tests
     * arrange with credit.
     */
    static void pay(String from, String to, long fen) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("loginId", from);
        p.put("token", server.token(from));
        p.put("chlType", "yep");
        p.put("targetId", to);
        p.put("amount", String.valueOf(fen));
        p.put("businessType", "giving");
        // The handler's result is cast to Reply to read its code; a handler that throws ends the
        // test with that exception instead.
        assertEquals("9000", ((com.evrinor.server.Reply) server.methods.get("tty.gratuity.send").handle(p)).code);
    }

    @Test
    public void theLiveEndScreenOfAViewerShowsTheHostAndTheLikes() throws Exception {
        String host = register("13700000001", "主播");
        LiveChannelInfo channel = broadcast(host, "一起聊天");
        // As the channel lists open it for a channel that has ended.
        Intent intent = new Intent(app(), LiveEndActivity.class)
                .putExtra("likeCount", 7).putExtra("liveChannelInfo", channel).putExtra("type", "pull");
        // setup runs create, start and resume, so the views below are already filled from the
        // intent's extras.
        ActivityController<LiveEndActivity> end = Robolectric.buildActivity(LiveEndActivity.class, intent).setup();
        assertEquals("7", ((TextView) end.get().findViewById(R.id.tv_like_count)).getText().toString());
        // With type "pull" (a viewer) the U-coin row is expected hidden; the next test checks the
        // "push" case.
        assertEquals(View.GONE, end.get().findViewById(R.id.ll_ucoin).getVisibility());
        end.get().findViewById(R.id.tv_close).performClick();
        // isFinishing confirms that the close tap called finish; Robolectric does not destroy the
        // activity by itself.
        assertTrue(end.get().isFinishing());
    }

    @Test
    public void theHostsLiveEndScreenShowsTheUCoins() {
        // No liveChannelInfo extra is given, so the host's end screen has to render from
        // likeCount, uCoinCount and type alone.
        Intent intent = new Intent(app(), LiveEndActivity.class).putExtra("likeCount", 3).putExtra("uCoinCount", 12)
                .putExtra("type", "push");
        LiveEndActivity end = Robolectric.buildActivity(LiveEndActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, end.findViewById(R.id.ll_ucoin).getVisibility());
        assertEquals("12", ((TextView) end.findViewById(R.id.tv_ucoin_count)).getText().toString());
    }

    @Test
    public void theRoomsMessageListPinsServiceAndHostAboveTheViewersChats() throws Exception {
        String host = register("13700000011", "主播");
        String friend = register("13700000012", "小白");
        String viewer = register("13700000013", "观众");
        logIn(friend);
        // The message is sent while logged in as the friend. Logging out and back in as the viewer
        // makes it an incoming, unread message in the viewer's conversations.
        EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage("在吗", viewer));
        EMChatManager.getInstance().logout();
        logIn(viewer);

        FragmentActivity room = Robolectric.buildActivity(BaseActivity.class).setup().get();   // the room screens are BaseActivities
        LiveConversationFragment list = new LiveConversationFragment();
        android.os.Bundle args = new android.os.Bundle();
        // The host's id goes under the key "archorId". The viewer has no conversation with the
        // host, yet row 0 is still expected to be the host.
        args.putString("archorId", host);
        list.setArguments(args);
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        EaseConversationList view = (EaseConversationList) list.getView().findViewById(R.id.list);
        // Three rows are expected: the host, then the service account, then the friend's chat. The
        // friend's chat comes last although it is the only one holding a message.
        assertEquals(3, view.getAdapter().getCount());
        assertEquals(host, view.getItem(0).getUserName());
        assertEquals(BaseActivity.serviceUserName, view.getItem(1).getUserName());
        EMConversation chat = view.getItem(2);
        assertEquals(friend, chat.getUserName());
        // One unread message: the single text the friend sent.
        assertEquals(1, chat.getUnreadMsgCount());
    }

    @Test
    public void theContributionListRanksTheGiversAndOpensWhatTheyReceived() throws Exception {
        String host = register("13700000021", "主播");
        String rich = register("13700000022", "大方");
        String modest = register("13700000023", "小气");
        LiveChannelInfo channel = broadcast(host, "来了");
        // Both givers get 5000, so neither payment can fail for lack of balance.
        LiveMethods.of(server).credit(rich, 5000);
        LiveMethods.of(server).credit(modest, 5000);
        pay(modest, host, 100);
        // modest pays first with 100 and rich second with 2000. Because of that order, rich
        // ranking at position 0 shows the list follows the amounts, not the order of payment.
        pay(rich, host, 2000);
        logIn(modest);

        FragmentActivity room = Robolectric.buildActivity(BaseActivity.class).setup().get();   // the room screens are BaseActivities
        View anchor = new View(room);
        room.setContentView(anchor);
        LiveContributionListPop pop = new LiveContributionListPop(room, anchor, channel);
        pop.showAt(anchor);
        final ListView all = (ListView) pop.getContentView().findViewById(R.id.lv_all_list);
        // The popup loads its list asynchronously, so the test waits for exactly two entries, one
        // per giver.
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() == 2);
        assertEquals("大方", ((com.evrinor.bean.GiftListInfo) all.getAdapter().getItem(0)).getNick());

        // A null view is passed, so the item click has to work from the position alone. It is
        // expected to open TAReceiveActivity for rich.
        all.performItemClick(null, 0, 0);
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(TAReceiveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(rich, next.getStringExtra("loginId"));
    }

    @Test
    public void myLiveHistoryListsMyBroadcasts() throws Exception {
        String host = register("13700000031", "主播");
        String fan = register("13700000032", "粉丝");
        LiveChannelInfo channel = broadcast(host, "第一场");
        LiveMethods.of(server).credit(fan, 1000);
        pay(fan, host, 300);
        // Stopping the stream before the history loads makes the broadcast a finished one.
        stream(channel.getCid(), "stopped");
        logIn(host);

        FragmentActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();   // as MyLiveActivity hosts it
        LiveHistoryFragment history = LiveHistoryFragment.newInstance(host);   // as MyLiveActivity makes it
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, history).commitNow();
        final ListView list = (ListView) history.getView().findViewById(R.id.lv_live_history);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        View row = list.getAdapter().getView(0, null, list);
        // The fan's payment of 300 is expected to appear as "30" on the broadcast's row.
        assertEquals("30", ((TextView) row.findViewById(R.id.tv_ucoin_count)).getText().toString());
    }
}
