/*
 * Robolectric tests that drive the eat-date screens and back-end calls together. Each test creates
 * its own users through the DateTest helpers and logs one in. It starts a screen, follows each
 * intent that screen fires by starting the next screen with that same intent, and hands results
 * back with receiveResult. It then checks what was stored by calling back-end methods such as
 * tty.myeat.list.get and reading the JSON, and reads balances from profiles. Lists and details
 * load asynchronously, so each read of them is guarded by waitFor.
 */
package com.evrinor.lx;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.activity.CityActivity;
import com.evrinor.activity.eat.ApplyEatActivity;
import com.evrinor.activity.eat.LastEatDetailActivity;
import com.evrinor.activity.eat.MyApplyEatActivity;
import com.evrinor.activity.eat.MyReleaseEatDetailActivity;
import com.evrinor.activity.eat.MyReleasedEatActivity;
import com.evrinor.activity.eat.ReleaseEatActivity;
import com.evrinor.activity.eat.RestaurantDetailActivity;
import com.evrinor.activity.eat.SearchRestaurantActivity;
import com.evrinor.bean.LastEatInfo;
import com.evrinor.widget.RechargePop;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Eat dates: publish, apply, accept, recall, and the list rules. */
public class EatDatesTest extends DateTest {

    @Test
    public void aCompanionPublishesAnEatDateWithATimeARestaurantAndAPhoto() throws Exception {
        // The publisher has a balance of 0, so publishing is shown to need no money.
        String a = user("13800000001", "小美", "woman", 0);
        loginAs(a, true);
        ReleaseEatActivity form = start(ReleaseEatActivity.class, new Intent());
        ((android.widget.EditText) form.findViewById(R.id.et_subject)).setText("周末一起吃火锅");

        click(form, R.id.rl_select_start_time);
        // pickEarliestTime fills the start text, and the regex only checks its yyyy-MM-dd HH:mm
        // shape, which the check against the stored millis further down relies on.
        pickEarliestTime();
        String startTime = text(form, R.id.tv_start_time);
        assertTrue(startTime, startTime.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        click(form, R.id.rl_select_end_time);
        pickLatestTime();
        String endTime = text(form, R.id.tv_end_time);
        // A string comparison works as a time order because the format is fixed-width with the
        // largest unit first: "… 09:30" sorts before "… 18:00".
        assertTrue(endTime + " after " + startTime, endTime.compareTo(startTime) > 0);

        click(form, R.id.rl_restaurant_name);
        // started returns the intent the form fired, so the search screen receives the same extras
        // the form put in.
        Intent toSearch = started(form, SearchRestaurantActivity.class);
        SearchRestaurantActivity search = start(SearchRestaurantActivity.class, toSearch);
        ListView restaurants = (ListView) search.findViewById(R.id.lv_restaurant);
        // The count must be above 1 because the adapter also counts a footer row, so at least one
        // real restaurant is present before item 0 is clicked.
        waitFor(() -> restaurants.getAdapter() != null && restaurants.getAdapter().getCount() > 1);
        // The search is expected to open on 深圳市; the search test at the end counts six restaurants
        // in that city.
        assertEquals("深圳市", text(search, R.id.sub_loc_id));
        shadowOf(restaurants).performItemClick(0);
        Intent toDetail = started(search, RestaurantDetailActivity.class);
        RestaurantDetailActivity detail = start(RestaurantDetailActivity.class, toDetail);
        waitFor(() -> !text(detail, R.id.top_title_text).isEmpty());
        String restaurant = text(detail, R.id.top_title_text);
        click(detail, R.id.tv_choose);
        assertTrue(detail.isFinishing());
        // Results travel back in reverse order, from the detail screen to the search and then from
        // the search to the form. Each screen is asserted to be finishing before its result intent
        // is passed on.
        shadowOf(search).receiveResult(toDetail, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertTrue(search.isFinishing());
        shadowOf(form).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals(restaurant, text(form, R.id.tv_place));

        // The cost already in the field is saved so it can be restored after the invalid-input
        // check.
        String cost = text(form, R.id.et_consume);
        ((android.widget.EditText) form.findViewById(R.id.et_consume)).setText(".");   // only a decimal point
        click(form, R.id.bn_release);
        // A lone decimal point counts as no cost, so the release is refused with this toast and
        // nothing is published.
        assertEquals("请先填写预计花费", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) form.findViewById(R.id.et_consume)).setText(cost);

        addPhoto(form, "hotpot.png");
        // With a photo added and the cost restored, the release succeeds: it opens the publisher's
        // list and finishes the form.
        click(form, R.id.bn_release);
        MyReleasedEatActivity mine = start(MyReleasedEatActivity.class, started(form, MyReleasedEatActivity.class));
        assertTrue(form.isFinishing());

        // Passing loginId makes the list call return the publisher's own dates; a page size of 80
        // covers everything this test creates.
        JSONArray own = call("tty.myeat.list.get", "loginId", a, "type", "eat", "pageSize", "80", "pageNo", "1").getJSONArray("data");
        assertEquals(1, own.length());
        JSONObject date = own.getJSONObject(0);
        assertEquals("周末一起吃火锅", date.getString("motive"));
        assertEquals(restaurant, date.getString("dest"));
        // The form never set sextype or outlay, so these are the values it sends when left alone.
        assertEquals("man", date.getString("sextype"));
        assertEquals("directly", date.getString("outlay"));
        // start is stored as epoch milliseconds, and formatting it with the same pattern in the
        // default time zone must give back the text the picker showed.
        assertEquals(startTime, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(date.getLong("start"))));
        assertTrue(date.getJSONArray("imgs").getString(0).contains("/files/"));

        ExpandableListView list = (ExpandableListView) mine.findViewById(R.id.elv_eat);
        // In the publisher's list the eat date is in group 0, and exactly one child is expected
        // there.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getChildrenCount(0) == 1);
        assertTrue(texts(list).contains("周末一起吃火锅"));
    }

