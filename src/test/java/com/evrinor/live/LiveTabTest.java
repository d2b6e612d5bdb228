package com.evrinor.live;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;

import com.evrinor.R;
import com.evrinor.activity.push.StartLiveActivity;
import com.evrinor.base.BaseActivity;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.fragment.LiveFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10/11: the 直播 tab: its two lists, and the start entry for companions only. */
public class LiveTabTest extends LiveAppTest {

    @Test
    public void onlyACompanionMayStartABroadcast() throws Exception {
        String user = register("13300000001", "用户");
        logIn(user);
        FragmentActivity main = Robolectric.buildActivity(BaseActivity.class).setup().get();
        LiveFragment tab = LiveFragment.newInstance();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TabLayout tabs = (TabLayout) tab.getView().findViewById(R.id.live_tabs);
        assertEquals("附近", tabs.getTabAt(0).getText().toString());
        assertEquals("热门", tabs.getTabAt(1).getText().toString());

        tab.getView().findViewById(R.id.right_img).performClick();
        waitFor(() -> "成为优侣后才能开启直播哦~".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());

        Map<String, String> companion = new HashMap<>();
        companion.put("isuu", "Y");
        KeepDataLocal.getInstance(app()).setData(companion).commit();
        tab.getView().findViewById(R.id.right_img).performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(StartLiveActivity.class.getName(), start.getComponent().getClassName());
    }
}
