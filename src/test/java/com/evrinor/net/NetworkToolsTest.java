/*
 * Runs the app's network classes (NetworkTools, UploadTask, ImageUploader, HttpRequests) against
 * the in-process backend server that AppTest provides. Each callback type NetworkTools accepts
 * gets its own reply shape, and the test names label these shapes with letters B to K; all of them
 * are built from the same four handlers that methods registers before each test. Requests complete
 * asynchronously, so each test captures results in AtomicReferences and blocks in await before
 * asserting, resetting a reference to null to wait for the next reply. The failure test points
 * SERVER_PROPERTY at a closed port and restores it in finally, and forgetTypes drops this test's
 * RESULT_TYPES entries after every test.
 */
package com.evrinor.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrinor.AppTest;
import com.evrinor.server.BackendServer;
import com.evrinor.server.Json;
import com.evrinor.server.Reply;
import com.lidroid.xutils.exception.HttpException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The net layer against the backend replacement: the reply shape each callback type gets, errors, URLs, uploads. */
public class NetworkToolsTest extends AppTest {

    /** A bean for the typed shapes (J, K). */
    public static class Item {
        /**
         * Filled from each reply object's "name" field by the typed shapes J and K.
         */
        String name;
    }

    /**
     * The application-wide NetworkTools instance, fetched again before each test.
     */
    private NetworkTools net;

    /**
     * test.one echoes the request parameter v next to name "a", test.list returns two objects
     * named a and b, test.none succeeds with no data, and test.fail fails with code 10056 and a
     * message.
     */
    @Before
    public void methods() {
        net = NetworkTools.getInstance(RuntimeEnvironment.getApplication());
        server.on("test.one", p -> Reply.ok(Json.obj("name", "a", "v", p.get("v"))));
        server.on("test.list", p -> Reply.ok(Arrays.asList(Json.obj("name", "a"), Json.obj("name", "b"))));
        server.on("test.none", p -> Reply.ok());
        server.on("test.fail", p -> Reply.fail("10056", "需要认证"));
    }

    @After
    public void forgetTypes() {
        // Only this test's types: the app's own registrations stay for the other tests.
        NetworkTools.RESULT_TYPES.remove("test.one");
        // RESULT_TYPES is static, so entries put by typedShapesIJandK would otherwise stay in
        // place for every later test.
        NetworkTools.RESULT_TYPES.remove("test.list");
    }

    /**
     * Builds a parameter map holding only "method", which the server's handlers are registered
     * under.
     */
    private static Map<String, String> call(String method) {
        Map<String, String> p = new HashMap<>();
        p.put("method", method);
        return p;
    }

    /**
     * Polls through waitFor until the reference holds a value, so tests set it back to null before
     * a second request in order to wait for the new reply.
     */
    private static <T> T await(AtomicReference<T> ref) throws Exception {
        waitFor(() -> ref.get() != null);
        return ref.get();
    }

    /**
     * The bean Callback's raw path: onStart does nothing and onData parses the reply text as it
     * arrives. Because the class is abstract, tests create it as "new Raw() { }".
     */
    private abstract static class Raw extends com.evrinor.bean.Callback {
        final AtomicReference<JSONObject> got = new AtomicReference<>();

        @Override
        public void onStart() {
        }

        @Override
        public void onData(String data) throws JSONException {
            got.set(new JSONObject(data));
        }
    }

