/*
 * Plays one broadcast end to end under Robolectric against an in-process backend, changing which
 * user is logged in on the single device to stand for the host and a viewer. The host's
 * MediaPreviewActivity and the viewer's NEVideoPlayerActivity stay alive side by side, so chat,
 * gifts, member counts and date offers sent from one screen are checked on the other's views.
 * waitFor covers asynchronous results, and waitClock covers changes that need the looper's clock
 * to move. The test then ends the broadcast, checks that the server marks the channel off air, and
 * reads the host's gift and history lists.
 */
package com.evrinor.live;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.activity.MainActivity;
import com.evrinor.activity.MyLiveActivity;
import com.evrinor.activity.pull.NEVideoPlayerActivity;
import com.evrinor.activity.push.LiveEndActivity;
import com.evrinor.activity.push.MediaPreviewActivity;
import com.evrinor.activity.push.StartLiveActivity;
import com.evrinor.base.BaseActivity;
import com.evrinor.bean.GiftListInfo;
import com.evrinor.data.KeepData;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.fragment.NearLiveFragment;
import com.evrinor.message.GiftMessage;
import com.evrinor.server.LiveMethods;
import com.evrinor.server.LxMethods;
import com.evrinor.widget.InputDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** A broadcast from the host's login to its end, found in 附近; then the host's live page. */
public class BroadcastTest extends LiveAppTest {

    /** Runs the main looper a second of its clock at a time until the condition holds (at most a minute of it). */
    private static void waitClock(Callable<Boolean> condition) throws Exception {
        // Each pass moves the looper's clock one second so delayed posts can run; the 50 ms real
        // sleep leaves time between passes for results that need real time to arrive.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        // After 60 passes, a minute of looper time, the test fails instead of hanging.
        fail("condition not reached");
    }

