// Stand-in for the app's backend (the real backend is not available); part of stubs/.
package com.evrinor.server;

import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.util.*;
import java.util.concurrent.*;

/**
 * The backend replacement: an in-memory HTTP server on 127.0.0.1. The app POSTs UTF-8 form
 * fields with a {@code method} (tty.*) to {@code /api}; each method is a {@link Handler} in
 * {@link #methods}. Any other path goes to the handler of its longest registered prefix
 * ({@link #route}), else 404.
 */
public class BackendServer {
    public final Store store = new Store();
    /** Backend method name -> handler. Add one with {@link #on}. */
    public final Map<String, Handler> methods = new ConcurrentHashMap<String, Handler>();
    /** Path prefix -> handler for the outside web APIs the app calls. Add one with {@link #route}. */
    public final Map<String, HttpHandler> paths = new ConcurrentHashMap<String, HttpHandler>();
    /** Uploaded files: POST /upload, GET /files/<id> (see {@link Uploads}). */
    public final Uploads uploads = new Uploads(this);

    private final int requestedPort;
    private final String appid = System.getProperty("backend.appid", "wx0000000000000000");
    private final String appSecret = System.getProperty("backend.appSecret", UUID.randomUUID().toString().replace("-", ""));
    private HttpServer server;
    private ExecutorService executor;

    /** @param port 0 for any free port */
    public BackendServer(int port) { this.requestedPort = port; accountMethods(); AcctMethods.install(this); FindMethods.install(this); LxMethods.install(this); LiveMethods.install(this); }

    public BackendServer on(String method, Handler handler) { methods.put(method, handler); return this; }

    /** e.g. {@code server.route("/v3/place/", ex -> BackendServer.send(ex, 200, json));} */
    public BackendServer route(String pathPrefix, HttpHandler handler) { paths.put(pathPrefix, handler); return this; }

