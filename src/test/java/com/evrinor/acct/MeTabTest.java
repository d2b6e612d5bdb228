/*
 * Drives the 我 tab of MainActivity against the in-process backend. Each test registers users
 * straight on the server, shapes their profiles through the server's store, logs one of them in on
 * the device's local stores, then starts screens and clicks as a user would. Helpers build that
 * state (me, profile, tipFrom) and reach screens (meTab, opens); the waits poll until the
 * asynchronous backend replies have reached the views. The tests check what the tab shows, which
 * screen each entry opens and with which extras, how the isuu value the tab keeps locally switches
 * entries, and the follow and tip lists reached from it.
 */
package com.evrinor.acct;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.activity.AboutActivity;
import com.evrinor.activity.BecomeActivity;
import com.evrinor.activity.CloselyActivity;
import com.evrinor.activity.ChatActivity;
import com.evrinor.activity.DataActivity;
import com.evrinor.activity.DetailsActivity;
import com.evrinor.activity.FriendsActivity;
import com.evrinor.activity.MainActivity;
import com.evrinor.activity.MoneyActivity;
import com.evrinor.activity.OrdersActivity;
import com.evrinor.activity.RawardUserActivity;
import com.evrinor.activity.SettingActivity;
import com.evrinor.activity.SquareActivity;
import com.evrinor.data.KeepData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我 tab from the home screen: the own profile, its entries, follows and the isuu gate. */
public class MeTabTest extends AcctTest {

    /** A user with a nick, logged in on this device at a location (as LoginHX and LocatService leave it). */
    private static String me(String nick) {
        // loggedIn has already stored loginId and token on the device; only the coordinates are
        // added to KeepData afterwards, as a separate write.
        String loginId = loggedIn(newPhone());
        profile(loginId, "nick", nick);
        Map<String, String> here = new HashMap<>();
        here.put("jd", "113.94");
        here.put("wd", "22.53");
        KeepData.getInstance(RuntimeEnvironment.getApplication()).setData(here).commit();
        return loginId;
    }

    /**
     * Takes key/value pairs in order; with an odd count the last key is dropped, because the loop
     * needs i + 1 in range. The server's stored profile is changed directly, so no HTTP call or
     * token is involved.
     */
    private static void profile(String loginId, String... kv) {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        server.store.update(server.store.find(loginId), p);
    }

    private static MainActivity meTab() throws Exception {
        // A fresh MainActivity on each call, so a profile change made on the server since the last
        // start is fetched again.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_me);
        return main;
    }

    private static Intent opens(MainActivity main, int entry, Class<? extends android.app.Activity> screen) throws Exception {
        // Clearing the queue first makes next() return the intent this click fires, not one left
        // over from an earlier click on the same activity.
        shadowOf(main).clearNextStartedActivities();
        click(main, entry);
        return next(main, screen);
    }

    @Test
    public void theTabShowsMyProfileAndBalanceAndOpensItsScreens() throws Exception {
        String loginId = me("小美");
        // 1250 fen is shown below as "12.50": the fen amount divided by 100, with two decimals.
        fund(loginId, 1250);
        MainActivity main = meTab();
        waitFor(() -> "小美".equals(text(main, R.id.me_nick)));
        // The profile reply and the wallet reply can arrive separately, so the wait covers both
        // the stored isuu and the balance leaving its initial "0.00"; only then is the exact
        // amount asserted.
        waitFor(() -> "N".equals(local().getData("isuu")) && !text(main, R.id.me_money).equals("0.00"));
        assertEquals("12.50", text(main, R.id.me_money));

        opens(main, R.id.me_data_btn, DataActivity.class);
        opens(main, R.id.me_become_btn, BecomeActivity.class);
        opens(main, R.id.me_orders_btn, OrdersActivity.class);
        // The money screen gets the tab's stored isuu as an extra; it is "N" because this user
        // never became a companion.
        assertEquals("N", opens(main, R.id.me_money_btn, MoneyActivity.class).getStringExtra("isuu"));
        opens(main, R.id.me_closely_btn, CloselyActivity.class);
        opens(main, R.id.me_about_btn, AboutActivity.class);
        opens(main, R.id.me_setting_btn, SettingActivity.class);
    }