    /**
     * Shape B: sends through INetworkCallBack and parses the success text; onError records
     * nothing, so a failing request leaves await waiting.
     */
    private JSONObject viaB(String method) throws Exception {
        AtomicReference<JSONObject> got = new AtomicReference<>();
        net.request(new INetworkCallBack() {
            public void onSuccess(String response) {
                try {
                    got.set(new JSONObject(response));
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
            }

            public void onError(VolleyError error) {
            }
        }, call(method));
        return await(got);
    }

    @Test
    public void beanCallbacksGetTheRawReplyAndTheVersionIsSentAsV() throws Exception {
        Raw versioned = new Raw() { };
        // The third argument "2.0.0" is sent as parameter v, which test.one echoes back inside
        // data; the raw reply carries code "9000".
        net.request(versioned, call("test.one"), "2.0.0");
        JSONObject a = await(versioned.got);
        assertEquals("9000", a.getString("code"));
        assertEquals("2.0.0", a.getJSONObject("data").getString("v"));

        Raw posted = new Raw() { };
        // sendRequest also hands the raw reply to onData on failure, with the server's code 10056
        // as a string.
        net.sendRequest(posted, call("test.fail"));
        assertEquals("10056", await(posted.got).getString("code"));
    }

    @Test
    public void integerCodeShapesBEandH() throws Exception {
        JSONObject ok = viaB("test.one");
        // Shape B turns the codes into integers: 200 on success, and the server's own code on
        // failure.
        assertEquals(200, ok.getInt("code"));
        assertEquals("a", ok.getJSONObject("data").getString("name"));
        assertEquals(10056, viaB("test.fail").getInt("code"));

        AtomicReference<JSONObject> e = new AtomicReference<>();
        net.request(new NetworkTools.ResponseListener() {
            public void onSussess(String json) {
                try {
                    e.set(new JSONObject(json));
                } catch (JSONException ex) {
                    throw new AssertionError(ex);
                }
            }

            public void onFailure() {
            }
        }, call("test.fail"));
        // Shape E reports a failure's code under "errcode" and still delivers it through
        // onSussess, not onFailure.
        assertEquals(10056, await(e).getInt("errcode"));

        AtomicReference<String> h = new AtomicReference<>();
        // Shape H, for a plain String listener passed to post, answers success with code 0 and the
        // payload under data.
        net.post((Response.Listener<String>) h::set, call("test.one"));
        JSONObject hOk = new JSONObject(await(h));
        assertEquals(0, hOk.getInt("code"));
        assertEquals("", hOk.getString("message"));   // callers toast any message
        assertEquals("a", hOk.getJSONObject("data").getString("name"));
    }

    @Test
    public void statusShapesCFandG() throws Exception {
        AtomicReference<JSONObject> c = new AtomicReference<>();
        FastVolleyInterface fast = new FastVolleyInterface() {
            public void vResponse(JSONObject response) {
                c.set(response);
            }

            public void vError(VolleyError error) {
            }
        };
        net.request(fast, call("test.one"));
        // Shape C puts the code in resultCode and the payload in result; 200 with data, 204 when
        // the server sends none.
        assertEquals(200, await(c).getInt("resultCode"));
        assertEquals("a", c.get().getJSONObject("result").getString("name"));
        c.set(null);
        net.request(fast, call("test.none"));
        assertEquals(204, await(c).getInt("resultCode"));

        AtomicReference<JSONObject> f = new AtomicReference<>();
        NetworkTools.NetworkCallback status = new NetworkTools.NetworkCallback() {
            public void onSuccess(JSONObject json) {
                f.set(json);
            }

            public void onError(String err) {
            }
        };
        net.request(status, call("test.one"));
        // Shape F marks its outcome in "status" as complete or error, and both arrive through
        // onSuccess.
        assertEquals("complete", await(f).getString("status"));
        f.set(null);
        net.request(status, call("test.fail"));
        assertEquals("error", await(f).getString("status"));

        AtomicReference<String> g = new AtomicReference<>();
        net.request((NetworkTools.Callback) g::set, call("test.list"));
        JSONObject gOk = new JSONObject(await(g));
        // Shape G answers a list with result "SUCCESS" and the items under result_bundle, so two
        // items give a length of 2.
        assertEquals("SUCCESS", gOk.getString("result"));
        assertEquals(2, gOk.getJSONArray("result_bundle").length());
    }

    @Test
    public void volleyListenersGetStatusShapeDwithListsAsTotalAndEats() throws Exception {
        AtomicReference<JSONObject> d = new AtomicReference<>();
        net.request(new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                d.set(response);
            }
        }, call("test.list"));
        // Shape D, for a JSONObject Volley listener, marks success in status and turns a list into
        // a count (total) plus the items under "eats".
        assertEquals("success", await(d).getString("status"));
        assertEquals(2, d.get().getInt("total"));
        assertEquals("b", d.get().getJSONArray("eats").getJSONObject(1).getString("name"));

