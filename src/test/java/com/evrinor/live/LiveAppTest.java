package com.evrinor.live;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.controller.EaseUI;
import com.evrinor.AppTest;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.hxhelper.ChatHelper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Base of the area's tests: a fresh in-memory IM per test (a new process), and logging users in. */
public abstract class LiveAppTest extends AppTest {

    @Before
    public void freshChat() throws Exception {
        renew(EMChatManager.class);
        renew(EMGroupManager.class);
        renew(EaseUI.class);
        Field sessions = ChatHelper.class.getDeclaredField("sessions");
        sessions.setAccessible(true);
        ((Map<?, ?>) sessions.get(null)).clear();
    }

    private static final List<ActivityController<?>> rooms = new ArrayList<>();

    /** Opens a live room screen; it is destroyed after the test, so its timers stop (else they go on polling the next test's server with a stale token, which logs that test's user out). */
    protected static <T extends Activity> T room(Class<T> type, Intent intent) {
        ActivityController<T> room = Robolectric.buildActivity(type, intent).setup();
        rooms.add(room);
        return room.get();
    }

    @After
    public void closeRooms() {
        for (ActivityController<?> room : rooms) {
            if (!room.get().isDestroyed()) {
                try {
                    room.destroy();
                } catch (RuntimeException alreadyGone) {
                    // a room the test left half torn down
                }
            }
        }
        rooms.clear();
    }

    private static void renew(Class<?> type) throws Exception {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, constructor.newInstance());
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers a user with the backend replacement (password PASSWORD); returns the loginId. */
    protected static String register(String phone, String nick) {
        String loginId = server.register(phone, sentPassword());
        Map<String, String> profile = new HashMap<>();
        profile.put("nick", nick);
        server.store.update(server.store.find(loginId), profile);
        return loginId;
    }

    /** Logs the user in on this device, as BaseActivity.LoginHX leaves it: the local store and chat. */
    protected static void logIn(String loginId) {
        Map<String, String> login = new HashMap<>();
        login.put("loginId", loginId);
        login.put("token", server.token(loginId));
        KeepDataLocal.getInstance(app()).setData(login).commit();
        EMChatManager.getInstance().login(loginId, "123456", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                throw new AssertionError(error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
