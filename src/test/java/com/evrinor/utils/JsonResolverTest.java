/*
 * Runs JsonResolver.checkLogin on replies that travel through NetworkTools.netPost to the server
 * that AppTest provides as server. The post helper hands the callback a one-element array, polls
 * it through waitFor, and returns whatever checkLogin stored there. The tests cover four outcomes:
 * a good reply passed on as text, a reply with no data, an unreachable server, and an expired
 * session. The last test also checks the side effects: the chat logout, the cleared local login,
 * the net.exitapp broadcast and the start of LoginActivity.
 */
package com.evrinor.utils;

import android.app.Application;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.evrinor.AppTest;
import com.evrinor.activity.LoginActivity;
import com.evrinor.bean.Callback;
import com.evrinor.data.KeepDataLocal;
import com.evrinor.net.NetworkTools;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JsonResolverTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Posts params through the app's net layer and returns what checkLogin makes of the reply. */
    private Map<String, String> post(Map<String, String> params) throws Exception {
        // A one-element array lets the anonymous callback store its result, because a captured
        // local must be effectively final. It stays null until onData runs.
        final Map<String, String>[] reply = new Map[1];
        NetworkTools.getInstance(app).netPost(new Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onData(String data) throws org.json.JSONException {
                // If the reply is not valid JSON, a JSONException leaves onData here and reply[0]
                // is never set.
                reply[0] = JsonResolver.getInstance(app).checkLogin(new JSONObject(data));
            }
        }, params);
        // The condition is met only once checkLogin has returned a non-null map.
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    @Test
    public void checkLoginHandsOnCodeMessageAndDataAsText() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("method", "tty.key.get");
        Map<String, String> map = post(params);
        assertEquals("9000", map.get("code"));
        // The data field comes back as JSON text, so it is parsed again to compare its appid with
        // the one the test server reports.
        assertEquals(server.appid(), new JSONObject(map.get("data")).getString("appid"));

        // Called directly with no network round trip: a reply with code 9000 but no data gives an
        // empty map and a server-error toast.
        map = JsonResolver.getInstance(app).checkLogin(new JSONObject("{\"code\":\"9000\"}"));
        assertTrue(map.isEmpty());
        assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreachableServerReadsAsCode0000() throws Exception {
        // The previous server URL is kept so that the finally block can restore it and later tests
        // still reach the test server.
        String url = System.getProperty(NetworkTools.SERVER_PROPERTY);
        // Nothing is expected to listen on port 1 of loopback, so the connection fails, and
        // checkLogin turns that failure into code 0000.
        System.setProperty(NetworkTools.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            Map<String, String> params = new HashMap<>();
            params.put("method", "tty.key.get");
            assertEquals("0000", post(params).get("code"));
        } finally {
            System.setProperty(NetworkTools.SERVER_PROPERTY, url);
        }
    }

    @Test
    public void anExpiredSessionLogsOutAndOpensTheLoginScreen() throws Exception {
        // A registered user is paired with a stale token, which the server is expected to reject
        // as an expired session.
        String loginId = server.register("13800000002", "pw");
        Map<String, String> stored = new HashMap<>();
        stored.put("loginId", loginId);
        stored.put("token", "stale");
        // The login is stored locally first, so the test can later see that loginId has been
        // cleared to an empty string.
        KeepDataLocal.getInstance(app).setData(stored).commit();
        // The chat client is logged in first so that the expired session has a current user to log
        // out. The outcomes of this callback are ignored.
        EMChatManager.getInstance().login(loginId, "123456", new com.easemob.EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String error) { }
            public void onProgress(int progress, String status) { }
        });

        // The update request carries the stale loginId and token together with the method name.
        Map<String, String> params = new HashMap<>(stored);
        params.put("method", "tty.memberinfo.update");
        params.put("nick", "x");
        assertEquals("会话过期,请重新登录再试", post(params).get("message"));

        assertNull(EMChatManager.getInstance().getCurrentUser());
        assertEquals("", KeepDataLocal.getInstance(app).getData("loginId"));
        boolean exited = false;
        // The check passes if any broadcast has the action net.exitapp, wherever it falls in the
        // list.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            exited |= "net.exitapp".equals(intent.getAction());
        }
        assertTrue(exited);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
