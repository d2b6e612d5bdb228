package com.evrinor.live;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.evrinor.R;
import com.evrinor.activity.MainActivity;
import com.evrinor.activity.SearchUserActivity;
import com.evrinor.activity.push.StartLiveActivity;
import com.evrinor.data.KeepDataLocal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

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

        main.findViewById(R.id.right_img).performClick();
        waitFor(() -> ShadowToast.showedToast("成为优侣后才能开启直播哦~"));   // the lists may toast too
        assertNull(shadowOf(main).getNextStartedActivity());

        Map<String, String> companion = new HashMap<>();
        companion.put("isuu", "Y");
        KeepDataLocal.getInstance(app()).setData(companion).commit();
        main.findViewById(R.id.right_img).performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(StartLiveActivity.class.getName(), start.getComponent().getClassName());

        // The search entry (search by ID).
        main.findViewById(R.id.back_id).performClick();
        assertEquals(SearchUserActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
