package com.evrinor.lx;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.evrinor.R;
import com.evrinor.activity.eat.MyReleasedEatActivity;
import com.evrinor.activity.eat.ReleaseEatActivity;
import com.evrinor.activity.eat.RestaurantDetailActivity;
import com.evrinor.activity.eat.SearchRestaurantActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Eat dates (issue 7): publish, apply, accept, recall, and the list rules. */
public class EatDatesTest extends DateTest {

    @Test
    public void aCompanionPublishesAnEatDateWithATimeARestaurantAndAPhoto() throws Exception {
        String a = user("13800000001", "小美", "woman", 0);
        loginAs(a, true);
        ReleaseEatActivity form = start(ReleaseEatActivity.class, new Intent());
        ((android.widget.EditText) form.findViewById(R.id.et_subject)).setText("周末一起吃火锅");

        click(form, R.id.rl_select_start_time);
        pickEarliestTime();
        String startTime = text(form, R.id.tv_start_time);
        assertTrue(startTime, startTime.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        click(form, R.id.rl_select_end_time);
        pickLatestTime();
        String endTime = text(form, R.id.tv_end_time);
        assertTrue(endTime + " after " + startTime, endTime.compareTo(startTime) > 0);

        click(form, R.id.rl_restaurant_name);
        Intent toSearch = started(form, SearchRestaurantActivity.class);
        SearchRestaurantActivity search = start(SearchRestaurantActivity.class, toSearch);
        ListView restaurants = (ListView) search.findViewById(R.id.lv_restaurant);
        waitFor(() -> restaurants.getAdapter() != null && restaurants.getAdapter().getCount() > 1);
        assertEquals("深圳市", text(search, R.id.sub_loc_id));
        shadowOf(restaurants).performItemClick(0);
        Intent toDetail = started(search, RestaurantDetailActivity.class);
        RestaurantDetailActivity detail = start(RestaurantDetailActivity.class, toDetail);
        waitFor(() -> !text(detail, R.id.top_title_text).isEmpty());
        String restaurant = text(detail, R.id.top_title_text);
        click(detail, R.id.tv_choose);
        assertTrue(detail.isFinishing());
        shadowOf(search).receiveResult(toDetail, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertTrue(search.isFinishing());
        shadowOf(form).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals(restaurant, text(form, R.id.tv_place));

        addPhoto(form, "hotpot.png");
        click(form, R.id.bn_release);
        MyReleasedEatActivity mine = start(MyReleasedEatActivity.class, started(form, MyReleasedEatActivity.class));
        assertTrue(form.isFinishing());

        JSONArray own = call("tty.myeat.list.get", "loginId", a, "type", "eat", "pageSize", "80", "pageNo", "1").getJSONArray("data");
        assertEquals(1, own.length());
        JSONObject date = own.getJSONObject(0);
        assertEquals("周末一起吃火锅", date.getString("motive"));
        assertEquals(restaurant, date.getString("dest"));
        assertEquals("man", date.getString("sextype"));
        assertEquals("directly", date.getString("outlay"));
        assertEquals(startTime, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(date.getLong("start"))));
        assertTrue(date.getJSONArray("imgs").getString(0).contains("/files/"));

        ExpandableListView list = (ExpandableListView) mine.findViewById(R.id.elv_eat);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getChildrenCount(0) == 1);
        assertTrue(texts(list).contains("周末一起吃火锅"));
    }
}
