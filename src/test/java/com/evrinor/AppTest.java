package com.evrinor;

import com.evrinor.net.NetworkTools;
import com.evrinor.server.BackendServer;

import com.evrinor.data.KeepData;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.utils.JsonResolver;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

    /** The app keeps its stores and resolver once per process; each test is a new process. */
    @Before
    public void resetProcessState() throws Exception {
        clear(KeepData.class, "sharedPreferences", "editor", "keepDataLocal");
        clear(KeepDataLocal.class, "sharedPreferences", "editor", "keepDataLocal");
        clear(JsonResolver.class, "jsonResolver", "dataHelper");
    }

    private static void clear(Class<?> type, String... names) throws Exception {
        for (String name : names) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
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
