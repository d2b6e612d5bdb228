// Stand-in for the app's backend (the real backend is not available); part of stubs/.
package com.evrinor.server;

import java.util.*;

/**
 * The backend methods of the area "live": chat groups of dates (members' info, a date's group
 * room and leaving it), live channels and their chat rooms, likes, follows, gifts and barrage.
 * {@link #of} gives a server's instance (its data).
 */
public final class LiveMethods {
    private static final Map<BackendServer, LiveMethods> INSTANCES = Collections.synchronizedMap(new WeakHashMap<BackendServer, LiveMethods>());

    /** A date's (eat's) group chat room: its Easemob group id and the users who left it. */
    public static final class EatRoom {
        public String roomId = "";
        public final Set<String> left = new LinkedHashSet<String>();
    }

    /** One live channel of a host (one per host): the Netease channel and its chat room. */
    public static final class Channel {
        public final String channelId, loginId, cid;
        public String content = "", type = "0", dest = "", roomId = "";
        public List<String> loc = new ArrayList<String>();
        /** "1" live (the host's capture pushes), "0" ended, "2" banned. */
        public String status = "0";
        public int sight;
        public final Set<String> likers = new LinkedHashSet<String>();
        /** The broadcasts: start, end (ms; 0 while live) and the gifts received (fen). */
        public final List<long[]> sessions = new ArrayList<long[]>();

        Channel(String channelId, String loginId, String cid) {
            this.channelId = channelId;
            this.loginId = loginId;
            this.cid = cid;
        }
    }

    /** One payment in U-coins (fen) from a user to a user: a gift, flowers, a barrage line. */
    public static final class Gift {
        public final String from, to, kind, remark;
        public final long amount, time;

        Gift(String from, String to, String kind, String remark, long amount, long time) {
            this.from = from;
            this.to = to;
            this.kind = kind;
            this.remark = remark;
            this.amount = amount;
            this.time = time;
        }
    }

    /** What a barrage line costs (fen): one U-coin. */
    public static final long BARRAGE_PRICE = 10;

    private final BackendServer s;
    private final Map<String, EatRoom> eatRooms = new HashMap<String, EatRoom>();
    private final Map<String, Channel> channels = new LinkedHashMap<String, Channel>();
    private final List<Gift> gifts = new ArrayList<Gift>();
    private long nextChannel = 1;

    private LiveMethods(BackendServer s) {
        this.s = s;
    }

    static void install(BackendServer s) {
        LiveMethods m = new LiveMethods(s);
        INSTANCES.put(s, m);
        m.chatMethods();
        m.channelMethods();
        m.roomMethods();
        s.route("/netease/stream", m::stream);
        // MyLiveActivity reads the profile's sex as result.itemList[0].sex (1 man): the profile
        // answered as before, with itself as the one item of itemList.
        Handler profile = s.methods.get("tty.youl.get");
        s.on("tty.youl.get", p -> m.youl(profile.handle(p)));
    }

    @SuppressWarnings("unchecked")
    private Reply youl(Reply r) {
        if (!Reply.OK.equals(r.code) || !(r.data instanceof Map)) return r;
        Map<String, Object> m = (Map<String, Object>) r.data;
        Map<String, Object> item = new java.util.LinkedHashMap<String, Object>(m);
        item.put("sex", "man".equals(m.get("sex")) ? 1 : "woman".equals(m.get("sex")) ? 2 : 0);
        m.put("itemList", java.util.Collections.singletonList(item));
        return r;
    }

    /** The live data of a server. */
    public static LiveMethods of(BackendServer s) {
        return INSTANCES.get(s);
    }

    /** A copy of the group room record of a date, or null. */
    public EatRoom eatRoom(String eatId) {
        synchronized (eatRooms) {
            EatRoom room = eatRooms.get(eatId);
            if (room == null) return null;
            EatRoom copy = new EatRoom();
            copy.roomId = room.roomId;
            copy.left.addAll(room.left);
            return copy;
        }
    }

    // ---- chat groups (api.md 2.5: memberinfo.list.get, applicant.update with a roomId) ----

