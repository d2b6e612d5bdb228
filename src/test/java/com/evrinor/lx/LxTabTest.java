/*
 * Drives the main screen's 侣行 tab under Robolectric. The DateTest helpers create users, publish
 * dates and log in before the screen opens, so the first load already sees that state. lxTab opens
 * the tab, lx finds the tab's fragment view, and page selects a pager position and returns its
 * list once all three lists exist. The tests check the tab titles, which dates each page lists,
 * what the header row opens for each login state, and which entries the top-right menu offers for
 * the current page.
 */
package com.evrinor.lx;

import android.content.Intent;
import android.view.View;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.evrinor.R;
import com.evrinor.activity.BecomeActivity;
import com.evrinor.activity.LoginActivity;
import com.evrinor.activity.MainActivity;
import com.evrinor.activity.eat.ApplyEatActivity;
import com.evrinor.activity.eat.LastEatDetailActivity;
import com.evrinor.activity.eat.ReleaseEatActivity;
import com.evrinor.activity.ktv.MyReleasedKtvActivity;
import com.evrinor.activity.movie.LastMovieDetailActivity;
import com.evrinor.bean.LastEatInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The 侣行 tab: its pages of open dates, their headers, and its "+" menu. */
public class LxTabTest extends DateTest {

    /**
     * Starts MainActivity with an empty intent and clicks the tab button, so users, dates and
     * login must be set up before this is called.
     */
    private MainActivity lxTab() {
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.tab_lx);
        return main;
    }

    /** The 侣行 page's views (the other tabs' pages stay in the window, hidden). */
    private View lx(MainActivity main) {
        // Searches the fragment manager instead of the activity's view tree, because the hidden
        // pages of the other tabs hold views with the same ids; the first LXFragment found is
        // used.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.evrinor.fragment.LXFragment) return f.getView();
        }
        throw new AssertionError("no 侣行 page");
    }

    /**
     * Selecting the item and idling the main looper lets the pager build its pages; the lists are
     * then looked up again and indexed by the same position (0 美食, 1 K歌, 2 movie).
     */
    private ListView page(MainActivity main, int position) throws Exception {
        ViewPager pager = (ViewPager) lx(main).findViewById(R.id.view_pager);
        pager.setCurrentItem(position);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        List<ListView> lists = all(pager, ListView.class);
        // Waits for all three ListViews, since the pager may attach the off-screen pages later
        // than the selected one.
        waitFor(() -> all(pager, ListView.class).size() == 3);
        return all(pager, ListView.class).get(position);
    }

    @Test
    public void theEatPageListsTheOpenEatDatesAndOpensOne() throws Exception {
        String a = user("13800000001", "小美", "woman", 0);
        String b = user("13800000002", "阿强", "man", 0);
        publish(a, "eat", "周末一起吃火锅");
        publish(a, "ktv", "一起唱到天亮");
        // A third eat date is published and then cancelled through the backend method, so the eat
        // page must leave out closed dates as well as the ktv date.
        int closed = publish(a, "eat", "已经关了");
        call("tty.applicant.cannel", "loginId", a, "eatId", "" + closed);
        // The false flag is the same one that later separates BecomeActivity from
        // ReleaseEatActivity in the header test, so the viewer here is not set up as a companion.
        loginAs(b, false);
        MainActivity main = lxTab();
        TabLayout tabs = (TabLayout) lx(main).findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("美食", tabs.getTabAt(0).getText().toString());

        ListView eat = page(main, 0);
        waitFor(() -> eat.getAdapter() != null && eat.getAdapter().getCount() == 3);   // header, one date, footer
        List<String> shown = new ArrayList<>();
        // Only LastEatInfo items are collected, which skips the header and footer rows that the
        // count of 3 includes.
        for (int i = 0; i < eat.getAdapter().getCount(); i++) {
            if (eat.getAdapter().getItem(i) instanceof LastEatInfo) shown.add(((LastEatInfo) eat.getAdapter().getItem(i)).getMotive());
        }
        assertEquals("[周末一起吃火锅]", shown.toString());
        clickRow(eat, "周末一起吃火锅");
        // started returns the intent MainActivity fired, and the detail screen receives the whole
        // LastEatInfo as the serializable extra "lastEatInfo".
        Intent detail = started(main, LastEatDetailActivity.class);
        assertEquals("周末一起吃火锅", ((LastEatInfo) detail.getSerializableExtra("lastEatInfo")).getMotive());
    }

    @Test
    public void theMoviePageOpensADateToApplyTo() throws Exception {
        String a = user("13800000001", "小美", "woman", 0);
        String b = user("13800000002", "阿强", "man", 0);
        publish(a, "cine", "周五看电影", "poisId", "101", "dest", "中影南山影城");
        loginAs(b, false);
        MainActivity main = lxTab();
        clickRow(page(main, 2), "周五看电影");
        // The detail is started from the captured intent so it gets the same extras as in the app;
        // apply is clicked only after the subject shows, that is, after the date has loaded.
        LastMovieDetailActivity detail = start(LastMovieDetailActivity.class, started(main, LastMovieDetailActivity.class));
        waitFor(() -> "周五看电影".equals(text(detail, R.id.tv_subject)));
        click(detail, R.id.tv_apply);
        started(detail, ApplyEatActivity.class);
    }

    @Test
    public void theEatHeaderPublishesForACompanionOnly() throws Exception {
        String a = user("13800000001", "小美", "woman", 0);
        MainActivity main = lxTab();
        ListView eat = page(main, 0);
        waitFor(() -> eat.getChildCount() > 0);   // laid out (the 直播 tab, shown first, may still be loading)
        // The same header row is clicked three times while the login changes, so each outcome
        // shows it reads the login state at click time: logged out gives LoginActivity, no
        // companion flag gives BecomeActivity, and the flag gives ReleaseEatActivity.
        eat.getChildAt(0).performClick();
        started(main, LoginActivity.class);

        loginAs(a, false);
        eat.getChildAt(0).performClick();
        started(main, BecomeActivity.class);

        loginAs(a, true);
        eat.getChildAt(0).performClick();
        started(main, ReleaseEatActivity.class);
    }

    @Test
    public void thePlusMenuFollowsTheTabOnShow() throws Exception {
        String a = user("13800000001", "小美", "woman", 0);
        loginAs(a, true);
        MainActivity main = lxTab();
        page(main, 1);   // K歌
        // The K歌 page is selected first, so the menu, which is built when shown, must offer the K歌
        // entry; popupItem(2) must then open MyReleasedKtvActivity.
        lx(main).findViewById(R.id.right_img).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(app()).getLatestPopupWindow();
        assertTrue(texts(menu.getContentView()).contains("我发布的K歌"));
        popupItem(2);
        started(main, MyReleasedKtvActivity.class);
    }

    @Test
    public void theKtvAndMoviePagesListTheirOwnDatesOnce() throws Exception {
        String a = user("13800000001", "小美", "woman", 0);
        publish(a, "eat", "周末一起吃火锅");
        publish(a, "ktv", "一起唱到天亮");
        publish(a, "cine", "周五看电影", "poisId", "101", "dest", "中影南山影城");
        loginAs(a, false);
        MainActivity main = lxTab();
        // The publisher's own eat, ktv and movie dates all exist, yet each of positions 1 and 2
        // must hold only its own date.
        for (int position : new int[]{1, 2}) {
            ListView list = page(main, position);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
            // Waiting for at least 3 and then settling lets any further reply arrive, so a
            // repeated load would push the count above 3 and fail the next line.
            settle();   // both the first load and any other reply are in
            assertEquals(3, list.getAdapter().getCount());   // header, the one date, footer
            // Item 1 is the single date between the header (0) and the footer (2).
            String motive = ((LastEatInfo) list.getAdapter().getItem(1)).getMotive();
            assertEquals(position == 1 ? "一起唱到天亮" : "周五看电影", motive);
        }
    }
}
