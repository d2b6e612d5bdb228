/*
 * Drives the companion search and the city-roam screens under Robolectric, seeding users and
 * companions through the helpers inherited from FindTest before each activity is started. The ID
 * search is checked with a padded ID, with an unknown or non-companion ID and with an empty box.
 * The roam flow walks the point picker through the city list and the place search, hands its
 * result back to the roam screen, and then checks ordering, the sex filter and paging. Lists are
 * read row by row through their adapters, and ours keeps only this class's nicknames because
 * companions from other tests share the same store.
 */
package com.evrinor.find;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrinor.R;
import com.evrinor.activity.CityActivity;
import com.evrinor.activity.CityRoamActivity;
import com.evrinor.activity.SearchUserActivity;
import com.evrinor.activity.SeekAddrActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding companions: by ID, and near a point picked for the city roam. */
public class PeopleTest extends FindTest {

    /** A companion with one post, so that the lists show them. */
    private static String companionWithPhoto(String phone, String nick, String sex, double wd, double jd) {
        // companion returns the new id, and the post added here is what puts the companion in the
        // lists: the roam test shows that one without a post never appears.
        String id = companion(phone, nick, sex, wd, jd);
        // The single image URL is the server's files path with the nickname as its file name, and
        // the post text is the nickname followed by a fixed suffix.
        find().addPost(id, nick + "的照片", Arrays.asList(server.url() + "/files/" + nick));
        return id;
    }

