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

    private static Map<String, Object> wxError(int code, String message) {
        return Json.obj("errcode", code, "errmsg", message);
    }

    private static void copy(Map<String, String> from, String key, Map<String, String> to, String as) {
        String v = from.get(key);
        if (v != null && !v.isEmpty()) to.put(as, v);
    }
}
