package com.evrinor.acct;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evrinor.AppTest;
import com.evrinor.data.KeepData;
import com.evrinor.data.KeepDataLocal;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Screens of the account, "我" and wallet areas driven as a user would, against the backend replacement. */
public abstract class AcctTest extends AppTest {

    private static int phones;

    /** A phone number that no test has used yet in this server's life. */
    protected static String newPhone() {
        return String.valueOf(13900000000L + (++phones));
    }

    /** Starts the activity of the intent (its component names the class) and lets it settle. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    protected static <T extends Activity> T start(Class<T> type) throws Exception {
        return start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Waits for the next activity that from starts (a permission request or a chooser is skipped). */
    protected static Intent next(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && i.getComponent() != null) {
                started[0] = i;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** Waits for the next started activity and asserts its class. */
    protected static Intent next(Activity from, Class<? extends Activity> expected) throws Exception {
        Intent intent = next(from);
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the latest toast says text. */
    protected static void toast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static KeepDataLocal local() {
        return KeepDataLocal.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Registers a user on the server and logs them in on this device as LoginHX would; returns the loginId. */
    protected static String loggedIn(String phone) {
        String loginId = server.register(phone, "x");
        Map<String, String> login = new HashMap<>();
        login.put("loginId", loginId);
        login.put("token", server.token(loginId));
        local().setData(login).commit();
        KeepData.getInstance(RuntimeEnvironment.getApplication()).setData(login).commit();
        return loginId;
    }
}
