// Stand-in for the app's backend (the real backend is not available); part of stubs/.
package com.evrinor.server;

import java.util.*;

/**
 * The account, "我" and wallet part of the backend replacement (area acct): the WeChat OAuth
 * paths that WXEntryActivity calls (sns/oauth2/access_token, sns/userinfo) and the backend
 * methods of those screens. {@link #of} gives a test the object, e.g. to stand in for a WeChat
 * user who authorises the app ({@link #wechatAuthorize}).
 */
public final class AcctMethods {

    /** One WeChat account as the OAuth answers describe it. */
    public static final class WxUser {
        public final String openid, unionid, nickname, sex, city, headimgurl;

        WxUser(String openid, String unionid, String nickname, String sex, String city, String headimgurl) {
            this.openid = openid;
            this.unionid = unionid;
            this.nickname = nickname;
            this.sex = sex;
            this.city = city;
            this.headimgurl = headimgurl;
        }
    }

    private static final Map<BackendServer, AcctMethods> ALL = Collections.synchronizedMap(new WeakHashMap<BackendServer, AcctMethods>());

    private final BackendServer s;
    /** One-time OAuth codes and access tokens -> the WeChat user. */
    private final Map<String, WxUser> codes = new HashMap<String, WxUser>();
    private final Map<String, WxUser> accessTokens = new HashMap<String, WxUser>();
    /** WeChat unionid -> loginId of the app account it logs in to. */
    private final Map<String, String> wechatAccounts = new HashMap<String, String>();

    private AcctMethods(BackendServer s) {
        this.s = s;
    }

    /** Called once from BackendServer's constructor. */
    static void install(BackendServer s) {
        AcctMethods m = new AcctMethods(s);
        ALL.put(s, m);
        m.wechat();
        m.companions();
        m.certificates();
    }

    /** This server's account / wallet part. */
    public static AcctMethods of(BackendServer s) {
        return ALL.get(s);
    }

    // ---- WeChat sign-in (api.md 2.2, 3) ----

