package com.evrinor;

import android.content.Intent;
import android.widget.TextView;

import com.evrinor.activity.LoginActivity;
import com.evrinor.net.NetworkTools;
import com.evrinor.server.BackendServer;
import com.evrinor.utils.Md5Utils;

import com.evrinor.data.KeepData;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.utils.JsonResolver;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;

/** Base of the app's tests: the backend replacement on a free loopback port, and waiting on replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = new BackendServer(0).start();
        System.setProperty(NetworkTools.SERVER_PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * The app keeps its stores and resolver once per process; each test is a new process. They are
     * made anew on this test's application, so that a late reply to the test before (whose screens
     * are gone) does not make them on that test's files.
     */
    @Before
    public void resetProcessState() throws Exception {
        clear(KeepData.class, "sharedPreferences", "editor", "keepDataLocal");
        clear(KeepDataLocal.class, "sharedPreferences", "editor", "keepDataLocal");
        clear(JsonResolver.class, "jsonResolver", "dataHelper");
        KeepData.getInstance(RuntimeEnvironment.getApplication());
        KeepDataLocal.getInstance(RuntimeEnvironment.getApplication());
        JsonResolver.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void clear(Class<?> type, String... names) throws Exception {
        for (String name : names) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** The password that test users type on the login screen. */
    protected static final String PASSWORD = "secret1";

    /** PASSWORD as the app sends it and the backend keeps it (salted MD5). */
    protected static String sentPassword() {
        return Md5Utils.encryptMD5(PASSWORD, NetworkTools.getInstance(RuntimeEnvironment.getApplication()).APPKEY);
    }

    /**
     * Logs in as a person does on LoginActivity: phone, PASSWORD, 登录; waits until LoginHX has kept
     * the login and gone on. Returns the screen that the login opened.
     */
    protected static Intent logInOnTheLoginScreen(String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.et_pwd)).setText(PASSWORD);
        login.findViewById(R.id.btn_commit).performClick();
        waitFor(login::isFinishing);
        return Shadows.shadowOf(login).getNextStartedActivity();
    }

    /** Runs the main looper for a second, so that the replies already asked for are in. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until condition holds, for at most ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }
}