    @Test
    public void anotherUserAppliesWithAPhotoFromTheDatesDetails() throws Exception {
        String a = user("13800000001", "小美", "woman", 0);
        String b = user("13800000002", "阿强", "man", 0);
        // publish returns the new date's id, which later lookups use.
        int eat = publish(a, "eat", "周末一起吃火锅");
        loginAs(b, false);
        Intent open = new Intent();
        // The row is taken from the public list, and info turns it into the object the detail
        // screen reads from its "lastEatInfo" extra.
        open.putExtra("lastEatInfo", info(listed("eat", eat)));
        open.putExtra("from", "EatFragment");
        LastEatDetailActivity detail = start(LastEatDetailActivity.class, open);
        // ll_layout only becomes visible once the detail has loaded, so the text checks below wait
        // for it.
        waitFor(() -> detail.findViewById(R.id.ll_layout).isShown());
        assertEquals("周末一起吃火锅", text(detail, R.id.tv_subject));
        assertEquals("小美", text(detail, R.id.tv_username));
        assertEquals("不限时间", text(detail, R.id.tv_date));   // a random-time date

        click(detail, R.id.tv_apply);
        ApplyEatActivity apply = start(ApplyEatActivity.class, started(detail, ApplyEatActivity.class));
        waitFor(() -> "阿强".equals(text(apply, R.id.tv_username)));
        // tv_flower0 offers zero flowers, which lets an applicant with a balance of 0 apply.
        click(apply, R.id.tv_flower0);
        addPhoto(apply, "me.png");
        click(apply, R.id.tv_submit);
        MyApplyEatActivity mine = start(MyApplyEatActivity.class, started(apply, MyApplyEatActivity.class));

        // suitor picks b's entry from the applicants of the stored date.
        JSONObject suitor = suitor(date(eat, null), b);
        assertEquals("applied", suitor.getString("status"));
        assertEquals(0, suitor.getInt("flower"));
        assertTrue(suitor.getJSONArray("imgs").getString(0).contains("/files/"));
        ExpandableListView list = (ExpandableListView) mine.findViewById(R.id.elv_eat);
        // In the applicant's own list the date sits in group 1. Its appstatus there is
        // wait_accept, while the stored status reads applied.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getChildrenCount(1) == 1);
        assertEquals("wait_accept", ((LastEatInfo) list.getExpandableListAdapter().getChild(1, 0)).getAppstatus());
    }