    private void chatMethods() {
        // The info of each listed user that exists (GroupDetailActivity's member grid).
        s.on("tty.memberinfo.list.get", p -> {
            s.auth(p);
            List<Object> list = new ArrayList<Object>();
            String ids = p.get("targetIds");
            if (ids != null) {
                for (String id : ids.split(",")) {
                    Store.User u = id.trim().isEmpty() ? null : s.store.find(id.trim());
                    if (u != null) list.add(s.info(u));
                }
            }
            return Reply.ok(list);
        });

        // With a roomId: a date's group room is set, or ("delete") the caller leaves it. Other
        // calls (editing a date) go to the handler installed before this one, if any.
        Handler earlier = s.methods.get("tty.applicant.update");
        s.on("tty.applicant.update", p -> {
            if (!p.containsKey("roomId")) {
                if (earlier != null) return earlier.handle(p);
                throw Reply.raise("10001", "参数错误");
            }
            Store.User u = s.auth(p);
            String eatId = BackendServer.need(p, "eatId");
            String roomId = BackendServer.need(p, "roomId");
            synchronized (eatRooms) {
                EatRoom room = eatRooms.computeIfAbsent(eatId, k -> new EatRoom());
                if (roomId.equals("delete")) {
                    room.left.add(u.loginId);
                } else {
                    room.roomId = roomId;
                    room.left.remove(u.loginId);
                }
            }
            if (earlier != null) {
                try {
                    earlier.handle(p);   // the date's own record of its group, when it is a date's room
                } catch (Reply.Failure e) {
                    // a room of no date: the chat room record above is all there is
                }
            }
            return Reply.ok();
        });
    }

    // ---- data for tests and the other areas ----

    /** Adds U-coins (fen) to a user's balance (a recharge). */
    public synchronized void credit(String loginId, long fen) {
        AcctMethods.of(s).credit(loginId, fen);
    }

    /** A user's U-coin balance (fen). */
    public synchronized long balance(String loginId) {
        return AcctMethods.of(s).balance(loginId);
    }

    /** The channel of a host, or null. */
    public synchronized Channel channelOf(String loginId) {
        for (Channel c : channels.values()) if (c.loginId.equals(loginId)) return c;
        return null;
    }

    /** The payments so far, oldest first (a copy). */
    public synchronized List<Gift> gifts() {
        return new ArrayList<Gift>(gifts);
    }

    /** True when the user follows the target. */
    public synchronized boolean follows(String loginId, String targetId) {
        return AcctMethods.of(s).follows(loginId, targetId);
    }

    // ---- channels (api.md 2.10) ----

    /** A channel by its channelId, its Netease cid or its host's loginId. */
    private synchronized Channel channel(String id) {
        if (id == null) return null;
        for (Channel c : channels.values()) {
            if (id.equals(c.channelId) || id.equals(c.cid) || id.equals(c.loginId)) return c;
        }
        return null;
    }

    private String host() {
        String url = s.url();
        return url.substring(url.indexOf("://") + 3);
    }

    /** The channel as the app's LiveChannelInfo reads it, plus the viewer's token and the host's intro. */
    private synchronized Map<String, Object> describe(Channel c) {
        Store.User owner = s.store.find(c.loginId);
        Map<String, Object> info = owner == null ? Json.obj() : s.info(owner);
        Map<String, String> profile = owner == null ? new HashMap<String, String>() : s.store.profile(owner);
        info.put("id", c.channelId);
        info.put("channelId", c.channelId);
        info.put("loginId", c.loginId);
        info.put("cid", c.cid);
        info.put("content", c.content);
        info.put("type", c.type);
        info.put("dest", c.dest);
        info.put("loc", new ArrayList<String>(c.loc));
        info.put("roomId", c.roomId);
        info.put("status", c.status);
        info.put("sight", c.sight);
        info.put("aliked", c.likers.size());
        info.put("pushUrl", "rtmp://" + host() + "/live/" + c.cid);
        info.put("rtmpPullUrl", "rtmp://" + host() + "/live/" + c.cid);
        info.put("httpPullUrl", s.url() + "/live/" + c.cid + ".flv");
        info.put("appKey", "netease-app");
        info.put("accid", c.loginId);
        info.put("token", c.cid);
        String intro = profile.get("signature");
        info.put("intro", intro == null ? "" : intro);
        info.put("numFollow", followers(c.loginId));
        return info;
    }

    private synchronized int followers(String loginId) {
        return AcctMethods.of(s).followers(loginId).size();
    }

    private static List<String> loc(String value) {
        List<String> list = new ArrayList<String>();
        if (value != null && value.contains(",")) {
            for (String part : value.split(",")) list.add(part.trim());
        }
        return list;
    }

