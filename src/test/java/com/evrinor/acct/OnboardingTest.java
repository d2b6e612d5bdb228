/*
 * Takes a new user through the first login to the sex choice and on to the apply screen, then
 * either declines, which goes to the home screen, or fills in and submits the companion
 * application, whose fields are read back from the server's stored profile. chooseSex is the
 * shared first step of both tests and leaves the new user's id in loginId for those profile
 * checks.
 */
package com.evrinor.acct;

import android.Manifest;
import android.content.Intent;

import com.evrinor.R;
import com.evrinor.activity.ApplyYLActivity;
import com.evrinor.activity.BecomeActivity;
import com.evrinor.activity.MainActivity;
import com.evrinor.activity.SelectSexActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First-time onboarding: choose the sex, then apply to become a companion or go to the home screen. */
public class OnboardingTest extends AcctTest {

    /**
     * Set by chooseSex; JUnit makes a new instance for each test method, so it holds that test's
     * user.
     */
    private String loginId;

    /** A new user logs in, is asked for the sex first, chooses it and goes on to the apply screen. */
    private ApplyYLActivity chooseSex(int tile, String expected) throws Exception {
        String phone = newPhone();
        // The account must exist on the server before the login screen tries it; the first screen
        // after login has to be SelectSexActivity.
        loginId = server.register(phone, sentPassword());
        Intent first = logInOnTheLoginScreen(phone);
        assertEquals(SelectSexActivity.class.getName(), first.getComponent().getClassName());
        SelectSexActivity select = start(first);
        // Next with no tile chosen is refused with a toast; that guard is checked before a tile is
        // tapped.
        click(select, R.id.tv_next);
        toast("请选择性别");
        click(select, tile);
        click(select, R.id.tv_next);
        ApplyYLActivity apply = start(next(select, ApplyYLActivity.class));
        // The choice must reach both the server's profile and the device's local store.
        assertEquals(expected, server.store.profile(server.store.find(loginId)).get("sex"));
        assertEquals(expected, local().getData("sex"));
        return apply;
    }

    @Test
    public void chooseTheSexThenDeclineToApply() throws Exception {
        ApplyYLActivity apply = chooseSex(R.id.iv_male, "man");
        click(apply, R.id.tv_no_apply);
        Intent main = next(apply, MainActivity.class);
        // Declining starts the home screen with FLAG_ACTIVITY_CLEAR_TOP and finishes the apply
        // screen.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(apply.isFinishing());
    }

    @Test
    public void chooseTheSexThenApplyToBecomeACompanion() throws Exception {
        ApplyYLActivity apply = chooseSex(R.id.iv_female, "woman");
        click(apply, R.id.tv_apply);
        BecomeActivity become = start(next(apply, BecomeActivity.class));
        waitFor(() -> "提交".equals(text(become, R.id.top_right_txt)));   // no application yet
        assertEquals("萌妹子", text(become, R.id.become_guise1));      // the looks for her sex

        type(become, R.id.become_name, "小雅");
        type(become, R.id.become_height, "165");
        // Entered in yuan: 88 is stored below as worth "8800", i.e. times 100.
        type(become, R.id.become_money, "88");
        type(become, R.id.become_selfdom, "爱旅行");
        click(become, R.id.become_trait3);
        click(become, R.id.become_tag1);
        click(become, R.id.become_tag5);
        // Storage permission is granted up front so tapping the image area reaches the source
        // popup; choose(0) takes its first row, which starts the picker that pickAndCrop then
        // answers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(become, R.id.become_img_ll);
        choose(0);
        File photo = pickAndCrop(become, "FF8800");

        click(become, R.id.top_right_txt);
        waitFor(become::isFinishing);
        Map<String, String> p = server.store.profile(server.store.find(loginId));
        assertEquals("init", p.get("status"));
        assertEquals("N", p.get("isuu"));
        assertEquals("小雅", p.get("nick"));
        assertEquals("woman", p.get("sex"));
        // The stored birthday holds this value although none was typed on the screen.
        assertEquals("1990-01-01", p.get("birthday"));
        assertEquals("8800", p.get("worth"));
        assertEquals("165", p.get("height"));
        assertEquals("爱旅行", p.get("signature"));
        assertEquals("爬山,看电影", p.get("tags"));
        assertEquals("萌妹子,高校学生,闷骚", p.get("tagName"));
        // The uploaded photo must be byte for byte the cropped file that pickAndCrop returned.
        assertArrayEquals(bytes(photo), uploaded(p.get("photo")));
    }
}