    @Test
    public void applyingWithMoreFlowersThanTheBalanceOffersARecharge() throws Exception {
        String a = user("13800000001", "小美", "woman", 0);
        // A balance of 50 is below the 100 fen that one flower costs, so submitting cannot be
        // paid.
        String b = user("13800000002", "阿强", "man", 50);
        int eat = publish(a, "eat", "周末一起吃火锅");
        loginAs(b, false);
        Intent open = new Intent();
        open.putExtra("lastEatInfo", info(listed("eat", eat)));
        open.putExtra("from", "LastEatDetailActivity");
        // The apply screen is started directly with the date's extras, without going through the
        // details screen.
        ApplyEatActivity apply = start(ApplyEatActivity.class, open);
        addPhoto(apply, "me.png");
        click(apply, R.id.tv_submit);   // one flower (the default) is 100 fen
        // The submit is refused with the recharge popup and nothing is stored: b has no applicant
        // entry and still has 50.
        waitFor(() -> shadowOf(app()).getLatestPopupWindow() instanceof RechargePop);
        assertEquals(null, suitor(date(eat, null), b));
        assertEquals("50", profile(b, "amount"));
    }

    @Test
    public void thePublisherAcceptsAnApplicantAndGetsTheFlowers() throws Exception {
        String a = user("13800000001", "小美", "woman", 0);
        // b can pay 3 flowers (300) and c can pay 1 (100); the code 9000 marks each application as
        // accepted by the server.
        String b = user("13800000002", "阿强", "man", 300);
        String c = user("13800000003", "小王", "man", 100);
        int eat = publish(a, "eat", "周末一起吃火锅");
        assertEquals("9000", apply(b, eat, 3).getString("code"));
        assertEquals("9000", apply(c, eat, 1).getString("code"));
        loginAs(a, true);
        MyReleasedEatActivity mine = start(MyReleasedEatActivity.class, new Intent());
        clickRow((ExpandableListView) mine.findViewById(R.id.elv_eat), "周末一起吃火锅");
        MyReleaseEatDetailActivity detail = start(MyReleaseEatDetailActivity.class, started(mine, MyReleaseEatDetailActivity.class));
        ListView applicants = (ListView) detail.findViewById(R.id.lv_choose_me);
        // Waits until both applicant rows have been laid out, since rows are searched by their
        // child views.
        waitFor(() -> applicants.getChildCount() == 2);
        View row = null;
        // Finds b's row by nickname; if it is not found, row stays null and the lookup that
        // follows throws.
        for (int i = 0; i < applicants.getChildCount(); i++) {
            if (texts(applicants.getChildAt(i)).contains("阿强")) row = applicants.getChildAt(i);
        }
        TextView choose = (TextView) row.findViewById(R.id.tv_choose);
        choose.performClick();
        // confirm answers the dialog that the choose button opens.
        confirm();
        waitFor(() -> "已接受".contentEquals(choose.getText()));

        JSONObject date = date(eat, null);
        assertEquals("accepted", suitor(date, b).getString("status"));
        assertEquals("rejected", suitor(date, c).getString("status"));
        assertEquals("accepted", date.getString("status"));
        // Worked numbers: b's 3 flowers (300) go to a's amountTtp and b's 300 drops to 0, while
        // c's 100 is returned.
        assertEquals("300", profile(a, "amountTtp"));
        assertEquals("0", profile(b, "amount"));
        assertEquals("100", profile(c, "amount"));   // the one not chosen gets the flower back
        assertEquals(null, listed("eat", eat));      // a full date leaves the public list
    }