    private static int intParam(Map<String, String> p, String key, int fallback) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private void channelMethods() {
        // A host's channel: made on first use, then reused (title, chat room, place renewed).
        s.on("tty.netease.channel.add", p -> {
            Store.User u = s.auth(p);
            synchronized (this) {
                Channel c = channelOf(u.loginId);
                if (c == null) {
                    String id = String.valueOf(nextChannel++);
                    c = new Channel(id, u.loginId, "c" + UUID.randomUUID().toString().replace("-", ""));
                    channels.put(id, c);
                }
                if (c.status.equals("2")) throw Reply.raise("10030", "该直播间已被禁用");
                String content = p.get("content");
                c.content = content == null ? "" : content;
                if (p.get("type") != null) c.type = p.get("type");
                if (p.get("dest") != null) c.dest = p.get("dest");
                if (p.get("roomId") != null) c.roomId = p.get("roomId");
                c.loc = loc(p.get("loc"));
                c.sight = 0;
                return Reply.ok(describe(c));
            }
        });

        // A channel's state; no data when the target has no channel.
        s.on("tty.netease.app.get", p -> {
            if (p.get("token") != null && !p.get("token").isEmpty()) s.auth(p);
            Channel c = channel(BackendServer.need(p, "targetId"));
            return c == null ? Reply.ok() : Reply.ok(describe(c));
        });

        // The channels, live ones first: near a point (jd, wd) when given, else by likes and viewers.
        s.on("tty.netease.app.channellist", p -> {
            final double jd, wd;
            boolean near;
            try {
                jd = Double.parseDouble(p.get("jd"));
                wd = Double.parseDouble(p.get("wd"));
                near = true;
            } catch (RuntimeException noPoint) {
                return Reply.ok(page(sorted(null, 0, 0), p));
            }
            return Reply.ok(page(sorted(near ? Boolean.TRUE : null, jd, wd), p));
        });

        // The host updates the channel: title, place, viewers; a status when sent ("0" ends it).
        s.on("tty.netease.update", p -> {
            Store.User u = s.auth(p);
            synchronized (this) {
                Channel c = channel(BackendServer.need(p, "cid"));
                if (c == null) throw Reply.raise("10031", "直播频道不存在");
                if (!c.loginId.equals(u.loginId)) throw Reply.raise("10032", "不是你的直播间");
                String content = p.get("content");
                if (content != null) c.content = content.equals("null") ? "" : content;
                if (p.get("dest") != null) c.dest = p.get("dest");
                if (p.get("loc") != null) c.loc = loc(p.get("loc"));
                if (p.get("sight") != null) c.sight = Math.max(0, intParam(p, "sight", c.sight));
                String status = p.get("status");
                if (status != null && status.matches("[012]") && !c.status.equals("2")) setStatus(c, status);
                return Reply.ok(describe(c));
            }
        });

        // A viewer likes the channel; each viewer counts once.
        s.on("tty.netease.click.alike", p -> {
            Store.User u = s.auth(p);
            synchronized (this) {
                Channel c = channel(BackendServer.need(p, "cid"));
                if (c == null) throw Reply.raise("10031", "直播频道不存在");
                c.likers.add(u.loginId);
                return Reply.ok(Json.obj("aliked", c.likers.size()));
            }
        });

        // The givers of a host's channel by what they gave (fen), since startDate (ms) when sent.
        s.on("tty.netease.giving.sort", p -> {
            String id = p.get("cid");
            Channel c = channel(id == null || id.isEmpty() ? p.get("loginId") : id);
            if (c == null) return Reply.ok(new ArrayList<Object>());
            long since = 0;
            try {
                since = Long.parseLong(p.get("startDate"));
            } catch (RuntimeException whole) { /* the whole ranking */ }
            Map<String, Long> byGiver = new LinkedHashMap<String, Long>();
            synchronized (this) {
                for (Gift g : gifts) {
                    if (g.to.equals(c.loginId) && g.time >= since) byGiver.merge(g.from, g.amount, Long::sum);
                }
            }
            List<Map.Entry<String, Long>> ranked = new ArrayList<Map.Entry<String, Long>>(byGiver.entrySet());
            ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            List<Object> list = new ArrayList<Object>();
            for (Map.Entry<String, Long> e : ranked) {
                Store.User giver = s.store.find(e.getKey());
                if (giver == null) continue;
                Map<String, Object> row = s.info(giver);
                row.put("amount", e.getValue());
                list.add(row);
            }
            return Reply.ok(list);
        });

        // A host's broadcasts, newest first: start, end and the gifts received (fen).
        s.on("tty.netease.time.sort", p -> {
            String id = p.get("cid");
            Channel c = channel(id == null || id.isEmpty() ? p.get("loginId") : id);
            List<Object> list = new ArrayList<Object>();
            if (c == null) return Reply.ok(list);
            synchronized (this) {
                for (int i = c.sessions.size() - 1; i >= 0; i--) {
                    long[] session = c.sessions.get(i);
                    list.add(Json.obj("start", session[0], "latest", session[1] == 0 ? System.currentTimeMillis() : session[1],
                            "amount", String.valueOf(session[2])));
                }
            }
            return Reply.ok(page(list, p));
        });
    }

