package com.evrinor.find;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrinor.AppTest;
import com.evrinor.data.KeepData;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.server.FindMethods;
import com.evrinor.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Base of the "发现", share and ride-share tests: users, the logged-in state, the stored location. */
public abstract class FindTest extends AppTest {

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static FindMethods find() {
        return FindMethods.of(server);
    }

    /** A registered user with these profile fields (pairs). */
    protected static String user(String phone, String... profile) {
        String loginId = server.register(phone, "pw");
        Map<String, String> fields = new HashMap<>();
        for (int i = 0; i + 1 < profile.length; i += 2) {
            fields.put(profile[i], profile[i + 1]);
        }
        server.store.update(server.store.find(loginId), fields);
        return loginId;
    }

    /** A companion (优侣) standing at the point. */
    protected static String companion(String phone, String nick, String sex, double wd, double jd) {
        return user(phone, "nick", nick, "sex", sex, "isuu", "Y", "wd", String.valueOf(wd), "jd", String.valueOf(jd),
                "signature", nick + "的签名");
    }

    /** Logs the user in as LoginHX leaves it: loginId and token in both stores, isuu as the profile has it. */
    protected static void loginAs(String loginId) {
        Store.User u = server.store.find(loginId);
        Map<String, String> data = new HashMap<>();
        data.put("loginId", loginId);
        data.put("token", server.token(loginId));
        String isuu = server.store.profile(u).get("isuu");
        data.put("isuu", isuu == null ? "" : isuu);
        KeepDataLocal.getInstance(app()).setData(data).commit();
        KeepData.getInstance(app()).setData(data).commit();
    }

    /** The stored location of this device (what LocatService keeps). */
    protected static void here(double wd, double jd) {
        Map<String, String> data = new HashMap<>();
        data.put("wd", String.valueOf(wd));
        data.put("jd", String.valueOf(jd));
        KeepData.getInstance(app()).setData(data).commit();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent the activity started last, after the looper has run. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(View view) {
        view.performClick();
    }

    /** The popup window shown last, or null. */
    protected static PopupWindow popup() {
        return shadowOf(app()).getLatestPopupWindow();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