    @Test
    public void theUsersIFollowAreListedAndCanBeUnfollowed() throws Exception {
        // She is logged in first and then me() logs the viewer in over her, so the device ends up
        // as the viewer while she exists only on the server.
        String her = loggedIn(newPhone());
        profile(her, "nick", "阿花", "sex", "woman", "age", "24", "signature", "喜欢旅行", "jd", "113.95", "wd", "22.54");
        me("小强");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        // The viewer's id as stored on the device.
        open.putExtra("loginId", local().getData("loginId"));
        open.putExtra("targetId", her);
        DetailsActivity details = start(open);
        waitFor(() -> "阿花".equals(text(details, R.id.details_top_title_txt)));
        click(details, R.id.details_follow);
        // The follow button changes its text only once the follow reply has arrived.
        waitFor(() -> "已关注".equals(text(details, R.id.details_follow)));

        MainActivity main = meTab();
        // opens returns the intent; start builds the CloselyActivity from it so its list can be
        // read.
        CloselyActivity closely = start(opens(main, R.id.me_closely_btn, CloselyActivity.class));
        ListView list = closely.listView;
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);   // her row and the footer
        settle();   // the first page and the refresh are both in
        // Checking the count again after settling shows that a later load did not add a second
        // copy of her row.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("阿花", ((TextView) row.findViewById(R.id.item_find_name)).getText().toString());
        assertEquals("取消关注", ((TextView) row.findViewById(R.id.item_find_follow_t)).getText().toString());
        // For a followed user the unfollow label is shown and the follow label is hidden.
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_find_follow_t).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.item_find_follow_f).getVisibility());
        click(row);
        assertEquals(her, next(closely, DetailsActivity.class).getStringExtra("targetId"));
        // The same row view is still read after the click, so opening details did not change its
        // contents.
        assertEquals("喜欢旅行", ((TextView) row.findViewById(R.id.item_find_signature)).getText().toString());

        // Unfollowing goes through a confirm popup; after it the list holds only the footer, a
        // count of 1.
        click(row.findViewById(R.id.find_near_follaw));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.follow_confirm));
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The server side is checked over HTTP as well: with no follows left, the reply's data
        // reads as the string "null".
        assertEquals("null", call("method", "tty.myfollow.list.get", "loginId", local().getData("loginId"),
                "token", local().getData("token"), "pageSize", "10", "pageNo", "1").getString("data"));
    }

    @Test
    public void aCompanionSeesRewardsAndOpensTheSquareAlbumWhereOthersAreAskedToBecomeOne() throws Exception {
        String loginId = me("小美");
        MainActivity main = meTab();
        // Waits until the tab has stored isuu "N" and shown the nick before reading visibilities.
        waitFor(() -> "N".equals(local().getData("isuu")) && "小美".equals(text(main, R.id.me_nick)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.me_become_ll).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.me_raward_ll).getVisibility());
        // For a non-companion the square entry leads to BecomeActivity, with the toast checked
        // next, instead of the album.
        opens(main, R.id.me_square_btn, BecomeActivity.class);
        assertEquals("申请成为优侣，才能查看广场相册", ShadowToast.getTextOfLatestToast());
        opens(main, R.id.me_data_btn, DataActivity.class);

        // Only the server changes here; the old MainActivity keeps its state, so a new one is
        // started to pick up "Y".
        profile(loginId, "isuu", "Y");
        MainActivity again = meTab();
        waitFor(() -> "Y".equals(local().getData("isuu"))
                && again.findViewById(R.id.me_raward_ll).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.me_become_ll).getVisibility());
        opens(again, R.id.me_square_btn, SquareActivity.class);
        // For a companion the data entry opens BecomeActivity rather than DataActivity.
        opens(again, R.id.me_data_btn, BecomeActivity.class);
        opens(again, R.id.me_raward_btn, RawardUserActivity.class);
        assertEquals("Y", opens(again, R.id.me_money_btn, MoneyActivity.class).getStringExtra("isuu"));
    }

    /** A fan with a nick who has tipped the user fen from their balance. */
    private static String tipFrom(String nick, String to) throws Exception {
        // The fan is never logged in on the device; each call passes the server's token for them.
        // 500 fen is funded and the whole 500 is then tipped from that balance over the yep
        // channel.
        String fan = server.register(newPhone(), "x");
        profile(fan, "nick", nick, "sex", "man", "age", "28");
        fund(fan, 500);
        assertEquals("9000", call("method", "tty.gratuity.send", "loginId", fan, "token", server.token(fan),
                "chlType", "yep", "targetId", to, "amount", "500", "remark", "加油").getString("code"));
        return fan;
    }

    /**
     * Reads the text of view id on each row, footers excluded; every row view is built fresh by
     * getView with no view to reuse.
     */
    private static java.util.List<String> rows(ListView list, int id) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return names;
    }

    @Test
    public void aCompanionSeesWhoTippedThemAndChatsWithThem() throws Exception {
        String loginId = me("小美");
        profile(loginId, "isuu", "Y");
        String fan = tipFrom("大方哥", loginId);
        MainActivity main = meTab();
        waitFor(() -> main.findViewById(R.id.me_raward_ll).getVisibility() == View.VISIBLE);
        RawardUserActivity tippers = start(opens(main, R.id.me_raward_btn, RawardUserActivity.class));
        ListView list = (ListView) tippers.findViewById(R.id.rawarduser_list);
        // Waits for the tipper's nick to appear, then asserts that it is the only row.
        waitFor(() -> list.getAdapter() != null && rows(list, R.id.rawarduser_name).contains("大方哥"));
        assertEquals(1, rows(list, R.id.rawarduser_name).size());
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.rawarduser_chat));
        // The chat intent carries the tipper's id as userId.
        assertEquals(fan, next(tippers, ChatActivity.class).getStringExtra("userId"));
    }

    @Test
    public void theContactsScreenPagesBetweenWhoTippedMeAndWhomIFollow() throws Exception {
        // This user is not a companion, yet the tipper still shows on the contacts screen.
        String loginId = me("小美");
        tipFrom("大方哥", loginId);
        String her = server.register(newPhone(), "x");
        profile(her, "nick", "阿花", "sex", "woman", "age", "24", "jd", "113.95", "wd", "22.54");
        // The follow is made straight through the backend, not through a screen.
        assertEquals("9000", call("method", "tty.follow.alike", "loginId", loginId, "token", server.token(loginId),
                "targetId", her).getString("code"));

        FriendsActivity contacts = start(FriendsActivity.class);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) contacts.findViewById(R.id.viewPager);
        // The first page's list is found inside the pager by its id.
        ListView tipped = (ListView) pager.findViewById(R.id.rawarduser_list);
        waitFor(() -> tipped.getAdapter() != null && rows(tipped, R.id.rawarduser_name).equals(java.util.Arrays.asList("大方哥")));

        // Tapping the follow tab moves the pager to page 1 and swaps which underline is visible.
        click(contacts, R.id.friends_closely_tv);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.friends_closely_v).getVisibility());
        assertEquals(View.INVISIBLE, contacts.findViewById(R.id.friends_friend_v).getVisibility());
        ListView followed = (ListView) pager.findViewById(R.id.closely_list);
        waitFor(() -> followed.getAdapter() != null && rows(followed, R.id.item_find_name).equals(java.util.Arrays.asList("阿花")));
    }
}
