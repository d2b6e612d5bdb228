// Stand-in for the app's backend (the real backend is not available); part of stubs/.
package com.evrinor.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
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
        m.wallet();
        m.bankCards();
        m.bookings();
        m.followMethods();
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
        // The openid is made from the unionid's hash alone. One WeChat user therefore has the same
        // openid for every appid on this server, whereas WeChat gives each app its own openid for
        // the same user.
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
                    // Tokens stay valid for as long as the server runs, even though expires_in
                    // says 7200 seconds; WeChat lets them lapse after that time. The refresh_token
                    // is random and stored nowhere, so unlike WeChat's it cannot renew a token.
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
                    u = s.store.createNumbered("wx:" + unionid, "");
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

    private void followMethods() {
        s.on("tty.follow.alike", p -> { // follow the target, or stop following
            Store.User u = s.auth(p);
            Store.User target = s.store.find(BackendServer.need(p, "targetId"));
            if (target == null) throw Reply.raise("10004", "用户不存在");
            if (target == u) throw Reply.raise("10021", "不能关注自己");
            synchronized (this) {
                LinkedHashSet<String> f = follows.get(u.loginId);
                if (f == null) follows.put(u.loginId, f = new LinkedHashSet<String>());
                if (!f.remove(target.loginId)) f.add(target.loginId);
                return Reply.ok(Json.obj("followed", String.valueOf(f.contains(target.loginId)),
                        "followCnt", String.valueOf(followers(target.loginId).size())));
            }
        });
        s.on("tty.myfollow.list.get", p -> { // the users I follow, the latest first; "null" past the end
            Store.User u = s.auth(p);
            int size = page(p, "pageSize"), no = page(p, "pageNo");
            List<String> ids;
            synchronized (this) {
                ids = new ArrayList<String>(follows.getOrDefault(u.loginId, new LinkedHashSet<String>()));
            }
            Collections.reverse(ids);
            List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
            for (String id : ids.subList(Math.min((no - 1) * size, ids.size()), Math.min(no * size, ids.size()))) {
                Store.User f = s.store.find(id);
                Map<String, String> pr = s.store.profile(f);
                Map<String, Object> info = s.info(f);
                page.add(Json.obj("loginId", id, "nick", info.get("nick"), "signature", pr.getOrDefault("signature", ""),
                        "head", info.get("head"), "sex", info.get("sex"), "age", info.get("age"),
                        "loc", pr.containsKey("jd") && pr.containsKey("wd") ? Arrays.asList(pr.get("jd"), pr.get("wd")) : ""));
            }
            return page.isEmpty() ? Reply.ok("null") : Reply.ok(page);
        });
    }

    /** How many users loginId follows. */
    synchronized int following(String loginId) {
        Set<String> f = follows.get(loginId);
        return f == null ? 0 : f.size();
    }

    synchronized List<String> followers(String target) {
        List<String> l = new ArrayList<String>();
        for (Map.Entry<String, LinkedHashSet<String>> e : follows.entrySet()) if (e.getValue().contains(target)) l.add(e.getKey());
        return l;
    }

    // ---- wallet (api.md 2.9): balance and received flowers in fen, gifts by name ----
    // 10 U-coins or 1 flower = 1 yuan = 100 fen; a received flower withdraws at 0.5 yuan.

    /** One user's money. */
    private static final class Wallet {
        long balance;
        /** Tips and flowers received (the app's "amountTtp"). */
        long flowers;
        final Map<String, Long> gifts = new LinkedHashMap<String, Long>();
    }

    /** A tip, flowers or a gift from one user to another. */
    private static final class Gratuity {
        final String from, to, businessType, name, remark;
        final long amount, at;
        /** Its number in the order list ("G" and a count). */
        String id;

        Gratuity(String from, String to, long amount, String businessType, String name, String remark) {
            this.from = from;
            this.to = to;
            this.amount = amount;
            this.businessType = businessType;
            this.name = name;
            this.remark = remark;
            this.at = System.currentTimeMillis();
        }
    }

    /** A payment through Alipay or WeChat Pay: unpaid until the provider's notice ({@link #payNotice}). */
    private static final class Payment {
        final String id, loginId, channel, purpose;
        final long amount;
        final Map<String, String> params;
        boolean paid;

        Payment(String id, String loginId, String channel, String purpose, long amount, Map<String, String> params) {
            this.id = id;
            this.loginId = loginId;
            this.channel = channel;
            this.purpose = purpose;
            this.amount = amount;
            this.params = params;
        }
    }

    private final Map<String, Wallet> wallets = new HashMap<String, Wallet>();
    private final List<Gratuity> gratuities = new ArrayList<Gratuity>();
    private final Map<String, Payment> payments = new LinkedHashMap<String, Payment>();
    private final String payKey = UUID.randomUUID().toString().replace("-", "");
    private long nextTrade = 1;
    /** Recharge bonus: from 100 yuan on, the amount times RATE is credited. */
    private static final String IS_FEE = "true";
    private static final double RATE = 1.2;
    private static final long MAX_RECHARGE = 5000000;

    private synchronized Wallet wallet(String loginId) {
        Wallet w = wallets.get(loginId);
        if (w == null) wallets.put(loginId, w = new Wallet());
        return w;
    }

    /** Adds fen to the user's balance (a recharge paid outside the app's screens). */
    public synchronized void credit(String loginId, long fen) {
        wallet(s.store.find(loginId).loginId).balance += fen;
    }

    /** Pays the target from the balance ("10000" when it is short) and records it as received. */
    synchronized void spend(String from, String to, long amount, String businessType, String name, String remark) {
        Wallet w = wallet(from);
        if (w.balance < amount) throw Reply.raise("10000", "余额不足，请先充值");
        w.balance -= amount;
        deliver(from, to, amount, businessType, name, remark);
    }

    /** The user's balance in fen. */
    public synchronized long balance(String loginId) { return wallet(s.store.find(loginId).loginId).balance; }

    /** The tips and flowers the user has received, in fen. */
    public synchronized long flowers(String loginId) { return wallet(s.store.find(loginId).loginId).flowers; }

    /** The out_trade_no of the user's unpaid payments, oldest first. */
    public synchronized List<String> unpaid(String loginId) {
        String id = s.store.find(loginId).loginId;
        List<String> l = new ArrayList<String>();
        for (Payment p : payments.values()) if (p.loginId.equals(id) && !p.paid) l.add(p.id);
        return l;
    }

    /**
     * Stands in for Alipay's / WeChat Pay's notice that the payer has paid out_trade_no: the
     * recharge is credited, the tip delivered or the booking paid. False for an unknown or an
     * already paid trade.
     */
    public synchronized boolean payNotice(String outTradeNo) {
        Payment p = payments.get(outTradeNo);
        if (p == null || p.paid) return false;
        p.paid = true;
        if (p.purpose.equals("recharge")) {
            wallet(p.loginId).balance += "true".equals(IS_FEE) && p.amount >= 10000 ? Math.round(p.amount * RATE) : p.amount;
        } else if (p.purpose.equals("gratuity")) {
            deliver(p.loginId, p.params.get("targetId"), p.amount, p.params.get("businessType"), p.params.get("givingName"), p.params.get("remark"));
        } else if (p.purpose.equals("datebook")) {
            Map<String, String> o = orders.get(p.params.get("orderId"));
            if (o != null && "wait_pay".equals(o.get("status"))) o.put("status", "confirm");
        }
        return true;
    }

    private synchronized void deliver(String from, String to, long amount, String businessType, String name, String remark) {
        Gratuity g = new Gratuity(from, to, amount, businessType, name, remark);
        g.id = "G" + (gratuities.size() + 1);
        gratuities.add(g);
        Wallet w = wallet(to);
        if ("giving".equals(businessType)) {
            String gift = name == null || name.isEmpty() ? "gift" : name;
            Long had = w.gifts.get(gift);
            w.gifts.put(gift, (had == null ? 0 : had) + amount);
        } else {
            w.flowers += amount;
        }
    }

    /** Creates the payment and answers what the app hands to the pay SDK, signed here. */
    private synchronized Object pay(String loginId, String channel, String purpose, long amount, String subject, Map<String, String> params) {
        String id = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + String.format("%06d", nextTrade++);
        payments.put(id, new Payment(id, loginId, channel, purpose, amount, params));
        Map<String, String> d = new LinkedHashMap<String, String>();
        if (channel.equals("alipay")) {
            d.put("_input_charset", "utf-8");
            d.put("body", subject);
            d.put("it_b_pay", "30m");
            d.put("notify_url", s.url() + "/pay/alipay/notify");
            d.put("out_trade_no", id);
            // partner and seller_id are fixed values. The MD5 sign uses this server's random
            // payKey rather than a merchant key that Alipay knows, so only this server can check
            // it.
            d.put("partner", "2088000000000000");
            d.put("payment_type", "1");
            d.put("return_url", "m.alipay.com");
            d.put("seller_id", "pay@evrinor.com");
            d.put("service", "mobile.securitypay.pay");
            d.put("subject", subject);
            d.put("total_fee", String.format(Locale.US, "%d.%02d", amount / 100, amount % 100));
            d.put("url", s.url() + "/pay/alipay/return");
            d.put("sign", sign(d));
            d.put("sign_type", "MD5");
        } else {
            d.put("appid", s.appid());
            d.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            d.put("package", "Sign=WXPay");
            // partnerid is a fixed number and prepayid is built here from the trade number, while
            // WeChat Pay issues the prepay id from its own order call. The sign uses this server's
            // random payKey, so only this server can check it.
            d.put("partnerid", "1900000109");
            d.put("prepayid", "wx" + id);
            d.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            d.put("sign", sign(d));
        }
        return d;
    }

    /** MD5 of the sorted key=value pairs and the server's key: the sign the app must pass on unchanged. */
    private String sign(Map<String, String> d) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(d).entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        sb.append("key=").append(payKey);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static long fen(Map<String, String> p, String key) {
        String v = BackendServer.need(p, key);
        if (!v.matches("\\d{1,12}") || Long.parseLong(v) <= 0) throw Reply.raise("10001", "金额不正确");
        return Long.parseLong(v);
    }

    private static String channel(Map<String, String> p, String... allowed) {
        String c = BackendServer.need(p, "chlType");
        if (!Arrays.asList(allowed).contains(c)) throw Reply.raise("10001", "不支持的支付方式");
        return c;
    }

    private void wallet() {
        s.on("tty.amountControl.get", p -> Reply.ok(Json.obj("isFee", IS_FEE, "rate", RATE)));
        s.on("tty.accountbal.get", p -> {
            Store.User u = s.auth(p);
            synchronized (this) {
                Wallet w = wallet(u.loginId);
                return Reply.ok(Json.obj("amount", String.valueOf(w.balance), "amountTtp", String.valueOf(w.flowers)));
            }
        });
        s.on("tty.recharge.req", p -> {
            Store.User u = s.auth(p);
            String c = channel(p, "alipay", "wcpay");
            long amount = fen(p, "amount");
            if (amount > MAX_RECHARGE) throw Reply.raise("10013", "单次充值不能超过" + MAX_RECHARGE / 100 + "元");
            return Reply.ok(pay(u.loginId, c, "recharge", amount, "优侣币充值", map()));
        });
        s.on("tty.gratuity.send", p -> {
            Store.User u = s.auth(p);
            Store.User target = s.store.find(BackendServer.need(p, "targetId"));
            if (target == null) throw Reply.raise("10004", "用户不存在");
            if (target == u) throw Reply.raise("10014", "不能打赏自己");
            String c = channel(p, "yep", "alipay", "wcpay");
            long amount = fen(p, "amount");
            String businessType = p.getOrDefault("businessType", "gratuity");
            if (c.equals("yep")) {
                synchronized (this) {
                    Wallet w = wallet(u.loginId);
                    if (w.balance < amount) throw Reply.raise("10000", "余额不足，请先充值");
                    w.balance -= amount;
                    deliver(u.loginId, target.loginId, amount, businessType, p.get("givingName"), p.get("remark"));
                }
                return Reply.ok(Json.obj("amount", String.valueOf(balance(u.loginId))));
            }
            return Reply.ok(pay(u.loginId, c, "gratuity", amount, "打赏", map("targetId", target.loginId,
                    "businessType", businessType, "givingName", p.getOrDefault("givingName", ""), "remark", p.getOrDefault("remark", ""))));
        });
        s.on("tty.gratuity.list.get", p -> { // the users who rewarded me, the latest first
            Store.User u = s.auth(p);
            int size = page(p, "pageSize"), no = page(p, "pageNo");
            List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
            List<String> tippers = new ArrayList<String>();
            synchronized (this) {
                for (int i = gratuities.size() - 1; i >= 0; i--) {
                    Gratuity g = gratuities.get(i);
                    if (g.to.equals(u.loginId) && !tippers.contains(g.from)) tippers.add(g.from);
                }
            }
            if (no > 1 && (no - 1) * size >= tippers.size()) throw Reply.raise("10076", "没有更多数据");
            for (String id : tippers.subList(Math.min((no - 1) * size, tippers.size()), Math.min(no * size, tippers.size()))) {
                Map<String, Object> info = s.info(s.store.find(id));
                page.add(Json.obj("loginId", info.get("loginId"), "head", info.get("head"), "nick", info.get("nick"),
                        "sex", info.get("sex"), "age", info.get("age")));
            }
            return Reply.ok(page);
        });
        s.on("tty.friend.check", p -> { // how often I rewarded the target (chat opens once I have), and the target's price
            Store.User u = s.auth(p);
            Store.User target = s.store.find(BackendServer.need(p, "targetId"));
            if (target == null) throw Reply.raise("10004", "用户不存在");
            int count = 0;
            synchronized (this) {
                for (Gratuity g : gratuities) if (g.from.equals(u.loginId) && g.to.equals(target.loginId)) count++;
            }
            return Reply.ok(Json.obj("count", count, "worth", s.store.profile(target).getOrDefault("worth", "0")));
        });
        s.on("tty.memberinfo.giving.get", p -> {
            Store.User u = s.auth(p);
            synchronized (this) {
                return Reply.ok(new LinkedHashMap<String, Long>(wallet(u.loginId).gifts));
            }
        });
    }

    private static int page(Map<String, String> p, String key) {
        String v = BackendServer.need(p, key);
        if (!v.matches("\\d{1,4}") || Integer.parseInt(v) < 1) throw Reply.raise("10001", "参数错误");
        return Integer.parseInt(v);
    }

    // ---- bank cards and withdrawals ----

    private final Map<String, List<Map<String, String>>> cards = new HashMap<String, List<Map<String, String>>>();
    private final List<Map<String, String>> withdrawals = new ArrayList<Map<String, String>>();
    private long nextCard = 1, nextWithdrawal = 1;

    /** The user's withdrawals: id, amount (fen), to (bankId or "wechat:openid"), status. */
    public synchronized List<Map<String, String>> withdrawals(String loginId) {
        String id = s.store.find(loginId).loginId;
        List<Map<String, String>> l = new ArrayList<Map<String, String>>();
        for (Map<String, String> w : withdrawals) if (w.get("loginId").equals(id)) l.add(new LinkedHashMap<String, String>(w));
        return l;
    }

    /** The Luhn check that card numbers pass. */
    static boolean luhn(String number) {
        if (!number.matches("\\d{16,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    private void bankCards() {
        // The bank-card lookup AddCardActivity asks before adding a card (bankcardsilk/query.php).
        s.route("/bankcardsilk/query.php", ex -> {
            Map<String, String> p = BackendServer.form(ex);
            Object answer;
            String num = p.getOrDefault("num", "");
            // Any non-empty key is accepted; only a missing or empty one gives error 10001,
            // whereas a real card lookup checks the key itself.
            if (p.getOrDefault("key", "").isEmpty()) answer = Json.obj("error_code", 10001, "reason", "错误的请求KEY", "result", null);
            else if (!luhn(num)) answer = Json.obj("error_code", 210901, "reason", "银行卡号不正确", "result", null);
            else answer = Json.obj("error_code", 0, "reason", "查询成功", "result", Json.obj("bankname", "银行卡", "cardtype", "借记卡", "cardlength", num.length()));
            BackendServer.send(ex, 200, Json.write(answer));
        });
        s.on("tty.bank.add", p -> {
            Store.User u = s.auth(p);
            String name = BackendServer.need(p, "name");
            String cardNo = BackendServer.need(p, "cardNo");
            if (!luhn(cardNo)) throw Reply.raise("10015", "银行卡号不正确");
            synchronized (this) {
                List<Map<String, String>> mine = cards.get(u.loginId);
                if (mine == null) cards.put(u.loginId, mine = new ArrayList<Map<String, String>>());
                for (Map<String, String> c : mine) if (c.get("cardNo").equals(cardNo)) throw Reply.raise("10012", "该银行卡已添加");
                mine.add(map("bankId", String.valueOf(nextCard++), "name", name, "cardNo", cardNo));
            }
            return Reply.ok();
        });
        s.on("tty.bankcard.list.get", p -> {
            Store.User u = s.auth(p);
            synchronized (this) {
                List<Map<String, String>> mine = cards.get(u.loginId);
                return Reply.ok(mine == null ? new ArrayList<Object>() : new ArrayList<Map<String, String>>(mine));
            }
        });
        s.on("tty.bankcard.del", p -> {
            Store.User u = s.auth(p);
            String bankId = BackendServer.need(p, "bankId");
            synchronized (this) {
                List<Map<String, String>> mine = cards.get(u.loginId);
                if (mine == null || !mine.removeIf(c -> c.get("bankId").equals(bankId))) throw Reply.raise("10016", "银行卡不存在");
            }
            return Reply.ok();
        });
        // A withdrawal to a bank card (bankId, amount in fen, from the balance), or to the WeChat
        // account of openid (count flowers received, at half a yuan each); both need the real-name check.
        s.on("tty.withdraw.reg", p -> {
            Store.User u = s.auth(p);
            synchronized (this) {
                if (!certified(u.loginId)) throw Reply.raise("10056", "请先完成实名认证");
                Wallet w = wallet(u.loginId);
                String openid = p.get("openid");
                if (openid != null && !openid.isEmpty()) {
                    String count = BackendServer.need(p, "count");
                    if (!count.matches("\\d{1,9}") || Integer.parseInt(count) < 2) throw Reply.raise("10001", "提现鲜花数量须大于1");
                    long flowers = Long.parseLong(count) * 100;
                    if (w.flowers < flowers) throw Reply.raise("10000", "可提现鲜花不足");
                    w.flowers -= flowers;
                    withdrawals.add(map("id", String.valueOf(nextWithdrawal++), "loginId", u.loginId, "amount", String.valueOf(flowers / 2),
                            "to", "wechat:" + openid, "status", "processing"));
                    return Reply.ok();
                }
                String bankId = BackendServer.need(p, "bankId");
                long amount = fen(p, "amount");
                boolean mine = false;
                for (Map<String, String> c : cards.getOrDefault(u.loginId, new ArrayList<Map<String, String>>())) mine |= c.get("bankId").equals(bankId);
                if (!mine) throw Reply.raise("10016", "银行卡不存在");
                if (w.balance < amount) throw Reply.raise("10000", "余额不足");
                w.balance -= amount;
                withdrawals.add(map("id", String.valueOf(nextWithdrawal++), "loginId", u.loginId, "amount", String.valueOf(amount),
                        "to", bankId, "status", "processing"));
            }
            return Reply.ok();
        });
    }

    // ---- bookings (api.md 2.8): wait_pay -> confirm (paid) -> accept -> succeed, or closed ----
    // A refund: the booker asks (refundStatus confirm), the companion agrees (succeed, the order
    // closed, the money back) or refuses (closed); a second refusal locks the order for the
    // operators. Before the companion accepts, the booker's request revokes the booking at once.

    private final Map<String, Map<String, String>> orders = new LinkedHashMap<String, Map<String, String>>();
    private long nextOrder = 1;

    /** The order (id, userId, targetId, amount, status, ...), or null. */
    public synchronized Map<String, String> order(String orderId) {
        Map<String, String> o = orders.get(orderId);
        return o == null ? null : new LinkedHashMap<String, String>(o);
    }

    /** The ids of the orders the user booked, oldest first. */
    public synchronized List<String> bookedBy(String loginId) {
        String id = s.store.find(loginId).loginId;
        List<String> l = new ArrayList<String>();
        for (Map<String, String> o : orders.values()) if (o.get("userId").equals(id)) l.add(o.get("id"));
        return l;
    }

    private void bookings() {
        s.on("tty.datebook.add", p -> {
            Store.User u = s.auth(p);
            Store.User target = s.store.find(BackendServer.need(p, "targetId"));
            if (target == null) throw Reply.raise("10004", "用户不存在");
            if (target == u) throw Reply.raise("10017", "不能预约自己");
            if (!"Y".equals(s.store.profile(target).get("isuu"))) throw Reply.raise("10018", "对方还不是优侣");
            String c = channel(p, "yep", "alipay", "wcpay");
            long amount = fen(p, "amount");
            String times = BackendServer.need(p, "times");
            if (!times.matches("\\d{1,2}") || Integer.parseInt(times) < 1) throw Reply.raise("10001", "约会时长不正确");
            long worth = Long.parseLong(s.store.profile(target).getOrDefault("worth", "0"));
            if (amount != worth / 100 * 100 * Integer.parseInt(times)) throw Reply.raise("10001", "金额与对方时薪不符");
            Map<String, String> o;
            synchronized (this) {
                o = map("id", String.valueOf(nextOrder++), "businessType", "date", "userId", u.loginId, "targetId", target.loginId,
                        "amount", String.valueOf(amount), "beginDate", BackendServer.need(p, "beginDate"), "times", times,
                        "addr", BackendServer.need(p, "addr"), "remark", p.getOrDefault("remark", ""),
                        "createDate", String.valueOf(System.currentTimeMillis()), "status", "wait_pay", "refundStatus", "");
                if (c.equals("yep")) {
                    Wallet w = wallet(u.loginId);
                    if (w.balance < amount) throw Reply.raise("10000", "余额不足，请先充值");
                    w.balance -= amount;
                    o.put("status", "confirm");
                }
                orders.put(o.get("id"), o);
            }
            return c.equals("yep") ? Reply.ok(Json.obj("orderId", o.get("id"))) : Reply.ok(pay(u.loginId, c, "datebook", amount, "预约", map("orderId", o.get("id"))));
        });
        s.on("tty.order.list.get", p -> { // my bookings (made or received) and tips (sent or received), the latest first
            Store.User u = s.auth(p);
            int size = page(p, "pageSize"), no = page(p, "pageNo");
            List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
            synchronized (this) {
                List<Map<String, String>> all = new ArrayList<Map<String, String>>(orders.values());
                Collections.reverse(all);
                for (Map<String, String> o : all) {
                    boolean booked = o.get("userId").equals(u.loginId);
                    if (!booked && !o.get("targetId").equals(u.loginId)) continue;
                    Map<String, Object> other = s.info(s.store.find(booked ? o.get("targetId") : o.get("userId")));
                    Map<String, Object> row = new LinkedHashMap<String, Object>(o);
                    row.put("targetId", other.get("loginId"));
                    row.put("name", other.get("nick"));
                    row.put("head", other.get("head"));
                    row.put("age", other.get("age"));
                    row.put("sex", other.get("sex"));
                    row.put("city", o.get("addr"));
                    row.put("userType", booked ? "start" : "end");
                    mine.add(row);
                }
                for (int i = gratuities.size() - 1; i >= 0; i--) {
                    Gratuity g = gratuities.get(i);
                    boolean sent = g.from.equals(u.loginId);
                    if (!sent && !g.to.equals(u.loginId)) continue;
                    Map<String, Object> other = s.info(s.store.find(sent ? g.to : g.from));
                    mine.add(Json.obj("id", g.id, "businessType", "gratuity", "targetId", other.get("loginId"),
                            "name", other.get("nick"), "head", other.get("head"), "age", other.get("age"), "sex", other.get("sex"),
                            "city", "", "amount", String.valueOf(g.amount), "status", "succeed", "createDate", String.valueOf(g.at),
                            "beginDate", "", "times", "", "remark", g.remark == null ? "" : g.remark,
                            "userType", sent ? "start" : "end", "refundStatus", ""));
                }
            }
            mine.sort((a, b) -> Long.compare(Long.parseLong((String) b.get("createDate")), Long.parseLong((String) a.get("createDate"))));
            List<Map<String, Object>> page = mine.subList(Math.min((no - 1) * size, mine.size()), Math.min(no * size, mine.size()));
            return page.isEmpty() ? Reply.ok("null") : Reply.ok(new ArrayList<Map<String, Object>>(page));
        });
        s.on("tty.datebook.pay", p -> { // paying a wait_pay order I booked
            Store.User u = s.auth(p);
            String c = channel(p, "yep", "alipay", "wcpay");
            synchronized (this) {
                Map<String, String> o = mine(p, u, true);
                if (!"wait_pay".equals(o.get("status"))) throw Reply.raise("10019", "订单状态已改变");
                long amount = Long.parseLong(o.get("amount"));
                if (!c.equals("yep")) return Reply.ok(pay(u.loginId, c, "datebook", amount, "预约", map("orderId", o.get("id"))));
                Wallet w = wallet(u.loginId);
                if (w.balance < amount) throw Reply.raise("10000", "余额不足，请先充值");
                w.balance -= amount;
                o.put("status", "confirm");
            }
            return Reply.ok();
        });
        s.on("tty.youlord.accept", p -> { // the companion accepts (Y) or declines a paid booking; declining refunds it
            Store.User u = s.auth(p);
            synchronized (this) {
                Map<String, String> o = mine(p, u, false);
                if (!"confirm".equals(o.get("status"))) throw Reply.raise("10019", "订单状态已改变");
                if ("Y".equals(p.get("isWithAccept"))) {
                    o.put("status", "accept");
                } else {
                    o.put("status", "closed");
                    wallet(o.get("userId")).balance += Long.parseLong(o.get("amount"));
                }
            }
            return Reply.ok();
        });
        s.on("tty.confirm.ord", p -> { // the booker confirms the date took place: the companion is paid
            Store.User u = s.auth(p);
            synchronized (this) {
                Map<String, String> o = mine(p, u, true);
                if (!"accept".equals(o.get("status")) || "confirm".equals(o.get("refundStatus"))) throw Reply.raise("10019", "订单状态已改变");
                o.put("status", "succeed");
                wallet(o.get("targetId")).balance += Long.parseLong(o.get("amount"));
            }
            return Reply.ok();
        });
        s.on("tty.refund.req", p -> { // the booker revokes a paid booking not yet accepted, or asks an accepted one back
            Store.User u = s.auth(p);
            String reason = BackendServer.need(p, "refundReason");
            synchronized (this) {
                Map<String, String> o = mine(p, u, true);
                if ("confirm".equals(o.get("status")) && o.get("refundStatus").isEmpty()) {
                    o.put("status", "closed");
                    o.put("refundStatus", "succeed");
                    wallet(o.get("userId")).balance += Long.parseLong(o.get("amount"));
                } else if ("accept".equals(o.get("status")) && (o.get("refundStatus").isEmpty() || "closed".equals(o.get("refundStatus")))) {
                    o.put("refundStatus", "confirm");
                } else {
                    throw Reply.raise("10019", "订单状态已改变");
                }
                o.put("refundReason", reason);
            }
            return Reply.ok();
        });
        s.on("tty.confirm.refund", p -> { // the companion agrees (Y) to a refund or refuses it
            Store.User u = s.auth(p);
            synchronized (this) {
                Map<String, String> o = mine(p, u, false);
                if (!"confirm".equals(o.get("refundStatus")) || !"accept".equals(o.get("status"))) throw Reply.raise("10019", "订单状态已改变");
                if ("Y".equals(p.get("isWithAccept"))) {
                    o.put("refundStatus", "succeed");
                    o.put("status", "closed");
                    wallet(o.get("userId")).balance += Long.parseLong(o.get("amount"));
                } else {
                    o.put("refundStatus", "closed");
                    if (o.containsKey("refused")) {
                        o.put("status", "locked");
                        throw Reply.raise("10022", "99999"); // the app reads this message as the order locked
                    }
                    o.put("refused", "Y");
                }
            }
            return Reply.ok();
        });
    }

    /** The order of the call's orderId, booked by u (booker) or booked with u (companion). */
    private Map<String, String> mine(Map<String, String> p, Store.User u, boolean booker) {
        Map<String, String> o = orders.get(BackendServer.need(p, "orderId"));
        if (o == null || !o.get(booker ? "userId" : "targetId").equals(u.loginId)) throw Reply.raise("10020", "订单不存在");
        return o;
    }

    private static Map<String, Object> wxError(int code, String message) {
        return Json.obj("errcode", code, "errmsg", message);
    }

    private static void copy(Map<String, String> from, String key, Map<String, String> to, String as) {
        String v = from.get(key);
        if (v != null && !v.isEmpty()) to.put(as, v);
    }
}
