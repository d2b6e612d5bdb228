/*
 * Covers the home screen's live tab: its two pages, the start button that only a 优侣 (isuu "Y") may
 * use, the search entry, and the near list's paging. The paging test swaps the backend's
 * tty.netease.app.channellist handler for a wrapper that fails one page-2 request and delays
 * another. The original handler is put back in a finally block. Each scroll to the grid's end asks
 * for the next page, so the order of scrolls, refreshes and the latch release decides which
 * request gets which answer.
 */
package com.evrinor.live;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evrinor.R;
import com.evrinor.activity.MainActivity;
import com.evrinor.activity.SearchUserActivity;
import com.evrinor.activity.push.StartLiveActivity;
import com.evrinor.data.KeepData;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.fragment.NearLiveFragment;
import com.evrinor.server.Handler;
import com.evrinor.server.LiveMethods;
import com.evrinor.server.Reply;
import com.evrinor.widget.CustomSwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The 直播 tab: its two lists, and the start entry for companions only. */
public class LiveTabTest extends LiveAppTest {

    @Test
    public void onlyACompanionMayStartABroadcast() throws Exception {
        String user = register("13300000001", "用户");
        logIn(user);
        // The home screen opens on the 直播 tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.live_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("附近", tabs.getTabAt(0).getText().toString());
        assertEquals("热门", tabs.getTabAt(1).getText().toString());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.live_view_pager)).getAdapter().getCount());

        // The local store holds no isuu "Y" yet, so this tap must be refused with a toast and
        // start no screen.
        main.findViewById(R.id.right_img).performClick();
        waitFor(() -> ShadowToast.showedToast("成为优侣后才能开启直播哦~"));   // the lists may toast too
        assertNull(shadowOf(main).getNextStartedActivity());

        Map<String, String> companion = new HashMap<>();
        companion.put("isuu", "Y");
        // Writing isuu "Y" into KeepDataLocal alone lets the next tap through; nothing is sent to
        // the backend.
        KeepDataLocal.getInstance(app()).setData(companion).commit();
        main.findViewById(R.id.right_img).performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(StartLiveActivity.class.getName(), start.getComponent().getClassName());

        // The search entry (search by ID).
        main.findViewById(R.id.back_id).performClick();
        assertEquals(SearchUserActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Scrolls the grid back a little, then down to its end, as a user does for more. */
    private static void scrollToEnd(RecyclerView grid) throws Exception {
        // Measuring and laying out at 720 by 1280 gives the grid real rows and a size to scroll
        // in; an unmeasured RecyclerView has nothing to scroll.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        // RecyclerView tells its scroll listeners only when it actually moved. Stepping up first
        // ensures the following downward scroll moves the grid even if it already sat at the end.
        // The 100000 is clamped at the last row.
        grid.scrollBy(0, -200);
        grid.scrollBy(0, 100000);
        // settle gives the page request and its reply a chance to land before the caller checks
        // the count.
        settle();
    }

    @Test
    public void theNearListPagesOnAndReloadsWithEachChannelOnce() throws Exception {
        List<String> hosts = new ArrayList<>();
        // 21 channels is one more than the first page's 20 rows, so exactly one channel is left
        // for page 2.
        for (int i = 0; i < 21; i++) {
            hosts.add(register(String.valueOf(13300000100L + i), "主播" + i));
            LivePagesTest.broadcast(hosts.get(i), "第" + i + "场");
        }
        Map<String, String> here = new HashMap<>();
        here.put("wd", "22.5");
        here.put("jd", "113.0");
        // The viewer's jd and wd match the loc every broadcast sends, so all 21 channels count as
        // near.
        KeepData.getInstance(app()).setData(here).commit();
        logIn(register("13300000002", "观众"));
        // The original handler is kept so the wrapper can delegate to it and the finally block can
        // restore it.
        final Handler list = server.methods.get("tty.netease.app.channellist");
        final int[] page2 = {0};
        final CountDownLatch late = new CountDownLatch(1);
        server.on("tty.netease.app.channellist", p -> {
            // page2[0] counts page-2 requests, and only the first one gets a failure reply with
            // code "0000".
            if ("2".equals(p.get("pageNo")) && ++page2[0] == 1) {
                return Reply.fail("0000", "网络连接失败");   // the first page 2 fails
            }
            // The third page-2 request blocks its server thread on the latch for up to 10 seconds,
            // then answers normally. The await's result is ignored, so a missed countDown only
            // delays the reply.
            if ("2".equals(p.get("pageNo")) && page2[0] == 3) {
                late.await(10, TimeUnit.SECONDS);   // the third comes late
            }
            return list.handle(p);
        });
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
            final RecyclerView grid = (RecyclerView) main.findViewById(R.id.rv_near_live);
            waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 20);
            scrollToEnd(grid);   // page 2 fails: its loading row goes
            assertEquals(20, grid.getAdapter().getItemCount());
            scrollToEnd(grid);   // page 2 again: the last channel
            assertEquals(21, grid.getAdapter().getItemCount());
            scrollToEnd(grid);   // page 3: none; the loading row goes
            assertEquals(21, grid.getAdapter().getItemCount());
            // After page 3 returns nothing, the row at position 20, the 21st channel, is expected
            // to have view type 0.
            assertEquals(0, grid.getAdapter().getItemViewType(20));
            main.sendBroadcast(new Intent(NearLiveFragment.refreshAction));   // as publishing a date does
            settle();
            assertEquals(20, grid.getAdapter().getItemCount());   // page 1 once
            // This is the third page-2 request in the test (one failed, one succeeded), so it is
            // the one the wrapper holds back.
            scrollToEnd(grid);   // page 2, late
            ((CustomSwipeRefreshLayout) grid.getParent()).startRefresh();   // a pull meanwhile
            waitFor(() -> grid.getVisibility() == View.VISIBLE);
            // The pull's page-1 reload has already shown the grid again when the latch is
            // released, so the held page-2 answer arrives last. The count must stay 20.
            late.countDown();
            settle();
            assertEquals(20, grid.getAdapter().getItemCount());   // the late page 2 is not taken as page 1
        } finally {
            server.on("tty.netease.app.channellist", list);
            for (String host : hosts) {
                // Done in finally, so these 21 channels leave the lists even when an assertion
                // above failed. RoomExtrasTest expects only its own three near channels.
                LiveMethods.of(server).channelOf(host).status = "2";   // banned: off the other test's lists
            }
        }
    }
}
