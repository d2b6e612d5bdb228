package com.evrinor.live;

import android.app.Application;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.controller.EaseUI;
import com.evrinor.AppTest;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.hxhelper.ChatHelper;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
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

    /** Registers a user with the backend replacement; returns the loginId. */
    protected static String register(String phone, String nick) {
        String loginId = server.register(phone, "pw");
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