        AtomicReference<String> text = new AtomicReference<>();
        net.request(new Response.Listener<String>() {
            public void onResponse(String response) {
                text.set(response);
            }
        }, call("test.fail"));
        // A String Volley listener gets failures as text with status "error" and the server's
        // message under errorMsg.
        JSONObject error = new JSONObject(await(text));
        assertEquals("error", error.getString("status"));
        assertEquals("需要认证", error.getString("errorMsg"));
    }

    @Test
    public void typedShapesIJandK() throws Exception {
        AtomicReference<String> i = new AtomicReference<>();
        SimpleRequestCallBack<String> simple = new SimpleRequestCallBack<String>() {
            public void onSuccess(String s) {
                i.set(s);
            }

            public void onFailure(HttpException e, String msg) {
                i.set("failed: " + msg);
            }
        };
        net.request(simple, call("test.one"));
        assertEquals("a", new JSONObject(await(i)).getString("name"));
        i.set(null);
        net.request(simple, call("test.list"));
        assertEquals(2, new JSONObject(await(i)).getJSONArray("result").length());
        i.set(null);
        net.request(simple, call("test.fail"));
        assertEquals("failed: 需要认证", await(i));

        AtomicReference<Object> j = new AtomicReference<>();
        MaApiResponseCallback<Item[]> items = new MaApiResponseCallback<Item[]>() {
            public void onBizSuccess(Item[] data) {
                j.set(data);
            }

            public void onBizFailed(String errorCode, String errorMessage) {
                j.set("biz " + errorCode);
            }

            public void onResultFailed(String errorCode, String errorMessage) {
                j.set("result " + errorMessage);
            }

            public void onNetworkError(String errorMessage) {
            }
        };
        // Shape J parses into the callback's declared type, here Item[]; a server failure goes to
        // onBizFailed with its code, and an empty success goes to onResultFailed with the message
        // "没有数据".
        net.request(items, call("test.list"));
        assertEquals("b", ((Item[]) await(j))[1].name);
        j.set(null);
        net.request(items, call("test.fail"));
        assertEquals("biz 10056", await(j));
        j.set(null);
        net.request(items, call("test.none"));
        assertEquals("result 没有数据", await(j));

        // Shape K reads the bean class from RESULT_TYPES by method name, so these entries must
        // exist before the requests are sent.
        NetworkTools.RESULT_TYPES.put("test.one", Item.class);
        NetworkTools.RESULT_TYPES.put("test.list", Item.class);
        AtomicReference<SimpleRequest> k = new AtomicReference<>();
        StringRequestDataListener typed = new StringRequestDataListener() {
            public void onSucess(SimpleRequest data) {
                k.set(data);
            }

            public void onError(VolleyError data) {
            }
        };
        net.request(typed, call("test.one"));
        // A single result lands in mResultData and a list in mResultDatas; a failure keeps the
        // server's code in mResultCode and leaves mResultData null.
        assertEquals(0, await(k).mResultCode);
        assertEquals("a", ((Item) k.get().mResultData).name);
        k.set(null);
        net.request(typed, call("test.list"));
        assertEquals("b", ((Item) await(k).mResultDatas.get(1)).name);
        k.set(null);
        net.request(typed, call("test.fail"));
        assertEquals(10056, await(k).mResultCode);
        assertNull(k.get().mResultData);
    }

    @Test
    public void aFailedRequestReachesEachTypesErrorPath() throws Exception {
        int closed;
        // Binding to port 0 gets a free port, and closing the socket at once leaves nothing
        // listening there, so every request below fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // Every request below reads its server base from this property, so each one fails.
        System.setProperty(NetworkTools.SERVER_PROPERTY, "http://127.0.0.1:" + closed);
        Set<String> reached = new TreeSet<>();
        try {
            Raw raw = new Raw() { };
            // A Raw callback sent through post gets no error call; await expects code "0000" in
            // the body it receives.
            net.post(raw, call("test.one"));
            net.request(new INetworkCallBack() {
                public void onSuccess(String response) {
                }

                public void onError(VolleyError error) {
                    reached.add("B");
                }
            }, call("test.one"));
            net.request(new FastVolleyInterface() {
                public void vResponse(JSONObject response) {
                }

                public void vError(VolleyError error) {
                    reached.add("C");
                }
            }, call("test.one"));
            net.request(new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject response) {
                    // Shape D has no error callback, so a failure reaches onResponse with status
                    // "error", which is recorded as "D error".
                    reached.add("D " + response.optString("status"));
                }
            }, call("test.one"));
            net.request(new NetworkTools.ResponseListener() {
                public void onSussess(String json) {
                }

                public void onFailure() {
                    reached.add("E");
                }
            }, call("test.one"));
            net.request(new NetworkTools.NetworkCallback() {
                public void onSuccess(JSONObject json) {
                }

                public void onError(String err) {
                    reached.add("F");
                }
            }, call("test.one"));
            // Shape G reports a failure through its one callback with text containing "FAILURE".
            net.request((NetworkTools.Callback) json -> reached.add("G " + json.contains("FAILURE")), call("test.one"));
            net.request(new SimpleRequestCallBack<String>() {
                public void onSuccess(String s) {
                }

                public void onFailure(HttpException e, String msg) {
                    reached.add("I");
                }
            }, call("test.one"));
            net.request(new MaApiResponseCallback<Item>() {
                public void onBizSuccess(Item data) {
                }

                public void onBizFailed(String errorCode, String errorMessage) {
                }

                public void onResultFailed(String errorCode, String errorMessage) {
                }

                public void onNetworkError(String errorMessage) {
                    reached.add("J");
                }
            }, call("test.one"));
            net.request(new StringRequestDataListener() {
                public void onSucess(SimpleRequest data) {
                }

                public void onError(VolleyError data) {
                    reached.add("K");
                }
            }, call("test.one"));
            UploadTask.getInstance(RuntimeEnvironment.getApplication()).upload(png().getPath(), "1", "consultant", "x",
                    new UploadReports() {
                        public void onFailed(String msg) {
                            reached.add("upload " + msg);
                        }
                    });
            // Ten entries are expected: B, C, D, E, F, G, I, J, K and the upload. The TreeSet
            // sorts them, so the string comparison below does not depend on arrival order.
            waitFor(() -> reached.size() == 10);
            assertEquals("0000", await(raw.got).getString("code"));
            assertEquals("[B, C, D error, E, F, G true, I, J, K, upload 网络连接失败]", reached.toString());
        } finally {
            // Restores the real server address even if an assertion fails, so later tests still
            // reach the backend.
            System.setProperty(NetworkTools.SERVER_PROPERTY, server.url());
        }
    }

    @Test
    public void urlCallsGoToTheServerUnderTheirPath() throws Exception {
        // The route answers with the path and query it received, which shows that a full URL
        // naming another host is sent to the test server under the same path.
        server.route("/v3/place/", ex -> BackendServer.send(ex, 200,
                Json.write(Json.obj("path", ex.getRequestURI().getPath(), "query", ex.getRequestURI().getQuery()))));

        Raw raw = new Raw() { };
        // netGet, the Raw callback's URL call, keeps both the path and the query string.
        net.netGet(raw, "http://restapi.amap.com/v3/place/detail?id=B0&key=K");
        assertEquals("/v3/place/detail", await(raw.got).getString("path"));
        assertEquals("id=B0&key=K", raw.got.get().getString("query"));

        AtomicReference<String> loopj = new AtomicReference<>();
        // HttpRequests.get does the same for an https URL: the query that comes back matches the
        // text as written, spaces and non-ASCII characters included.
        HttpRequests.get(RuntimeEnvironment.getApplication(), "https://restapi.amap.com/v3/place/text?city=深圳&keywords=a ktv",
                new RequestParams(), new AsyncHttpResponseHandler() {
                    public void onSuccess(int status, Header[] headers, byte[] body) {
                        loopj.set(new String(body, java.nio.charset.StandardCharsets.UTF_8));
                    }

                    public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
                        loopj.set("failed " + error);
                    }
                });
        assertEquals("city=深圳&keywords=a ktv", new JSONObject(await(loopj)).getString("query"));
    }

    @Test
    public void anUploadIsServedBackByItsUrl() throws Exception {
        // Uploads need a registered loginId, which the server returns when it registers the
        // account.
        String loginId = server.register("13800000009", "pw");
        File file = png();
        AtomicReference<String> url = new AtomicReference<>();
        StringBuilder reports = new StringBuilder();
        UploadTask.getInstance(RuntimeEnvironment.getApplication()).upload(file.getPath(), loginId, "consultant", "f1",
                new UploadReports() {
                    public void onSuccess(String u) {
                        url.set(u);
                    }

                    public void onProgressUpdate(String msg) {
                        // Only progress messages ending in "100%" are recorded, so "100 finish"
                        // shows exactly one full-progress report followed by onFinish.
                        reports.append(msg.endsWith("100%") ? "100 " : "");
                    }

                    public void onFinish() {
                        reports.append("finish");
                    }
                });
        // The reported URL is the server's /files/ path plus the name passed as the fourth
        // argument (f1).
        assertEquals(server.url() + "/files/f1", await(url));
        assertEquals("100 finish", reports.toString());

        // Fetching that URL must return the same bytes with content type image/png.
        HttpURLConnection get = (HttpURLConnection) new URL(url.get()).openConnection();
        assertEquals("image/png", get.getContentType());
        assertArrayEquals(bytes(), read(get.getInputStream()));

        AtomicReference<JSONObject> listened = new AtomicReference<>();
        ImageUploader.getInstance(RuntimeEnvironment.getApplication()).upload(file.getPath(), loginId, "consultant", "f2",
                new ImageUploader.ImageUploadListener() {
                    public void onSuccess(String json) {
                        try {
                            listened.set(new JSONObject(json));
                        } catch (JSONException e) {
                            throw new AssertionError(e);
                        }
                    }

                    public void onFailure() {
                    }
                });
        // ImageUploader reports errcode 0 and the served URL under imgid, and the server keeps the
        // stored bytes in uploads under the name f2.
        assertEquals(0, await(listened).getInt("errcode"));
        assertTrue(Arrays.equals(bytes(), server.uploads.get("f2").bytes));
        assertEquals(server.url() + "/files/f2", listened.get().getString("imgid"));
    }

    /** An UploadCallback that records nothing unless overridden. */
    private abstract static class UploadReports implements UploadTask.UploadCallback {
        public void onSuccess(String url) {
        }

        public void onProgressUpdate(String msg) {
        }

        public void onFinish() {
        }

        public void onFailed(String msg) {
        }
    }

    /**
     * Builds the same 20000 bytes on every call, each the low byte of i * 31 (i = 9 gives 279,
     * stored as 23), so a fresh copy can be compared with what was uploaded or served.
     */
    private static byte[] bytes() {
        byte[] b = new byte[20000];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (i * 31);
        }
        return b;
    }

    private static File png() throws Exception {
        // A temporary file with a .png suffix, deleted when the JVM exits, holding the bytes()
        // content.
        File file = File.createTempFile("upload", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes());
        }
        return file;
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns 0 or less, then closes it.
     */
    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
