/*
 * Robolectric tests for KTV dates, driving the screens and back-end calls through the DateTest
 * helpers. They cover publishing a group date with a people limit and a place picked from the KTV
 * search, editing it, applying with flowers, and recalling. The group test has the publisher
 * accept each applicant from that applicant's detail screen, then start the group chat; the room
 * id stored on the date and the members of the EMGroupManager group are checked. Stored state is
 * read back through tty.myeat.list.get, the date and suitor helpers and the profiles.
 */
package com.evrinor.lx;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.evrinor.R;
import com.evrinor.activity.ChatActivity;
import com.evrinor.activity.eat.ApplyEatActivity;
import com.evrinor.activity.eat.EatChooseMeDetailActivity;
import com.evrinor.activity.ktv.LastKtvDetailActivity;
import com.evrinor.activity.ktv.MyApplyKtvActivity;
import com.evrinor.activity.ktv.MyReleaseKtvDetailActivity;
import com.evrinor.activity.ktv.MyReleasedKtvActivity;
import com.evrinor.activity.ktv.ReleaseKtvActivity;
import com.evrinor.activity.ktv.SearchKtvActivity;
import com.evrinor.bean.LastEatInfo;
import com.easemob.chat.EMGroupManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** KTV dates: publish for a group, apply, accept and open the group chat, recall. */
public class KtvDatesTest extends DateTest {

    @Test
    public void aCompanionPublishesAGroupKtvDateAtAKtvFromTheSearch() throws Exception {
        String a = user("13800000001", "小美", "woman", 0);
        loginAs(a, true);
        ReleaseKtvActivity form = start(ReleaseKtvActivity.class, new Intent());
        ((EditText) form.findViewById(R.id.et_subject)).setText("一起唱到天亮");
        // Multiple mode is what makes the stored aggregation plural.
        click(form, R.id.tv_mode_multiple);
        click(form, R.id.rl_person_num);
        popupItem(2);   // 5人以内
        assertEquals("5人以内", text(form, R.id.tv_person_num));
        // No time limit is stored as a start of 0, checked below.
        click(form, R.id.tv_no_limit_time);

        click(form, R.id.rl_ktv_name);
        Intent toSearch = started(form, SearchKtvActivity.class);
        SearchKtvActivity search = start(SearchKtvActivity.class, toSearch);
        ListView ktvs = (ListView) search.findViewById(R.id.lv_restaurant);
        waitFor(() -> ktvs.getAdapter() != null && ktvs.getAdapter().getCount() > 1);
        // Clicking the footer row does not pick a place, so the search must stay open; only a real
        // row finishes it with a result.
        shadowOf(ktvs).performItemClick(ktvs.getAdapter().getCount() - 1);   // the footer
        assertFalse(search.isFinishing());
        shadowOf(ktvs).performItemClick(0);
        assertTrue(search.isFinishing());
        shadowOf(form).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        String ktv = text(form, R.id.tv_place);
        assertTrue(ktv, ktv.contains("KTV"));

        addPhoto(form, "mic.png");
        click(form, R.id.bn_release);
        MyReleasedKtvActivity mine = start(MyReleasedKtvActivity.class, started(form, MyReleasedKtvActivity.class));

        JSONObject date = call("tty.myeat.list.get", "loginId", a, "type", "ktv", "pageSize", "80", "pageNo", "1").getJSONArray("data").getJSONObject(0);
        assertEquals("一起唱到天亮", date.getString("motive"));
        assertEquals(ktv, date.getString("dest"));
        // The picked place's id is stored as poisId along with its name as dest.
        assertTrue(date.getString("poisId").startsWith("B0FFK"));
        assertEquals("plural", date.getString("aggregation"));
        // The 5人以内 choice is stored as a people number of 5.
        assertEquals(5, date.getInt("peopleNumber"));
        // outlay was not touched in this form, so self is what it sends when left alone.
        assertEquals("self", date.getString("outlay"));
        assertEquals(0, date.getLong("start"));
        ExpandableListView list = (ExpandableListView) mine.findViewById(R.id.elv_eat);
        // KTV dates sit in group 1 of the publisher's list.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getChildrenCount(1) == 1);
        assertEquals("一起唱到天亮", ((LastEatInfo) list.getExpandableListAdapter().getChild(1, 0)).getMotive());
    }