    @Test
    public void anApplicantRecallsTheApplicationFromTheirApplications() throws Exception {
        String a = user("13800000001", "小美", "woman", 0);
        String b = user("13800000002", "阿强", "man", 500);
        int eat = publish(a, "eat", "周末一起吃火锅");
        assertEquals("9000", apply(b, eat, 3).getString("code"));
        // 500 minus 3 flowers at 100 each leaves 200, which stays held while the application
        // stands.
        assertEquals("200", profile(b, "amount"));
        loginAs(b, false);
        MyApplyEatActivity mine = start(MyApplyEatActivity.class, new Intent());
        clickRow((ExpandableListView) mine.findViewById(R.id.elv_eat), "周末一起吃火锅");
        LastEatDetailActivity detail = start(LastEatDetailActivity.class, started(mine, LastEatDetailActivity.class));
        waitFor(() -> detail.findViewById(R.id.ll_layout).isShown());
        // For an applicant the button reads 撤销. After the recall it switches back to the join
        // label, which is what the wait looks for.
        assertEquals("撤销", text(detail, R.id.tv_apply));
        click(detail, R.id.tv_apply);
        waitFor(() -> "参加TA的美食侣行".equals(text(detail, R.id.tv_apply)));

        assertEquals("recall", suitor(date(eat, null), b).getString("status"));
        // The recall returns the 300 held, so the balance is back to 500.
        assertEquals("500", profile(b, "amount"));
        assertEquals("not_accept", applied(b, "eat", eat).getString("appstatus"));
        // A second recall of the same application, addressed by the appId from the suitor entry,
        // is refused with 10034.
        assertEquals("10034", call("tty.applicant.recall", "loginId", b, "ApplicantId", "" + suitor(date(eat, null), b).getInt("appId")).getString("code"));
    }

    @Test
    public void thePublicListShowsOpenDatesOfTheKindNewestFirstTwentyAPage() throws Exception {
        String a = user("13800000001", "小美", "woman", 0);
        String b = user("13800000002", "阿强", "man", 0);
        // The 22 open dates are published in order, so 饭局22 is the newest and 饭局1 the oldest.
        for (int i = 1; i <= 22; i++) publish(a, "eat", "饭局" + i);
        int ktv = publish(a, "ktv", "K歌");
        int closed = publish(a, "eat", "关掉的");
        // tty.applicant.cannel closes the date, which removes it from the public list.
        assertEquals("9000", call("tty.applicant.cannel", "loginId", a, "eatId", "" + closed).getString("code"));
        int full = publish(a, "eat", "已约满");
        apply(b, full, 0);
        // Accepting one applicant fills the date, and a full date also leaves the public list.
        assertEquals("9000", call("tty.applicant.accept", "loginId", a, "eatId", "" + full, "targetId", b).getString("code"));

        JSONArray page1 = call("tty.myeat.list.get", "type", "eat", "jd", JD, "wd", WD, "pageSize", "20", "pageNo", "1").getJSONArray("data");
        JSONArray page2 = call("tty.myeat.list.get", "type", "eat", "jd", JD, "wd", WD, "pageSize", "20", "pageNo", "2").getJSONArray("data");
        // Only the 22 open eat dates are listed, 20 per page: page 1 has 20 starting with 饭局22,
        // page 2 has 2 ending with 饭局1.
        assertEquals(20, page1.length());
        assertEquals("饭局22", page1.getJSONObject(0).getString("motive"));
        assertEquals(2, page2.length());
        assertEquals("饭局1", page2.getJSONObject(1).getString("motive"));
        // Page 3 of the public list is empty even when no coordinates are passed.
        assertEquals(0, call("tty.myeat.list.get", "type", "eat", "pageSize", "20", "pageNo", "3").getJSONArray("data").length());
        // The KTV date appears only under type ktv, never in the eat pages above.
        assertEquals(ktv, call("tty.myeat.list.get", "type", "ktv", "pageSize", "20", "pageNo", "1").getJSONArray("data").getJSONObject(0).getInt("id"));

        JSONArray own = call("tty.myeat.list.get", "loginId", a, "type", "eat", "pageSize", "80", "pageNo", "1").getJSONArray("data");
        // Worked count: 22 open, 1 closed and 1 full make 24. Both the data array and the eatList
        // of its first entry hold all 24.
        assertEquals(24, own.length());   // the publisher's own list keeps closed and full ones
        assertEquals(24, own.getJSONObject(0).getJSONArray("eatList").length());
        // Asking for a page beyond the publisher's own dates returns code 10076 instead of an
        // empty list.
        assertEquals("10076", call("tty.myeat.list.get", "loginId", a, "type", "eat", "pageSize", "80", "pageNo", "2").getString("code"));
    }