    private synchronized void setStatus(Channel c, String status) {
        if (status.equals(c.status)) return;
        long now = System.currentTimeMillis();
        if (status.equals("1")) {
            c.sessions.add(new long[] {now, 0, 0});
        } else if (c.status.equals("1") && !c.sessions.isEmpty()) {
            c.sessions.get(c.sessions.size() - 1)[1] = now;
            c.sight = 0;
        }
        c.status = status;
    }

    private synchronized List<Object> sorted(Boolean near, double jd, double wd) {
        List<Channel> list = new ArrayList<Channel>();
        for (Channel c : channels.values()) if (!c.status.equals("2")) list.add(c);
        Comparator<Channel> order = Comparator.comparing((Channel c) -> c.status.equals("1") ? 0 : 1);
        if (near != null) {
            order = order.thenComparingDouble(c -> distance(c, jd, wd));
        } else {
            order = order.thenComparing((Channel c) -> -c.likers.size()).thenComparing((Channel c) -> -c.sight);
        }
        list.sort(order);
        List<Object> out = new ArrayList<Object>();
        for (Channel c : list) out.add(describe(c));
        return out;
    }

    private static double distance(Channel c, double jd, double wd) {
        try {
            double dx = Double.parseDouble(c.loc.get(0)) - jd, dy = Double.parseDouble(c.loc.get(1)) - wd;
            return dx * dx + dy * dy;
        } catch (RuntimeException noPlace) {
            return Double.MAX_VALUE;
        }
    }