    @Test
    public void thePublisherEditsAGroupKtvDateWhichStaysAGroupDate() throws Exception {
        String a = user("13800000001", "小美", "woman", 0);
        int ktv = publish(a, "ktv", "一起唱到天亮", "aggregation", "plural", "peopleNumber", "5", "outlay", "self", "poisId", "B0FFK00001", "dest", "好乐迪KTV(南山店)");
        loginAs(a, true);
        Intent edit = new Intent();
        // isUpdate together with the stored date as lastEatInfo opens the form in edit mode on
        // that date.
        edit.putExtra("isUpdate", true);
        edit.putExtra("lastEatInfo", info(date(ktv, null)));
        ReleaseKtvActivity form = start(ReleaseKtvActivity.class, edit);
        ((EditText) form.findViewById(R.id.et_subject)).setText("唱到天亮再唱");
        click(form, R.id.tv_no_limit_time);
        addPhoto(form, "mic.png");
        click(form, R.id.bn_release);
        // Saving is asynchronous, so the test waits until the stored motive has changed.
        waitFor(() -> "唱到天亮再唱".equals(date(ktv, null).getString("motive")));
        JSONObject date = date(ktv, null);
        // The edit leaves the group settings as stored, even though the form never touched them.
        assertEquals("plural", date.getString("aggregation"));
        assertEquals(5, date.getInt("peopleNumber"));
    }

