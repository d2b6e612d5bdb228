/*
 * Exercises the 发现 tab of the home screen and the screens it opens against the backend
 * replacement. Through FindMethods the tests read the backend's posts, follows and likes directly,
 * to check what the screens did. Each test sets the location and login state with the FindTest
 * helpers, builds a MainActivity through findTab and waits for the async loads to fill lists and
 * texts. It then follows each click by reading the intent the activity started and starting that
 * screen with it. The sex filter lives in the static FindFragment.screen, so noFilter resets it
 * after each test.
 */
package com.evrinor.find;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.activity.BecomeActivity;
import com.evrinor.activity.DetailsActivity;
import com.evrinor.activity.ImageActivity;
import com.evrinor.activity.LoginActivity;
import com.evrinor.activity.MainActivity;
import com.evrinor.activity.ReleaseActivity;
import com.evrinor.activity.ReportActivity;
import com.evrinor.activity.SquDetailsActivity;
import com.evrinor.activity.SquareActivity;
import com.evrinor.fragment.FindFragment;
import com.evrinor.server.FindMethods;
import com.huewu.pla.lib.MultiColumnListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 发现 tab from the home screen: the square, a post, likes, people nearby, a profile and follows. */
public class FindTabTest extends FindTest {

    /**
     * The tab click posts work to the main looper; idling it makes the find fragment's views exist
     * before the caller looks them up.
     */
    private static MainActivity findTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_find));
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * The post goes straight into the backend. Photo URLs are the server URL plus /files/, the
     * content and the index, so 周末爬山 with 3 photos gets names ending in 0, 1 and 2.
     */
    private static FindMethods.Post post(String author, String content, int photos) {
        List<String> imgs = new ArrayList<>();
        for (int i = 0; i < photos; i++) {
            imgs.add(server.url() + "/files/" + content + i);
        }
        return find().addPost(author, content, imgs);
    }

    /** The square's cells (the multi-column list's item adapter). */
    private static ListAdapter squareItems(MainActivity main) {
        return ((MultiColumnListView) main.findViewById(R.id.squ_list)).getItemAdapter();
    }

    @Test
    public void theSquareShowsTheNewestPostsAndACoverOpensThePostWithItsPhotosAndLikes() throws Exception {
        here(22.60, 113.08);
        String her = companion("13800008001", "小美", "woman", 22.61, 113.08);
        post(her, "旧帖", 1);
        FindMethods.Post newest = post(her, "周末爬山", 3);
        String me = user("13800008002", "nick", "我");
        loginAs(me);

        MainActivity main = findTab();
        // At least two cells, because the square lists the newest posts first and cell 0 must be
        // the newest one.
        waitFor(() -> squareItems(main) != null && squareItems(main).getCount() >= 2);
        View cell = squareItems(main).getView(0, null, null);
        // The cover shows 0 views before anyone opens the post; opening the detail below counts
        // the first view, hence 1人看过.
        assertEquals("0", ((TextView) cell.findViewById(R.id.item_totalcnt)).getText().toString());
        cell.findViewById(R.id.item_squ_img).performClick();
        Intent open = started(main);
        assertEquals(SquDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(newest.squareId, open.getStringExtra("squareId"));

        SquDetailsActivity detail = start(SquDetailsActivity.class, open);
        waitFor(() -> "小美".equals(text(detail, R.id.squ_details_user)));
        assertEquals("周末爬山", text(detail, R.id.squ_details_context));
        assertEquals("1人看过", text(detail, R.id.squ_details_totalcnt));
        LinearLayout photos = (LinearLayout) detail.findViewById(R.id.squ_details_lsit);
        assertEquals(3, photos.getChildCount());
        // The second photo (index 1) is passed as index 1, and the viewer shows its position
        // one-based over the count: 2/3.
        photos.getChildAt(1).performClick();
        Intent image = started(detail);
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(1, image.getIntExtra("index", -1));
        ImageActivity viewer = start(ImageActivity.class, image);
        assertEquals("2/3", text(viewer, R.id.viewpager_number));

        // After the like, the button is disabled and the backend's likes for the post hold me, so
        // a second click cannot like twice.
        click(detail.findViewById(R.id.squ_like_id));
        waitFor(() -> "已赞".equals(text(detail, R.id.details_favour_txt)));
        assertEquals("(1)", text(detail, R.id.details_favour_number));
        assertTrue(newest.likes.contains(me));
        assertFalse(detail.findViewById(R.id.squ_like_id).isEnabled());

        // A fresh detail screen reads the like back from the backend, not from the first screen's
        // state, and its likers grid lists the one liker.
        SquDetailsActivity again = start(SquDetailsActivity.class, open);
        waitFor(() -> "已赞".equals(text(again, R.id.details_favour_txt)));    // liked stays liked
        GridView likers = (GridView) again.findViewById(R.id.squ_details_looker_list);
        waitFor(() -> likers.getAdapter().getCount() == 1);

        // The report entry sits in the more menu's popup, and the report intent carries the post
        // id and its author as targetId.
        click(again.findViewById(R.id.right_img));
        click(popup().getContentView().findViewById(R.id.more_report));
        Intent report = started(again);
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(newest.squareId, report.getStringExtra("squareId"));
        assertEquals(her, report.getStringExtra("targetId"));
    }

    @Test
    public void backFromTheLoginScreenThePostReloadsWithItsPhotosOnce() throws Exception {
        here(22.60, 113.08);
        String her = companion("13800008011", "小丽", "woman", 22.61, 113.08);
        FindMethods.Post post = post(her, "海边", 2);
        SquDetailsActivity detail = start(SquDetailsActivity.class,
                new Intent(app(), SquDetailsActivity.class).putExtra("squareId", post.squareId).putExtra("targetId", her));
        // This test never calls loginAs, so the detail opens logged out and its first load counts
        // one view.
        waitFor(() -> "1人看过".equals(text(detail, R.id.squ_details_totalcnt)));

        click(detail.findViewById(R.id.squ_closely));   // logged out: the login screen
        Intent toLogin = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // LoginActivity is built from the very intent the detail started, so its result matches
        // that request when it is fed back through receiveResult.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        click(login.findViewById(R.id.login_back));
        shadowOf(detail).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // The reload after the result counts a second view. It must leave exactly the post's 2
        // photo rows: photos added to those already shown would give 4.
        waitFor(() -> "2人看过".equals(text(detail, R.id.squ_details_totalcnt)));
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.squ_details_lsit)).getChildCount());
        settle();
        assertFalse(detail.isFinishing());   // still logged out: no session check that logs out
    }

    @Test
    public void theSquarePagesByTwentyAndAFullPageAsksForTheNext() throws Exception {
        here(22.60, 113.08);
        String author = companion("13800008003", "多帖", "man", 22.60, 113.08);
        loginAs(user("13800008004"));
        int before = 0;
        // Other tests' posts share the backend. Probing ids 1 to 399 counts those already there,
        // which relies on post ids being small numbers from 1.
        for (int id = 1; id < 400; id++) {
            before += find().findPost(String.valueOf(id)) != null ? 1 : 0;
        }
        final int total = before + 25;   // other tests' posts are on the square too
        for (int i = 0; i < 25; i++) {
            post(author, "帖" + i, 1);
        }
        MainActivity main = findTab();
        // The first page stops at 20 even with more posts available.
        waitFor(() -> squareItems(main) != null && squareItems(main).getCount() == 20);
        assertEquals("点击加载更多", text(main, R.id.footrview_load));
        ((View) main.findViewById(R.id.footrview_load).getParent()).performClick();
        // Example: with no earlier posts, total is 25, so the second page brings the count to 25
        // and the footer reads 没有更多数据了. With 15 or more earlier posts the count tops out at 40 and
        // the footer text is not checked.
        waitFor(() -> squareItems(main).getCount() == Math.min(total, 40));
        if (total < 40) {
            assertEquals("没有更多数据了", text(main, R.id.footrview_load));
        }
    }

    @Test
    public void peopleNearbyAreFilteredBySexFollowedFromTheListAndOpenAProfile() throws Exception {
        here(30.00, 100.00);
        loginAs(user("13800008005", "nick", "我"));
        // She stands 0.001 degrees north of here and he 0.002, so she is nearer and the order
        // asserted below puts her first.
        String her = companion("13800008006", "近女", "woman", 30.001, 100.0);
        String him = companion("13800008007", "近男", "man", 30.002, 100.0);
        post(her, "她的照片", 2);
        post(him, "他的照片", 1);

        MainActivity main = findTab();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        // The button switches the pager to page 1, the nearby list, and shows the filter button.
        click(main.findViewById(R.id.find_squ_btn));
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.find_squ_screen).getVisibility());
        ListView list = (ListView) main.findViewById(android.R.id.list);
        waitFor(() -> names(list).containsAll(Arrays.asList("近女", "近男")));
        assertEquals(Arrays.asList("近女", "近男"), names(list).subList(0, 2));

        click(main.findViewById(R.id.find_squ_screen));
        // Row 2 of the filter popup sets FindFragment.screen to woman, and the list reloads
        // without the man.
        popupItem(R.id.popu_find_list, 2);   // 女
        assertEquals("woman", FindFragment.screen);
        waitFor(() -> !names(list).contains("近男"));
        assertEquals("近女", names(list).get(0));

        View row = list.getAdapter().getView(0, null, list);
        click(row.findViewById(R.id.find_near_follaw));
        // The row is bound again through getView with itself as the recycled view, which shows the
        // followed mark once the follow reply is in.
        waitFor(() -> list.getAdapter().getView(0, row, list).findViewById(R.id.item_find_follow_t).getVisibility() == View.VISIBLE);
        assertTrue(find().follows(currentUser(), her));

        row.performClick();
        Intent profile = started(main);
        assertEquals(DetailsActivity.class.getName(), profile.getComponent().getClassName());
        DetailsActivity details = start(DetailsActivity.class, profile);
        waitFor(() -> "近女".equals(text(details, R.id.details_top_title_txt)));
        assertEquals("已关注", text(details, R.id.details_follow));
        // Following from the list already counts on the profile: she shows 1 follower and the
        // button reads 已关注.
        assertEquals("1", text(details, R.id.details_follow_people));
        settle();   // the profile's other loads first
        click(details.findViewById(R.id.details_follow));
        // Unfollowing flips the button back and drops the count to 0 both on screen and in the
        // backend.
        waitFor(() -> "+ 关注".equals(text(details, R.id.details_follow)));
        assertFalse(find().follows(currentUser(), her));
        assertEquals("0", text(details, R.id.details_follow_people));
    }

    /** The filter is kept for the process; each test is a new one. */
    @After
    public void noFilter() {
        // Resetting to the empty string keeps the woman filter from carrying into a later test in
        // the same process.
        FindFragment.screen = "";
    }

    private static String currentUser() {
        // Reads the loginId that loginAs last wrote to KeepDataLocal.
        return com.evrinor.data.KeepDataLocal.getInstance(app()).getData("loginId");
    }

    /**
     * Builds every row through the adapter and keeps only rows that have a name view, so rows of
     * other kinds are skipped.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.item_find_name) != null) {
                names.add(((TextView) row.findViewById(R.id.item_find_name)).getText().toString());
            }
        }
        return names;
    }

    @Test
    public void onlyACompanionReleasesToTheSquare() throws Exception {
        here(22.60, 113.08);
        MainActivity guest = findTab();
        click(guest.findViewById(R.id.find_squ_release));
        assertEquals(LoginActivity.class.getName(), started(guest).getComponent().getClassName());

        loginAs(user("13800008008", "isuu", "N"));
        MainActivity plain = findTab();
        click(plain.findViewById(R.id.find_squ_release));
        assertEquals(BecomeActivity.class.getName(), started(plain).getComponent().getClassName());

        loginAs(companion("13800008009", "优侣", "woman", 22.6, 113.08));
        MainActivity companion = findTab();
        click(companion.findViewById(R.id.find_squ_release));
        assertEquals(ReleaseActivity.class.getName(), started(companion).getComponent().getClassName());
    }

    @Test
    public void theOwnAlbumListsMyPostsNewestFirstAndDeletesOne() throws Exception {
        here(22.60, 113.08);
        String me = companion("13800008010", "我自己", "woman", 22.6, 113.08);
        post(me, "第一条", 1);
        FindMethods.Post second = post(me, "第二条", 2);
        loginAs(me);
        SquareActivity album = start(SquareActivity.class);
        ListView list = (ListView) album.findViewById(R.id.square_list);
        waitFor(() -> list.getAdapter().getCount() == 4);     // header, two posts, footer
        settle();   // page 1 is asked twice (onBindData, then the spinner's refresh): both replies in
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("第二条", ((TextView) row.findViewById(R.id.item_square_content)).getText().toString());
        // Both posts were just made, so the row's year is the current year.
        assertEquals(String.valueOf(java.time.Year.now().getValue()), ((TextView) row.findViewById(R.id.item_square_year)).getText().toString());
        // Deleting asks for confirmation in a popup; only after the confirm click does the backend
        // drop the post and the list shrink by one row.
        click(row.findViewById(R.id.square_item_del));
        click(popup().getContentView().findViewById(R.id.follow_confirm));
        waitFor(() -> find().findPost(second.squareId) == null);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertNotNull(album);
    }
}