    /**
     * Stands in for the WeChat app: the user with these WeChat details (sex "1" man, "2" woman)
     * authorises the app; returns the one-time code WeChat hands to WXEntryActivity.
     */
    public synchronized String wechatAuthorize(String unionid, String nickname, String sex, String city, String headimgurl) {
        WxUser u = new WxUser("o" + Integer.toHexString(unionid.hashCode()), unionid, nickname, sex, city, headimgurl);
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, u);
        return code;
    }

    /** The loginId of the app account that the WeChat unionid logged in to, or null. */
    public synchronized String wechatAccount(String unionid) {
        return wechatAccounts.get(unionid);
    }

    private void wechat() {
        s.route("/sns/oauth2/access_token", ex -> {
            Map<String, String> p = BackendServer.form(ex);
            Object answer;
            synchronized (this) {
                WxUser u = codes.remove(String.valueOf(p.get("code")));
                if (!s.appid().equals(p.get("appid"))) answer = wxError(40013, "invalid appid");
                else if (!s.appSecret().equals(p.get("secret"))) answer = wxError(40125, "invalid appsecret");
                else if (!"authorization_code".equals(p.get("grant_type"))) answer = wxError(40002, "invalid grant_type");
                else if (u == null) answer = wxError(40029, "invalid code");
                else {
                    String token = UUID.randomUUID().toString().replace("-", "");
                    accessTokens.put(token, u);
                    answer = Json.obj("access_token", token, "expires_in", 7200,
                            "refresh_token", UUID.randomUUID().toString().replace("-", ""),
                            "openid", u.openid, "scope", "snsapi_userinfo", "unionid", u.unionid);
                }
            }
            BackendServer.send(ex, 200, Json.write(answer));
        });
        s.route("/sns/userinfo", ex -> {
            Map<String, String> p = BackendServer.form(ex);
            Object answer;
            synchronized (this) {
                WxUser u = accessTokens.get(String.valueOf(p.get("access_token")));
                if (u == null) answer = wxError(40001, "invalid credential, access_token is invalid");
                else if (!u.openid.equals(p.get("openid"))) answer = wxError(40003, "invalid openid");
                else answer = Json.obj("openid", u.openid, "nickname", u.nickname, "sex", Integer.parseInt(u.sex),
                            "province", "", "city", u.city, "country", "CN", "headimgurl", u.headimgurl,
                            "privilege", new ArrayList<Object>(), "unionid", u.unionid);
            }
            BackendServer.send(ex, 200, Json.write(answer));
        });
        // The app's login with a WeChat identity: the account bound to the unionid, opened on first use.
        s.on("tty.accessToken.login", p -> {
            String unionid = BackendServer.need(p, "unionid");
            Store.User u;
            synchronized (this) {
                String loginId = wechatAccounts.get(unionid);
                u = loginId == null ? null : s.store.find(loginId);
                if (u == null) {
                    u = s.store.create("wx:" + unionid, "");
                    Map<String, String> profile = new LinkedHashMap<String, String>();
                    copy(p, "nickname", profile, "nick");
                    copy(p, "sex", profile, "sex");
                    copy(p, "city", profile, "city");
                    copy(p, "head", profile, "head");
                    s.store.update(u, profile);
                    wechatAccounts.put(unionid, u.loginId);
                }
            }
            return Reply.ok(Json.obj("loginId", u.loginId, "token", s.store.newToken(u)));
        });
    }

    // ---- the companion ("优侣") profile (api.md 2.3) ----
    // Kept in the user's profile: worth (fen), photo (the head sent with the application), tags
    // and tagName (comma-joined), height, signature, status (init / normal / reject / pause /
    // cancel; none before applying), visits; isuu is "Y" once approved.

    /** Stands in for the operators' review: the application is approved, its photo becomes the head. */
    public void approveCompanion(String loginId) {
        Store.User u = s.store.find(loginId);
        Map<String, String> pr = s.store.profile(u);
        if (!"init".equals(pr.get("status"))) throw new IllegalStateException("no application from " + loginId);
        s.store.update(u, map("status", "normal", "isuu", "Y", "head", pr.get("photo")));
    }

    private void companions() {
        s.on("tty.youl.get", p -> {
            Store.User target = s.store.find(p.containsKey("targetId") ? BackendServer.need(p, "targetId") : BackendServer.need(p, "loginId"));
            if (target == null) throw Reply.raise("10004", "用户不存在");
            String viewer = p.get("loginId");
            Store.User v = viewer == null ? null : s.store.find(viewer);
            Map<String, String> pr = s.store.profile(target);
            if (v != target) {
                int visits = Integer.parseInt(pr.getOrDefault("visits", "0")) + 1;
                s.store.update(target, map("visits", String.valueOf(visits)));
            }
            return Reply.ok(youl(target, v));
        });
        s.on("tty.youlup.req", p -> {
            Store.User u = s.auth(p);
            String status = s.store.profile(u).get("status");
            if ("normal".equals(status)) throw Reply.raise("10007", "你已经是优侣");
            if ("init".equals(status)) throw Reply.raise("10008", "资料审核中，请耐心等待");
            Map<String, String> fields = companionFields(p, true);
            fields.put("photo", BackendServer.need(p, "head"));
            fields.put("status", "init");
            s.store.update(u, fields);
            return Reply.ok();
        });
        s.on("tty.youlup.update", p -> {
            Store.User u = s.auth(p);
            if (!"normal".equals(s.store.profile(u).get("status"))) throw Reply.raise("10009", "你还不是优侣");
            Map<String, String> fields = companionFields(p, false);
            for (String k : new String[] {"sex", "birthday", "nick"}) {
                String v = p.get(k);
                if (v != null && !v.isEmpty()) fields.put(k, v);
            }
            String head = p.get("head");
            if (head != null && !head.isEmpty()) {
                fields.put("head", head);
                fields.put("photo", head);
            }
            s.store.update(u, fields);
            return Reply.ok(s.info(u));
        });
    }

    // ---- the real-name check (kept apart from the public profile) ----

    /** loginId -> the check: name, idCard, idImage, status (init, then normal once approved). */
    private final Map<String, Map<String, String>> certificates = new HashMap<String, Map<String, String>>();

    /** Stands in for the operators' review of the real-name check. */
    public synchronized void approveCertificate(String loginId) {
        Map<String, String> c = certificates.get(s.store.find(loginId).loginId);
        if (c == null) throw new IllegalStateException("no real-name check from " + loginId);
        c.put("status", "normal");
    }

    /** The user's real-name check (name, idCard, idImage, status), or null. */
    public synchronized Map<String, String> certificate(String loginId) {
        Map<String, String> c = certificates.get(s.store.find(loginId).loginId);
        return c == null ? null : new LinkedHashMap<String, String>(c);
    }

    /** Whether the user has passed the real-name check. */
    public synchronized boolean certified(String loginId) {
        Map<String, String> c = certificates.get(loginId);
        return c != null && "normal".equals(c.get("status"));
    }

    private void certificates() {
        s.on("tty.youlcert.req", p -> {
            Store.User u = s.auth(p);
            String name = BackendServer.need(p, "name");
            String idCard = BackendServer.need(p, "idCard");
            String idImage = BackendServer.need(p, "idImage");
            if (!idCard.matches("\\d{17}[\\dXx]")) throw Reply.raise("10011", "身份证号格式不正确");
            if (s.uploads.get(idImage.substring(idImage.lastIndexOf('/') + 1)) == null) throw Reply.raise("10001", "请上传身份证照片");
            synchronized (this) {
                if (certified(u.loginId)) throw Reply.raise("10010", "你已通过实名认证");
                certificates.put(u.loginId, map("name", name, "idCard", idCard.toUpperCase(), "idImage", idImage, "status", "init"));
            }
            return Reply.ok();
        });
    }

    /** worth (whole fen), tags (at most 8), tagName (look, profession, trait), height, signature. */
    private static Map<String, String> companionFields(Map<String, String> p, boolean all) {
        Map<String, String> f = new LinkedHashMap<String, String>();
        String worth = all ? BackendServer.need(p, "worth") : p.get("worth");
        if (worth != null && !worth.isEmpty()) {
            if (!worth.matches("\\d{1,9}")) throw Reply.raise("10001", "价格格式不正确");
            f.put("worth", worth);
        }
        String tags = all ? BackendServer.need(p, "tags") : p.get("tags");
        if (tags != null && !tags.isEmpty()) {
            if (tags.split(",").length > 8) throw Reply.raise("10001", "最多只能选8个标签");
            f.put("tags", tags);
        }
        String tagName = all ? BackendServer.need(p, "tagName") : p.get("tagName");
        if (tagName != null && !tagName.isEmpty()) f.put("tagName", tagName);
        String height = all ? BackendServer.need(p, "height") : p.get("height");
        if (height != null && !height.isEmpty()) f.put("height", height);
        if (p.containsKey("signature")) f.put("signature", p.get("signature"));
        return f;
    }

    /** tty.youl.get's data: the user's public info with the companion fields, as the viewer sees it. */
    Map<String, Object> youl(Store.User u, Store.User viewer) {
        Map<String, String> pr = s.store.profile(u);
        Map<String, Object> m = s.info(u);
        m.put("signature", pr.getOrDefault("signature", ""));
        m.put("loc", pr.containsKey("jd") && pr.containsKey("wd") ? Arrays.asList(pr.get("jd"), pr.get("wd")) : Arrays.asList("0", "0"));
        m.put("tags", list(pr.get("tags")));
        m.put("tagName", list(pr.get("tagName")));
        m.put("totalCnt", pr.getOrDefault("visits", "0"));
        m.put("followCnt", String.valueOf(followers(u.loginId).size()));
        m.put("followed", viewer != null && follows(viewer.loginId, u.loginId));
        for (String k : new String[] {"worth", "height", "photo", "status"}) m.put(k, pr.get(k));
        m.remove("visits");
        return m;
    }

    private static List<String> list(String joined) {
        List<String> l = new ArrayList<String>();
        if (joined != null) for (String t : joined.split(",")) if (!t.isEmpty()) l.add(t);
        return l;
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    // ---- follows ----

    /** follower loginId -> the loginIds followed, in the order followed. */
    private final Map<String, LinkedHashSet<String>> follows = new HashMap<String, LinkedHashSet<String>>();

    public synchronized boolean follows(String follower, String target) {
        Set<String> f = follows.get(follower);
        return f != null && f.contains(target);
    }

    synchronized List<String> followers(String target) {
        List<String> l = new ArrayList<String>();
        for (Map.Entry<String, LinkedHashSet<String>> e : follows.entrySet()) if (e.getValue().contains(target)) l.add(e.getKey());
        return l;
    }

    private static Map<String, Object> wxError(int code, String message) {
        return Json.obj("errcode", code, "errmsg", message);
    }

    private static void copy(Map<String, String> from, String key, Map<String, String> to, String as) {
        String v = from.get(key);
        if (v != null && !v.isEmpty()) to.put(as, v);
    }
}