    @Test
    public void applicationsFollowTheDatesRules() throws Exception {
        String a = user("13800000001", "小美", "woman", 0);
        String b = user("13800000002", "阿强", "man", 0);
        String c = user("13800000003", "小红", "woman", 0);
        // The extra key-value pair restricts applicants to men, which the refusal of c below
        // depends on.
        int eat = publish(a, "eat", "只约男士", "sextype", "man");
        assertEquals("10031", apply(a, eat, 0).getString("code"));   // not one's own
        assertEquals("10033", apply(c, eat, 0).getString("code"));   // the sex asked for
        assertEquals("10019", apply(b, eat, 1).getString("code"));   // flowers need the balance
        assertEquals("9000", apply(b, eat, 0).getString("code"));
        assertEquals("10032", apply(b, eat, 0).getString("code"));   // once
        // Only the publisher may accept, so b trying to accept himself gets 10030.
        assertEquals("10030", call("tty.applicant.accept", "loginId", b, "eatId", "" + eat, "targetId", b).getString("code"));
        assertEquals("9000", call("tty.applicant.cannel", "loginId", a, "eatId", "" + eat).getString("code"));
        // Cancelling the date turns b's pending application into rejected.
        assertEquals("rejected", suitor(date(eat, null), b).getString("status"));
        assertEquals("10036", apply(c, eat, 0).getString("code"));   // closed
    }

    @Test
    public void theRestaurantSearchFollowsTheCityTheDistrictAndTheCuisineChosen() throws Exception {
        String a = user("13800000001", "小美", "woman", 0);
        loginAs(a, true);
        SearchRestaurantActivity search = start(SearchRestaurantActivity.class, new Intent());
        ListView restaurants = (ListView) search.findViewById(R.id.lv_restaurant);
        // The wait stops only at exactly 7 rows, so the default city's list has fully loaded
        // before the city is changed.
        waitFor(() -> restaurants.getAdapter() != null && restaurants.getAdapter().getCount() == 7);   // 6 in 深圳, the footer

        click(search, R.id.sub_ll);
        Intent toCity = started(search, CityActivity.class);
        CityActivity city = start(CityActivity.class, toCity);
        shadowOf((android.widget.GridView) city.findViewById(R.id.gv_hot_city)).performItemClick(2);   // 广州
        // The city screen's own result code and intent are forwarded, so the search reloads for
        // 广州.
        shadowOf(search).receiveResult(toCity, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        assertEquals("广州", text(search, R.id.sub_loc_id));
        // 广州 should give 4 restaurants, one of them 炳胜品味.
        waitFor(() -> names(restaurants).size() == 4 && names(restaurants).contains("炳胜品味"));

        click(search, R.id.ll_area);
        waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null
                && all(shadowOf(app()).getLatestPopupWindow().getContentView(), ListView.class).get(0).getCount() > 1);
        ListView areas = all(shadowOf(app()).getLatestPopupWindow().getContentView(), ListView.class).get(0);
        // Looks up the index of 天河区 in the area popup. tianhe stays -1 if that district is
        // missing, and the popup click would then fail.
        int tianhe = -1;
        for (int i = 0; i < areas.getCount(); i++) if ("天河区".equals(areas.getItemAtPosition(i))) tianhe = i;
        popupItem(tianhe);
        assertEquals("天河区", text(search, R.id.tv_area));
        // The district narrows the list to exactly these two, in this order.
        waitFor(() -> names(restaurants).equals(java.util.Arrays.asList("陶陶居(天河店)", "小肥羊火锅")));

        click(search, R.id.ll_dishes_system);
        // The cuisine popup is driven by index, taken from the position of 火锅 in the widget's
        // DISHES array.
        popupItem(java.util.Arrays.asList(com.evrinor.widget.DishesSystemPopup.DISHES).indexOf("火锅"));
        waitFor(() -> names(restaurants).equals(java.util.Collections.singletonList("小肥羊火锅")));
        waitFor(() -> texts(restaurants).contains("未知"));   // AMap knows no cost for it
    }

    /**
     * Collects the names of the RestaurantInfo items in the list and skips any other item, such as
     * the footer's. An empty list is returned while no adapter is set, so waitFor conditions can
     * call it before loading has finished.
     */
    private static java.util.List<String> names(ListView list) {
        java.util.List<String> names = new java.util.ArrayList<>();
        if (list.getAdapter() == null) return names;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof com.evrinor.bean.RestaurantInfo) names.add(((com.evrinor.bean.RestaurantInfo) item).getName());
        }
        return names;
    }
}