    public synchronized BackendServer start() {
        if (server != null) return this;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + requestedPort, e);
        }
        server.setExecutor(executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public synchronized int port() {
        if (server == null) throw new IllegalStateException("not started");
        return server.getAddress().getPort();
    }

    public String url() { return "http://127.0.0.1:" + port(); }
    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    public String appid() { return appid; }
    public String appSecret() { return appSecret; }

    /** Issues a new SMS code and prints it (this server stands in for the SMS gateway). */
    public String sendSms(String phone) {
        String code = store.issueSms(phone);
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    /** The last SMS code issued for the phone, or null. */
    public String smsCode(String phone) { return store.smsCode(phone); }

    /** Registers a user directly (for tests); returns the new loginId. */
    public String register(String phone, String password) { return store.create(phone, password).loginId; }

    /** The current token of the user (by loginId or phone), or null. */
    public String token(String loginId) {
        Store.User u = store.find(loginId);
        return u == null ? null : store.token(u);
    }

    // ---- helpers for handlers ----

    /** The non-empty param, else answers 10001. */
    public static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) throw Reply.raise("10001", "参数错误");
        return v;
    }

    /** The user of a call that sends loginId and token, else answers the session expiry (10002). */
    public Store.User auth(Map<String, String> p) {
        Store.User u = store.find(p.get("loginId"));
        if (u == null || !store.tokenMatches(u, p.get("token"))) throw Reply.raise("10002", Reply.SESSION_EXPIRED);
        return u;
    }

    /** The caller when it sends a token (checked), else the user named by loginId (10004 if none). */
    public Store.User userOf(Map<String, String> p) {
        String token = p.get("token");
        if (token != null && !token.isEmpty()) return auth(p);
        Store.User u = store.find(need(p, "loginId"));
        if (u == null) throw Reply.raise("10004", "用户不存在");
        return u;
    }

    /** Public info: loginId, nick, head, sex, age, city, isuu, then the other non-empty profile fields. */
    public Map<String, Object> info(Store.User u) {
        Map<String, String> pr = store.profile(u);
        String birthday = pr.get("birthday");
        if (birthday != null && birthday.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            try {
                int age = Period.between(LocalDate.parse(birthday.substring(0, 10)), LocalDate.now()).getYears();
                pr.put("age", String.valueOf(Math.max(age, 0)));
            } catch (RuntimeException notADate) { /* keep the stored age */ }
        }
        Map<String, Object> m = Json.obj("loginId", u.loginId);
        for (String k : new String[] {"nick", "head", "sex", "age", "city", "isuu"}) {
            String v = pr.remove(k);
            m.put(k, v == null ? "" : v);
        }
        for (Map.Entry<String, String> e : pr.entrySet()) if (!e.getValue().isEmpty()) m.put(e.getKey(), e.getValue());
        return m;
    }

    /** The phone of an account call: {@code loginname}, else {@code loginId} (what the app's screens send). */
    private static String phone(Map<String, String> p) {
        String v = p.get("loginname");
        return v != null && !v.isEmpty() ? v : need(p, "loginId");
    }

    private void checkSms(String phone, Map<String, String> p) {
        if (!store.smsMatches(phone, need(p, "code"))) throw Reply.raise("10006", "验证码错误");
    }

    // ---- methods (api.md 2.1 - 2.3) ----

    private void accountMethods() {
        on("tty.key.get", p -> Reply.ok(Json.obj("appid", appid, "appSecret", appSecret)));
        on("tty.sms.send", p -> {
            String phone = p.containsKey("phone") ? need(p, "phone") : phone(p);
            String type = need(p, "type");
            boolean known = store.byPhone(phone) != null;
            if (!Arrays.asList("REGISTER", "FIND_LOGIN_PWD", "LOGIN").contains(type)) throw Reply.raise("10001", "参数错误");
            if (type.equals("REGISTER") && known) throw Reply.raise("10003", "该手机号已注册");
            if (!type.equals("REGISTER") && !known) throw Reply.raise("10004", "该手机号未注册");
            sendSms(phone);
            return Reply.ok();
        });
        on("tty.loginname.check", p -> store.byPhone(phone(p)) != null ? Reply.fail("10003", "该手机号已注册") : Reply.ok());
        on("tty.member.reg", p -> {
            String phone = phone(p);
            String password = need(p, "password");
            if (store.byPhone(phone) != null) throw Reply.raise("10003", "该手机号已注册");
            checkSms(phone, p);
            Store.User u = store.create(phone, password);
            return Reply.ok(Json.obj("loginId", u.loginId, "token", store.token(u)));
        });
        on("tty.member.login", p -> { // by password, or (ValidateActivity) by an SMS code
            Store.User u = store.find(phone(p));
            String password = p.get("password");
            if (password != null && !password.isEmpty()) {
                if (u == null || !store.passwordMatches(u, password)) throw Reply.raise("10005", "用户名或密码错误");
            } else {
                if (u == null) throw Reply.raise("10004", "该手机号未注册");
                checkSms(u.phone, p);
            }
            return Reply.ok(Json.obj("loginId", u.loginId, "token", store.newToken(u)));
        });
        on("tty.loginpassword.reset", p -> {
            Store.User u = store.byPhone(phone(p));
            String password = need(p, "newpassword");
            if (u == null) throw Reply.raise("10004", "该手机号未注册");
            checkSms(u.phone, p);
            store.setPassword(u, password);
            store.newToken(u);
            return Reply.ok();
        });
        on("tty.memberinfo.update", p -> {
            Store.User u = auth(p);
            Map<String, String> fields = new LinkedHashMap<String, String>(p);
            fields.keySet().removeAll(Arrays.asList("method", "loginId", "token"));
            store.update(u, fields);
            return Reply.ok(info(u));
        });
        on("tty.memberinfo.get", p -> Reply.ok(info(userOf(p))));
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.equals("/api") || path.equals("/api/")) {
                api(ex);
                return;
            }
            String best = null;
            for (String prefix : paths.keySet()) {
                if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) best = prefix;
            }
            System.out.println("[backend] " + ex.getRequestMethod() + " " + path + " -> " + (best == null ? "404" : best));
            if (best != null) paths.get(best).handle(ex);
            else send(ex, 404, Reply.fail("10404", "not found").toJson());
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, Reply.fail("10500", "服务器错误").toJson());
            } catch (Throwable alreadyAnswered) { /* nothing more to say */ }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> p = form(ex);
        String method = p.get("method");
        Handler h = method == null ? null : methods.get(method);
        Reply r;
        try {
            r = h == null ? Reply.fail("10404", "unknown method") : h.handle(p);
        } catch (Reply.Failure f) {
            r = f.reply;
        } catch (Exception e) {
            e.printStackTrace();
            r = Reply.fail("10500", "服务器错误");
        }
        System.out.println("[backend] " + method + " -> " + r.code);
        send(ex, 200, r.toJson());
    }

    /** The query-string and url-encoded body params (UTF-8) of a request. */
    public static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<String, String>();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(b)) > 0; ) body.write(b, 0, n);
        for (String s : new String[] {ex.getRequestURI().getRawQuery(), new String(body.toByteArray(), StandardCharsets.UTF_8)}) {
            if (s == null) continue;
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    /** Answers with a JSON body (UTF-8). */
    public static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765).start();
        System.out.println("Backend replacement at " + s.url());
        Thread.currentThread().join();
    }
}