    private static List<Object> page(List<Object> all, Map<String, String> p) {
        int size = Math.max(1, intParam(p, "pageSize", 20));
        int no = Math.max(1, intParam(p, "pageNo", 1));
        int from = Math.min(all.size(), (no - 1) * size);
        return new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /**
     * Stands in for Netease's stream notice to the app's backend: the capture at the channel's push
     * address started ("pushing") or stopped ("stopped"); the channel is live while it pushes.
     */
    private void stream(com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
        Map<String, String> p = BackendServer.form(ex);
        Reply r;
        synchronized (this) {
            Channel c = channel(p.get("cid"));
            if (c == null) {
                r = Reply.fail("10031", "直播频道不存在");
            } else if (c.status.equals("2")) {
                r = Reply.fail("10030", "该直播间已被禁用");
            } else {
                setStatus(c, "pushing".equals(p.get("state")) ? "1" : "0");
                r = Reply.ok(Json.obj("status", c.status));
            }
        }
        BackendServer.send(ex, 200, r.toJson());
    }

    // ---- in the room: follows, gifts, flowers, barrage ----

    /** Takes fen from the payer's balance ("10019" when it is short) and records the payment. */
    private synchronized void pay(String from, String to, String kind, String name, String remark, long amount) {
        if (amount <= 0) throw Reply.raise("10001", "参数错误");
        AcctMethods.of(s).spend(from, to, amount, kind, name, remark);
        gifts.add(new Gift(from, to, kind, remark == null ? "" : remark, amount, System.currentTimeMillis()));
        Channel c = channelOf(to);
        if (c != null && c.status.equals("1") && !c.sessions.isEmpty()) c.sessions.get(c.sessions.size() - 1)[2] += amount;
    }

    /**
     * The date a host offers in the broadcast: the host's newest open date of any type published
     * since the host's current (or last) broadcast began, read through the dates' own method
     * (tty.myeat.list.get for the host); none answers "10077" with empty data.
     */
    private Reply hostDate(Map<String, String> p) throws Exception {
        String targetId = BackendServer.need(p, "targetId");
        Store.User host = s.store.find(targetId);
        Handler dates = s.methods.get("tty.myeat.list.get");
        long since = 0;
        synchronized (this) {
            Channel c = channelOf(targetId);
            if (c != null && !c.sessions.isEmpty()) since = c.sessions.get(c.sessions.size() - 1)[0];
        }
        Map<?, ?> best = null;
        if (host != null && dates != null) {
            for (String type : new String[] {"eat", "ktv", "cine"}) {
                Map<String, String> q = new HashMap<String, String>();
                q.put("method", "tty.myeat.list.get");
                q.put("loginId", host.loginId);
                q.put("token", s.store.token(host));
                q.put("type", type);
                q.put("pageSize", "80");
                q.put("pageNo", "1");
                Reply r;
                try {
                    r = dates.handle(q);
                } catch (Reply.Failure none) {
                    continue;
                }
                if (!Reply.OK.equals(r.code) || !(r.data instanceof List)) continue;
                for (Object o : (List<?>) r.data) {
                    if (!(o instanceof Map)) continue;
                    Map<?, ?> d = (Map<?, ?>) o;
                    long created = d.get("createDate") instanceof Number ? ((Number) d.get("createDate")).longValue() : 0;
                    if (!"up".equals(String.valueOf(d.get("status"))) || created < since) continue;
                    long bestCreated = best == null ? -1 : ((Number) best.get("createDate")).longValue();
                    if (created > bestCreated) best = d;
                }
            }
        }
        if (best == null) return Reply.fail("10077", "主播还没有发布侣行", Json.obj());
        Map<String, Object> copy = new LinkedHashMap<String, Object>();
        for (Map.Entry<?, ?> e : best.entrySet()) if (!"eatList".equals(e.getKey())) copy.put(String.valueOf(e.getKey()), e.getValue());
        return Reply.ok(copy);
    }

    private void roomMethods() {
        s.on("tty.myeat.netease.get", this::hostDate);

        // A user's card in a room: who, follows, fans, and whether the caller follows them.
        s.on("tty.memberinfo.follow.get", p -> {
            Store.User u = s.auth(p);
            Store.User target = s.store.find(BackendServer.need(p, "targetId"));
            if (target == null) throw Reply.raise("10004", "用户不存在");
            Map<String, Object> info = s.info(target);
            synchronized (this) {
                info.put("follow", String.valueOf(AcctMethods.of(s).following(target.loginId)));
                info.put("followCnt", String.valueOf(followers(target.loginId)));
                info.put("followed", follows(u.loginId, target.loginId));
            }
            return Reply.ok(info);
        });

        // Pays the target from the U-coin balance (chlType yep): a gift, flowers or a tip.
        Handler earlierGratuity = s.methods.get("tty.gratuity.send");
        s.on("tty.gratuity.send", p -> {
            if (!"yep".equals(p.get("chlType"))) {
                if (earlierGratuity != null) return earlierGratuity.handle(p);
                throw Reply.raise("10020", "不支持的支付方式");
            }
            Store.User u = s.auth(p);
            Store.User target = s.store.find(BackendServer.need(p, "targetId"));
            if (target == null) throw Reply.raise("10004", "用户不存在");
            if (target.loginId.equals(u.loginId)) throw Reply.raise("10021", "不能给自己送礼");
            long amount;
            try {
                amount = Long.parseLong(BackendServer.need(p, "amount"));
            } catch (NumberFormatException e) {
                throw Reply.raise("10001", "参数错误");
            }
            String kind = p.get("businessType") == null ? "gratuity" : p.get("businessType");
            pay(u.loginId, target.loginId, kind, p.get("givingName"), p.get("remark"), amount);
            return Reply.ok(Json.obj("amount", balance(u.loginId)));
        });

        // A paid barrage line to the host (one U-coin).
        s.on("tty.barrage.send", p -> {
            Store.User u = s.auth(p);
            Store.User target = s.store.find(BackendServer.need(p, "targetId"));
            if (target == null) throw Reply.raise("10004", "用户不存在");
            pay(u.loginId, target.loginId, "barrage", p.get("remark"), p.get("remark"), BARRAGE_PRICE);
            return Reply.ok(Json.obj("amount", balance(u.loginId)));
        });

    }
}