    @Test
    public void anotherUserAppliesFromTheKtvDatesDetails() throws Exception {
        String a = user("13800000001", "小美", "woman", 0);
        String b = user("13800000002", "阿强", "man", 900);
        int ktv = publish(a, "ktv", "一起唱到天亮", "aggregation", "plural", "peopleNumber", "5", "poisId", "B0FFK00001", "dest", "好乐迪KTV(南山店)");
        loginAs(b, false);
        Intent open = new Intent();
        open.putExtra("lastEatInfo", info(listed("ktv", ktv)));
        open.putExtra("from", "KtvFragment");
        LastKtvDetailActivity detail = start(LastKtvDetailActivity.class, open);
        waitFor(() -> "一起唱到天亮".equals(text(detail, R.id.tv_subject)));
        // On a group date the tv_sex_type field shows the people limit.
        assertEquals("5人以内", text(detail, R.id.tv_sex_type));

        click(detail, R.id.tv_apply);
        ApplyEatActivity apply = start(ApplyEatActivity.class, started(detail, ApplyEatActivity.class));
        // tv_flower9 offers 9 flowers, which is 900 and b's whole balance, hence the 0 checked
        // below.
        click(apply, R.id.tv_flower9);
        addPhoto(apply, "me.png");
        click(apply, R.id.tv_submit);
        MyApplyKtvActivity mine = start(MyApplyKtvActivity.class, started(apply, MyApplyKtvActivity.class));

        assertEquals(900, suitor(date(ktv, null), b).getInt("flower"));
        assertEquals("0", profile(b, "amount"));
        ExpandableListView list = (ExpandableListView) mine.findViewById(R.id.elv_eat);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getChildrenCount(1) == 1);
        assertEquals(ktv, ((LastEatInfo) list.getExpandableListAdapter().getChild(1, 0)).getEatId());
    }

    @Test
    public void thePublisherAcceptsApplicantsFromTheirDetailsThenOpensTheGroupChat() throws Exception {
        String a = user("13800000001", "小美", "woman", 0);
        String b = user("13800000002", "阿强", "man", 100);
        String c = user("13800000003", "小红", "woman", 0);
        // A limit of 3 means the publisher plus two, so accepting b and c fills the date.
        int ktv = publish(a, "ktv", "一起唱到天亮", "aggregation", "plural", "peopleNumber", "3", "poisId", "B0FFK00001", "dest", "好乐迪KTV(南山店)");
        // b offers 1 flower (100) and c none, which gives the 100 in a's amountTtp below.
        apply(b, ktv, 1);
        apply(c, ktv, 0);
        loginAs(a, true);   // the device where the dates are
        // The publisher also signs in on the login screen with the phone, which is the name
        // members carry in the chat group checked at the end.
        logInOnTheLoginScreen("13800000001");
        MyReleasedKtvActivity mine = start(MyReleasedKtvActivity.class, new Intent());
        ExpandableListView published = (ExpandableListView) mine.findViewById(R.id.elv_eat);
        waitFor(() -> published.getExpandableListAdapter() != null);
        published.expandGroup(1);   // the screen lists them in its second group
        clickRow(published, "一起唱到天亮");
        org.robolectric.android.controller.ActivityController<MyReleaseKtvDetailActivity> screen =
                org.robolectric.Robolectric.buildActivity(MyReleaseKtvDetailActivity.class, started(mine, MyReleaseKtvDetailActivity.class)).setup();
        MyReleaseKtvDetailActivity detail = screen.get();
        ListView applicants = (ListView) detail.findViewById(R.id.lv_choose_me);
        // Each applicant is accepted from their own detail screen; the wait ends when the accepted
        // marker appears.
        for (String nick : new String[]{"阿强", "小红"}) {
            clickRow(applicants, nick);
            EatChooseMeDetailActivity person = start(EatChooseMeDetailActivity.class, started(detail, EatChooseMeDetailActivity.class));
            assertEquals("与TA共享KTV侣行", text(person, R.id.tv_choose_ta));
            click(person, R.id.tv_choose_ta);
            confirm();
            waitFor(() -> person.findViewById(R.id.tv_choose).isShown());
        }
        JSONObject date = date(ktv, null);
        assertEquals("accepted", suitor(date, b).getString("status"));
        assertEquals("accepted", suitor(date, c).getString("status"));
        assertEquals("accepted", date.getString("status"));   // 3 people: the publisher and two
        assertEquals("100", profile(a, "amountTtp"));

        android.widget.ListAdapter before = applicants.getAdapter();
        // Resuming reloads the applicants, which replaces the adapter; the wait also needs the
        // start button, which is shown on the now-full date.
        screen.pause().resume();   // back on the date
        waitFor(() -> applicants.getAdapter() != before && detail.findViewById(R.id.tv_start).isShown());
        click(detail, R.id.tv_start);
        confirm();
        Intent chat = started(detail, ChatActivity.class);
        // The chat is opened as a group chat, and its userId extra carries the room id stored on
        // the date.
        assertEquals(ChatActivity.CHATTYPE_GROUP, chat.getIntExtra("chatType", 0));
        String room = chat.getStringExtra("userId");
        assertEquals(room, date(ktv, null).getString("roomId"));
        // Each member under the chat account they log in with: their phone.
        assertTrue(EMGroupManager.getInstance().getGroup(room).getMembers().containsAll(java.util.Arrays.asList("13800000001", "13800000002", "13800000003")));
    }

    @Test
    public void anApplicantRecallsAKtvApplication() throws Exception {
        String a = user("13800000001", "小美", "woman", 0);
        String b = user("13800000002", "阿强", "man", 100);
        int ktv = publish(a, "ktv", "一起唱到天亮", "poisId", "B0FFK00001", "dest", "好乐迪KTV(南山店)");
        // The single flower takes b's whole balance of 100 while the application stands.
        apply(b, ktv, 1);
        loginAs(b, false);
        MyApplyKtvActivity mine = start(MyApplyKtvActivity.class, new Intent());
        ExpandableListView applications = (ExpandableListView) mine.findViewById(R.id.elv_eat);
        waitFor(() -> applications.getExpandableListAdapter() != null);
        // Group 1 has to be expanded by hand before the row can be clicked.
        applications.expandGroup(1);   // "我报名的K歌侣行"
        clickRow(applications, "一起唱到天亮");
        LastKtvDetailActivity detail = start(LastKtvDetailActivity.class, started(mine, LastKtvDetailActivity.class));
        waitFor(() -> "撤销".equals(text(detail, R.id.tv_apply)));
        click(detail, R.id.tv_apply);
        waitFor(() -> "参加TA的K歌侣行".equals(text(detail, R.id.tv_apply)));
        assertEquals("recall", suitor(date(ktv, null), b).getString("status"));
        // The recall returns the flower, so the balance is back to 100.
        assertEquals("100", profile(b, "amount"));
    }
}