    /**
     * Scans the adapter for an item of the given class; with a null text any such item matches,
     * otherwise it must be a TextMessage with exactly that content, so hasMessage(chat,
     * GiftMessage.class, null) is true once any gift is listed.
     */
    private static boolean hasMessage(ListView chat, Class<?> kind, String text) {
        for (int i = 0; i < chat.getAdapter().getCount(); i++) {
            Object m = chat.getAdapter().getItem(i);
            if (kind.isInstance(m) && (text == null || (m instanceof TextMessage && text.equals(((TextMessage) m).getContent())))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aHostBroadcastsHearsAViewerPublishesADateAndEnds() throws Exception {
        LxMethods.install(server);
        String host = register("13500000001", "主播");
        String viewer = register("13500000002", "观众");
        // wd and jd in KeepData give the device's position; later wd is raised by 0.01 for the
        // viewer, which is what puts the viewer 1.1 km north.
        Map<String, String> here = new HashMap<>();
        here.put("wd", "22.54");
        here.put("jd", "113.93");
        KeepData.getInstance(app()).setData(here).commit();
        // Camera and microphone are granted up front so the broadcast screens do not stop at a
        // permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Map<String, String> companion = new HashMap<>();
        companion.put("isuu", "Y");
        companion.put("sex", "woman");
        // The host's profile is updated on the server before logging in, so the login screen loads
        // it with these values.
        server.store.update(server.store.find(host), companion);

        // The host, a companion, logs in on the login screen and starts a broadcast from the 直播 tab.
        logInOnTheLoginScreen("13500000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // right_img on the main screen starts StartLiveActivity; that started intent is used to
        // build the screen.
        main.findViewById(R.id.right_img).performClick();
        StartLiveActivity start = Robolectric.buildActivity(StartLiveActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) start.findViewById(R.id.et_title)).setText("今晚聊聊");
        start.findViewById(R.id.tv_start_live).performClick();
        final Intent[] preview = new Intent[1];
        // The intent is stored from inside the lambda because getNextStartedActivity consumes it,
        // so a later call would not return it again.
        waitFor(() -> (preview[0] = shadowOf(start).getNextStartedActivity()) != null);
        assertEquals(MediaPreviewActivity.class.getName(), preview[0].getComponent().getClassName());
        assertTrue(preview[0].getStringExtra("mediaPath").startsWith("rtmp://"));

        ActivityController<MediaPreviewActivity> broadcast = Robolectric.buildActivity(MediaPreviewActivity.class, preview[0]).setup();
        final MediaPreviewActivity room = broadcast.get();
        // The server's channel record turning to status 1 marks the broadcast as on air; it is
        // polled with waitClock, which also moves the looper clock forward.
        waitClock(() -> "1".equals(LiveMethods.of(server).channelOf(host).status));   // on air
        waitClock(() -> room.findViewById(R.id.ll_live_bottom_layout).getVisibility() == View.VISIBLE);
        final ListView hostChat = (ListView) room.findViewById(R.id.lv_chat_list);

        // A viewer (another device, 1.1 km north: logged in as the viewer) finds the broadcast in 附近
        // at its distance, comes in, writes and gives a gift.
        LiveMethods.of(server).credit(viewer, 1000);
        // Switching users rewrites only the local login and chat session; the host's room stays
        // open on the same device.
        logIn(viewer);
        here.put("wd", "22.55");
        KeepData.getInstance(app()).setData(here).commit();
        // A bare BaseActivity hosts NearLiveFragment on its own, so the nearby grid is tested
        // without the main tabs.
        FragmentActivity tab = Robolectric.buildActivity(BaseActivity.class).setup().get();
        NearLiveFragment near = new NearLiveFragment();
        tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, near).commitNow();
        RecyclerView grid = (RecyclerView) near.getView().findViewById(R.id.rv_near_live);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        // A RecyclerView lays out no children until it is measured and laid out, so it gets a
        // 720×1280 size before its first holder is looked up.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        View card = grid.findViewHolderForAdapterPosition(0).itemView;
        // 22.55 against the host's 22.54 is 0.01° of latitude, about 111 km × 0.01 ≈ 1.1 km, shown
        // as 1.1km.
        assertEquals("1.1km", ((TextView) card.findViewById(R.id.tv_distance)).getText().toString());
        card.findViewById(R.id.iv_cover_img).performClick();
        final Intent[] watch = new Intent[1];
        waitFor(() -> (watch[0] = shadowOf(tab).getNextStartedActivity()) != null);
        // Built through room, so the player is destroyed after the test and its timers stop.
        final NEVideoPlayerActivity player = room(NEVideoPlayerActivity.class, watch[0]);
        // The host's member count reaching 1人 shows on the host's screen that the viewer joined.
        waitFor(() -> "1人".equals(((TextView) room.findViewById(R.id.tv_member_count)).getText().toString()));

        player.findViewById(R.id.iv_chat).performClick();
        // The chat icon opens an InputDialog, taken here as the most recent dialog.
        InputDialog input = (InputDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("你好主播");
        input.findViewById(R.id.tv_send).performClick();
        waitFor(() -> hasMessage(hostChat, TextMessage.class, "你好主播"));

        player.findViewById(R.id.tv_zc).performClick();
        // tv_zc opens a gift popup, and tv_confirm in the newest popup sends the gift.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> hasMessage(hostChat, GiftMessage.class, null));
        // The 20 credits spent appear on the host as a charm value of 2.
        assertEquals("魅力值 2", ((TextView) room.findViewById(R.id.tv_contribution_count)).getText().toString());
        assertEquals(980, LiveMethods.of(server).balance(viewer));

        // The host publishes a date from the broadcast: a restaurant, then 发布.
        logIn(host);
        room.findViewById(R.id.iv_lx).performClick();
        PopupWindow release = shadowOf(app()).getLatestPopupWindow();
        release.getContentView().findViewById(R.id.rl_place_name).performClick();
        PopupWindow search = shadowOf(app()).getLatestPopupWindow();
        ((EditText) search.getContentView().findViewById(R.id.et_place_keyword)).setText("");
        search.getContentView().findViewById(R.id.tv_place_search).performClick();
        final ListView places = (ListView) search.getContentView().findViewById(R.id.lv_places);
        waitFor(() -> places.getAdapter().getCount() > 0);
        places.performItemClick(null, 0, 0);
        // On the KTV tab the restaurant does not count as its place: 发布 asks for a KTV.
        release.getContentView().findViewById(R.id.ll_ktv).performClick();
        release.getContentView().findViewById(R.id.tv_release).performClick();
        // The toast is set right on the click, so it is read at once, and the release popup stays
        // open.
        assertEquals("请先选择KTV", ShadowToast.getTextOfLatestToast());
        assertTrue(release.isShowing());
        release.getContentView().findViewById(R.id.ll_eat).performClick();
        // After switching back to the eat tab, a place is chosen again before 发布.
        release.getContentView().findViewById(R.id.rl_place_name).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_place_search).performClick();
        final ListView again = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_places);
        waitFor(() -> again.getAdapter().getCount() > 0);
        again.performItemClick(null, 0, 0);
        ((EditText) release.getContentView().findViewById(R.id.et_consume)).setText("200");
        release.getContentView().findViewById(R.id.tv_release).performClick();
        waitFor(() -> !release.isShowing());
        waitFor(() -> player.findViewById(R.id.ll_lx).getVisibility() == View.VISIBLE);   // the viewer hears of it

        // The viewer applies to the host's date from the room; the host sees the application.
        logIn(viewer);
        player.findViewById(R.id.iv_lx).performClick();
        final PopupWindow offer = shadowOf(app()).getLatestPopupWindow();
        // The apply button is polled for because the offer popup shows it once the host's date has
        // loaded.
        waitFor(() -> offer.getContentView().findViewById(R.id.tv_apply).getVisibility() == View.VISIBLE);
        offer.getContentView().findViewById(R.id.tv_apply).performClick();
        // iv_new_msg showing on the host's room signals that the application arrived.
        waitFor(() -> room.findViewById(R.id.iv_new_msg).getVisibility() == View.VISIBLE);
        logIn(host);

        // The host ends the broadcast.
        room.findViewById(R.id.iv_close).performClick();
        // popup_normal_right confirms the close prompt.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_normal_right).performClick();
        final Intent[] end = new Intent[1];
        waitFor(() -> (end[0] = shadowOf(room).getNextStartedActivity()) != null);
        assertEquals(LiveEndActivity.class.getName(), end[0].getComponent().getClassName());
        // The end screen gets 2 in uCoinCount, the same number shown as charm after the gift.
        assertEquals(2, end[0].getIntExtra("uCoinCount", 0));
        // The host's room is taken through pause, stop and destroy before the server is polled for
        // status 0.
        broadcast.pause().stop().destroy();
        waitFor(() -> "0".equals(LiveMethods.of(server).channelOf(host).status));

        // My live page: its two tabs, the gifts received and the past broadcast.
        MyLiveActivity mine = Robolectric.buildActivity(MyLiveActivity.class).setup().get();
        ListView[] lists = new ListView[2];
        // Both lists are looked up inside the poll because the tabs and their adapters appear
        // later; the array keeps them for the checks below.
        waitFor(() -> (lists[0] = (ListView) mine.findViewById(R.id.lv_gift_list)) != null && lists[0].getAdapter() != null
                && (lists[1] = (ListView) mine.findViewById(R.id.lv_live_history)) != null && lists[1].getAdapter() != null);
        assertEquals(2, ((TabLayout) mine.findViewById(R.id.tabs)).getTabCount());
        // One gift entry and more than one history row are awaited before the gift's sender is
        // checked.
        waitFor(() -> lists[0].getAdapter().getCount() == 1 && lists[1].getAdapter().getCount() > 1);
        assertEquals("观众", ((GiftListInfo) lists[0].getAdapter().getItem(0)).getNick());
    }
}