    /**
     * Reads the text of view id from every adapter row, inflating each row fresh with a null
     * convert view; rows that lack that view are skipped, so the result holds only the texts
     * found.
     */
    private static List<String> nicks(ListView list, int id) {
        List<String> nicks = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(id) != null) {
                nicks.add(((TextView) row.findViewById(id)).getText().toString());
            }
        }
        return nicks;
    }

    /** The names of the list that are among these, in the list's order (other tests add companions too). */
    private static List<String> ours(List<String> shown, List<String> these) {
        List<String> kept = new ArrayList<>(shown);
        // retainAll drops every name not in these and keeps the list's own order, so the order
        // assertions below still see the on-screen order.
        kept.retainAll(these);
        return kept;
    }

    @Test
    public void aCompanionIsFoundByIdAndTheRowOpensTheirProfile() throws Exception {
        // The device position differs from her wd by 0.01 in the first coordinate, which is what
        // the row renders as 1.1km below.
        here(22.60, 113.08);
        loginAs(user("13800003001", "nick", "我"));
        String her = companionWithPhoto("13800003002", "小美", "woman", 22.61, 113.08);

        SearchUserActivity search = start(SearchUserActivity.class);
        ((EditText) search.findViewById(R.id.et_search_view)).setText(" " + her + " ");
        // The id was typed with a space on each side, yet exactly one row comes back, so the
        // padding does not spoil the search.
        click(search.findViewById(R.id.sub_ll));
        ListView list = (ListView) search.findViewById(R.id.lv_near_user);
        // The search answers asynchronously, and the adapter can still be null before the first
        // response, hence the null check before counting.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // tv_none is the empty-result marker and stays hidden when a match is shown.
        assertEquals(View.GONE, search.findViewById(R.id.tv_none).getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("小美", ((TextView) row.findViewById(R.id.near_user_nick)).getText().toString());
        assertEquals("小美的签名", ((TextView) row.findViewById(R.id.near_user_signature)).getText().toString());
        assertEquals("1.1km", ((TextView) row.findViewById(R.id.near_user_distance)).getText().toString());

        // Clicking the row starts DetailsActivity, checked by its class name, with the companion's
        // id under targetId.
        row.performClick();
        Intent profile = started(search);
        assertEquals("com.evrinor.activity.DetailsActivity", profile.getComponent().getClassName());
        assertEquals(her, profile.getStringExtra("targetId"));
    }

    @Test
    public void anUnknownIdOrAUserWhoIsNoCompanionFindsNoneAndAnEmptyIdIsNotSent() throws Exception {
        here(22.60, 113.08);
        loginAs(user("13800003003"));
        // The extra key-value pairs give this user a position, but the user is not made a
        // companion, so searching for them must find nothing.
        String plain = user("13800003004", "nick", "路人", "wd", "22.6", "jd", "113.08");
        SearchUserActivity search = start(SearchUserActivity.class);

        // With the box still empty the click only raises a toast; idling the main looper lets that
        // toast be posted before lastToast reads it.
        click(search.findViewById(R.id.sub_ll));
        ShadowLooper.idleMainLooper();
        assertEquals("请输入优侣ID", lastToast());

        for (String id : new String[]{"999999", plain}) {
            // tv_none is reset to GONE before each try, so the wait below sees it turn visible for
            // this search rather than stay visible from the previous one.
            search.findViewById(R.id.tv_none).setVisibility(View.GONE);
            ((EditText) search.findViewById(R.id.et_search_view)).setText(id);
            click(search.findViewById(R.id.sub_ll));
            waitFor(() -> search.findViewById(R.id.tv_none).getVisibility() == View.VISIBLE);
            ListView list = (ListView) search.findViewById(R.id.lv_near_user);
            assertEquals(0, list.getAdapter().getCount());
        }
    }

    @Test
    public void theRoamListShowsCompanionsNearThePointPickedInTheSearchNearestFirstAndFiltersBySex() throws Exception {
        here(22.60, 113.08);   // 江门
        loginAs(user("13800003005"));
        // Two companions sit close to the point picked later, one near the device, one far away,
        // and one has no post; the expected order is by distance from the picked point, not from
        // the device.
        companionWithPhoto("13800003006", "佛山男", "man", 23.036, 113.109);
        companionWithPhoto("13800003007", "佛山女", "woman", 23.035, 113.108);
        companionWithPhoto("13800003008", "江门女", "woman", 22.60, 113.07);
        companionWithPhoto("13800003009", "北京女", "woman", 39.90, 116.40);
        companion("13800003010", "没照片", "woman", 23.03, 113.10);   // shown by no list: no photos

        CityRoamActivity roam = start(CityRoamActivity.class);
        // ll_search starts SeekAddrActivity for a result; started returns that intent so it can
        // start the picker and later deliver its result back.
        click(roam.findViewById(R.id.ll_search));
        Intent seek = started(roam);
        assertEquals(SeekAddrActivity.class.getName(), seek.getComponent().getClassName());

        SeekAddrActivity seekAddr = start(SeekAddrActivity.class, seek);
        click(seekAddr.findViewById(R.id.seek_addr_city));
        Intent city = started(seekAddr);
        assertEquals(CityActivity.class.getName(), city.getComponent().getClassName());
        CityActivity cities = start(CityActivity.class, city);
        android.widget.GridView grid = (android.widget.GridView) cities.findViewById(R.id.gv_hot_city);
        // Tapping hot-city cell 3 returns result code 1 with the city name, but the test then
        // delivers 佛山 to the picker by hand, so the place search runs in 佛山.
        grid.performItemClick(grid.getChildAt(3), 3, 3);   // 深圳
        assertEquals(1, shadowOf(cities).getResultCode());
        assertEquals("深圳", shadowOf(cities).getResultIntent().getStringExtra("city"));
        Intent back = new Intent().putExtra("city", "佛山");
        shadowOf(seekAddr).receiveResult(city, 1, back);
        assertEquals("佛山", text(seekAddr, R.id.seek_addr_city));

        ((EditText) seekAddr.findViewById(R.id.seek_addr_et)).setText("祖庙");
        // The search button runs the place query, which yields exactly one place for 祖庙.
        click(seekAddr.findViewById(R.id.seek_addr_tv));
        ListView places = (ListView) seekAddr.findViewById(R.id.seek_addr_listview);
        waitFor(() -> places.getAdapter().getCount() == 1);
        View place = places.getAdapter().getView(0, null, places);
        assertEquals("佛山祖庙", ((TextView) place.findViewById(R.id.poi_name)).getText().toString());
        // Choosing the place finishes the picker with result code 1 and the place's coordinates,
        // with lat 23.0345.
        place.performClick();
        assertEquals(1, shadowOf(seekAddr).getResultCode());
        Intent picked = shadowOf(seekAddr).getResultIntent();
        assertEquals(23.0345, picked.getDoubleExtra("lat", 0), 1e-9);

        // The picked intent goes back to the roam screen as the result of the seek request;
        // tv_confirm then loads the list around that point.
        shadowOf(roam).receiveResult(seek, 1, picked);
        click(roam.findViewById(R.id.tv_confirm));
        ListView list = (ListView) roam.findViewById(R.id.list);
        List<String> mine = Arrays.asList("佛山女", "佛山男", "江门女", "北京女", "没照片");
        // Waits for four of the five names, because 没照片 has no post and is never listed.
        waitFor(() -> ours(nicks(list, R.id.near_user_nick), mine).size() == 4);
        // Nearest first from the picked point: 佛山女 at 23.035 is slightly closer than 佛山男 at
        // 23.036, then 江门女 near 22.60, then 北京女 far away.
        assertEquals(Arrays.asList("佛山女", "佛山男", "江门女", "北京女"), ours(nicks(list, R.id.near_user_nick), mine));

        click(roam.findViewById(R.id.top_right_img));    // the filter, shown once a point is confirmed
        popupItem(R.id.popu_find_list, 2);                // 女
        // Waits until the man drops out, then expects the three women in the same nearest-first
        // order.
        waitFor(() -> !nicks(list, R.id.near_user_nick).contains("佛山男"));
        assertEquals(Arrays.asList("佛山女", "江门女", "北京女"), ours(nicks(list, R.id.near_user_nick), mine));
    }

    @Test
    public void thePlaceSearchStartsInTheCityTheDeviceIsInAndTheMapsPointIsNamed() throws Exception {
        // Besides here, a fresh GPS fix close to it is installed as the last known location on the
        // shadow LocationManager, with the provider enabled.
        here(22.60, 113.08);
        loginAs(user("13800003012"));
        android.location.LocationManager manager = (android.location.LocationManager)
                app().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5999);
        fix.setLongitude(113.0632);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);

        SeekAddrActivity seek = start(SeekAddrActivity.class);
        // The city field fills in asynchronously with 江门市, and the place searches that follow run
        // in that city.
        waitFor(() -> "江门市".equals(text(seek, R.id.seek_addr_city)));
        ((EditText) seek.findViewById(R.id.seek_addr_et)).setText("万达");   // searched as it is typed
        ListView places = (ListView) seek.findViewById(R.id.seek_addr_listview);
        waitFor(() -> places.getAdapter().getCount() == 1);
        assertEquals("江门万达广场", ((TextView) places.getAdapter().getView(0, null, places)
                .findViewById(R.id.poi_name)).getText().toString());
        ((EditText) seek.findViewById(R.id.seek_addr_et)).setText("天安门");  // only in another city
        // 天安门 exists only in another city, so it empties the list without a toast; a term found
        // nowhere ends in the no_result toast instead.
        waitFor(() -> places.getAdapter().getCount() == 0);
        ((EditText) seek.findViewById(R.id.seek_addr_et)).setText("火星基地");  // nowhere
        waitFor(() -> getString(R.string.no_result).equals(lastToast()));

        // onCameraChangeFinish is called directly with a camera position, and tv_place is then
        // filled from a lookup of that point.
        CityRoamActivity roam = start(CityRoamActivity.class);
        // the map reports where its centre came to rest
        roam.onCameraChangeFinish(new com.amap.api.maps2d.model.CameraPosition(
                new com.amap.api.maps2d.model.LatLng(23.0345, 113.1079), 15f, 0f, 0f));
        // A point in 佛山 gives province, city and district, followed by the distance from the
        // device.
        waitFor(() -> text(roam, R.id.tv_place).startsWith("广东省 佛山市 禅城区 距离我"));
        roam.onCameraChangeFinish(new com.amap.api.maps2d.model.CameraPosition(
                new com.amap.api.maps2d.model.LatLng(0.5, 160.0), 15f, 0f, 0f));   // the open sea
        // A point with no address falls back to the fixed 暂无信息 text.
        waitFor(() -> "暂无信息".equals(text(roam, R.id.tv_place)));
    }

    private static String getString(int id) {
        // Resolves a string resource through the app context; the test uses it for the no_result
        // message.
        return app().getString(id);
    }

    @Test
    public void theRoamListPagesByTwentyAndKeepsItsFilterOnLaterPages() throws Exception {
        here(10.0, 150.0);   // far from the other tests' companions, who come after these
        loginAs(user("13800003011"));
        List<String> women = new ArrayList<>();
        // The 23 women lie 0.001 apart in wd, starting at the picked point, so they sort as 女0 to
        // 女22; the man is 0.0001 from it, between 女0 and 女1.
        for (int i = 0; i < 23; i++) {
            companionWithPhoto("1380000" + (4000 + i), "女" + i, "woman", 10.0 + i * 0.001, 150.0);
            women.add("女" + i);
        }
        companionWithPhoto("13800004100", "男0", "man", 10.0001, 150.0);

        CityRoamActivity roam = start(CityRoamActivity.class);
        // The picked point is built by hand with lat and lng extras instead of going through the
        // picker.
        Intent picked = new Intent().putExtra("lat", 10.0).putExtra("lng", 150.0);
        click(roam.findViewById(R.id.ll_search));
        // started(roam) returns the intent that ll_search launched, so the hand-made result is
        // matched to that request.
        shadowOf(roam).receiveResult(started(roam), 1, picked);
        click(roam.findViewById(R.id.tv_confirm));
        ListView list = (ListView) roam.findViewById(R.id.list);
        // Page one holds 20 of the 24 companions, and 男0 is among them because he is nearly on the
        // point.
        waitFor(() -> nicks(list, R.id.near_user_nick).size() == 20);
        assertTrue(nicks(list, R.id.near_user_nick).contains("男0"));

        click(roam.findViewById(R.id.top_right_img));
        popupItem(R.id.popu_find_list, 2);                // 女: page 1 again, 20 of 23
        waitFor(() -> !nicks(list, R.id.near_user_nick).contains("男0"));
        // The filter restarts from page one: the 20 nearest women, 女0 to 女19, in order.
        assertEquals(women.subList(0, 20), nicks(list, R.id.near_user_nick));
        assertEquals("点击加载更多", text(roam, R.id.footerview_load));

        View footer = roam.findViewById(R.id.footerview_load);
        ((View) footer.getParent()).performClick();       // the footer loads page 2
        waitFor(() -> nicks(list, R.id.near_user_nick).size() > 20);
        // Page 2 appends 女20 to 女22 after the first twenty; subList is used because farther
        // companions from other tests can follow them, and the footer then reports no more data.
        assertEquals(women, nicks(list, R.id.near_user_nick).subList(0, 23));
        assertEquals("没有更多数据了", text(roam, R.id.footerview_load));
    }
}
