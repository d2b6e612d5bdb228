// Stand-in for the app's backend (the real backend is not available); part of stubs/.
package com.evrinor.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.*;

/**
 * The "发现" tab's backend and its neighbours: the square (posts, likes, viewers, a user's album),
 * companions near a point and by ID, follows, reports, invitation codes, share records and the
 * scratch-card lottery, cars and ride requests; and the AMap place search and reverse geocoding
 * that the AMap search stand-in asks for. All in memory, under this object's lock.
 */
public class FindMethods {

    /** One square post. */
    public static final class Post {
        public final String squareId, loginId, content;
        public final List<String> imgs;
        public final long createDate;
        /** loginIds of the users who liked it, in order. */
        public final Set<String> likes = new LinkedHashSet<String>();
        public int visited;

        Post(String squareId, String loginId, String content, List<String> imgs, long createDate) {
            this.squareId = squareId;
            this.loginId = loginId;
            this.content = content;
            this.imgs = imgs;
            this.createDate = createDate;
        }
    }

    /** One scratch card: the prize drawn for a share record, scratched or not. */
    public static final class Draw {
        public final String id, loginId, prize;
        public boolean scratched;

        Draw(String id, String loginId, String prize) {
            this.id = id;
            this.loginId = loginId;
            this.prize = prize;
        }
    }

    /** One car of a user. */
    public static final class Car {
        public final String carId, loginId;
        public String brand, carNo, belongTo, colour;
        public List<String> imgs;

        Car(String carId, String loginId) {
            this.carId = carId;
            this.loginId = loginId;
        }
    }

    /** One ride request ("call") and the users who offered to take it. */
    public static final class Call {
        public final String callId, loginId, startAddr, endAddr, remark;
        public final double startLat, startLng, endLat, endLng;
        public final long startTime, endTime;
        public final Map<String, String> takers = new LinkedHashMap<String, String>();

        Call(String callId, String loginId, String startAddr, double startLat, double startLng, String endAddr,
             double endLat, double endLng, long startTime, long endTime, String remark) {
            this.callId = callId;
            this.loginId = loginId;
            this.startAddr = startAddr;
            this.startLat = startLat;
            this.startLng = startLng;
            this.endAddr = endAddr;
            this.endLat = endLat;
            this.endLng = endLng;
            this.startTime = startTime;
            this.endTime = endTime;
            this.remark = remark;
        }
    }

    /** One known place: what the AMap place search finds and reverse geocoding names. */
    public static final class Place {
        public final String id, name, type, address, province, city, district, tel;
        public final double lat, lng;

        Place(String id, String name, String type, String address, String province, String city, String district,
              String tel, double lat, double lng) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.address = address;
            this.province = province;
            this.city = city;
            this.district = district;
            this.tel = tel;
            this.lat = lat;
            this.lng = lng;
        }
    }

    /**
     * Where the AMap search stand-in asks (its own paths, so that the app's own calls to AMap's
     * REST paths, v3/place/..., stay free for their handlers): AMap's v3/place/text and
     * v3/geocode/regeo queries and answers.
     */
    public static final String PLACE_SEARCH = "/amap-sdk/v3/place/text";
    public static final String REGEO = "/amap-sdk/v3/geocode/regeo";

    /** Prizes of the scratch card, each with its weight. "" is no prize. */
    static final String[] PRIZES = {"", "1U币", "2U币", "5U币", "10U币"};
    static final int[] PRIZE_WEIGHTS = {40, 30, 15, 10, 5};
    /** Lottery chances every user has each day, before shares and invitations. */
    static final int DAILY_CHANCES = 1;
    /** How many bound invitations reward the inviter. */
    static final int INVITE_REWARDS = 10;
    /** Reverse geocoding names nothing farther than this from every known place (metres). */
    static final double REGEO_RADIUS = 50000;

    private final BackendServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Post> posts = new LinkedHashMap<String, Post>();
    /** loginId -> how often others opened the profile (its 人气). */
    private final Map<String, Integer> profileVisits = new HashMap<String, Integer>();
    private final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();
    private final Map<String, String> inviteCodes = new HashMap<String, String>();
    private final Map<String, String> invitedBy = new HashMap<String, String>();
    private final Map<String, Integer> inviteRewards = new HashMap<String, Integer>();
    private final Map<String, Draw> draws = new LinkedHashMap<String, Draw>();
    /** loginId -> day -> chances used / extra chances earned that day; proofs given that day. */
    private final Map<String, Map<LocalDate, int[]>> chances = new HashMap<String, Map<LocalDate, int[]>>();
    private final Map<String, Set<String>> proofs = new HashMap<String, Set<String>>();
    private final Map<String, Car> cars = new LinkedHashMap<String, Car>();
    private final Map<String, Call> calls = new LinkedHashMap<String, Call>();
    private final List<Place> places = new ArrayList<Place>();
    private long nextId = 1;

    private FindMethods(BackendServer server) {
        this.server = server;
    }

    private static final Map<BackendServer, FindMethods> INSTALLED =
            Collections.synchronizedMap(new WeakHashMap<BackendServer, FindMethods>());

    /** Installs the methods and paths on the server. */
    static void install(BackendServer s) {
        FindMethods m = new FindMethods(s);
        INSTALLED.put(s, m);
        m.seedPlaces();
        m.square(s);
        m.people(s);
        m.share(s);
        m.rides(s);
        s.route(PLACE_SEARCH, ex -> m.placeText(ex));
        s.route(REGEO, ex -> m.regeo(ex));
    }

    /** The data of a server's methods (for tests and seeding). */
    public static FindMethods of(BackendServer s) {
        return INSTALLED.get(s);
    }

    private synchronized String newId() {
        return String.valueOf(nextId++);
    }

    // ---- helpers ----

    private static int intParam(Map<String, String> p, String key, int fallback) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The 1-based page of the list; pageSize defaults to 20. */
    static <T> List<T> page(List<T> all, Map<String, String> p) {
        int size = Math.max(1, intParam(p, "pageSize", 20));
        int no = Math.max(1, intParam(p, "pageNo", 1));
        int from = Math.min(all.size(), (no - 1) * size);
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static double number(Map<String, String> p, String key) {
        try {
            return Double.parseDouble(BackendServer.need(p, key));
        } catch (NumberFormatException e) {
            throw Reply.raise("10001", "参数错误");
        }
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.toRadians(lat1 - lat2) / 2, b = Math.toRadians(lng1 - lng2) / 2;
        double h = Math.sin(a) * Math.sin(a) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(b) * Math.sin(b);
        return 2 * 6378137.0 * Math.asin(Math.sqrt(h));
    }

    /** A comma-joined profile field as a list; none gives an empty one. */
    private static List<String> list(Object joined) {
        List<String> l = new ArrayList<String>();
        if (joined != null) for (String v : joined.toString().split(",")) if (!v.trim().isEmpty()) l.add(v.trim());
        return l;
    }

    /** The caller's loginId when it sends one of a known user (no token needed), else null. */
    private String viewer(Map<String, String> p) {
        Store.User u = server.store.find(p.get("loginId"));
        return u == null ? null : u.loginId;
    }

    private Store.User user(String loginId) {
        Store.User u = server.store.find(loginId);
        if (u == null) throw Reply.raise("10004", "用户不存在");
        return u;
    }

    private static List<Object> items(Post post) {
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < post.imgs.size(); i++) {
            items.add(Json.obj("id", post.squareId + "-" + (i + 1), "loginId", post.loginId, "fileType", "image",
                    "path", post.imgs.get(i)));
        }
        return items;
    }

    private synchronized List<Post> postsNewestFirst() {
        List<Post> all = new ArrayList<Post>(posts.values());
        Collections.reverse(all);
        return all;
    }

    private boolean following(String loginId, String targetId) {
        return loginId != null && AcctMethods.of(server).follows(loginId, targetId);
    }

    private int followers(String targetId) {
        return AcctMethods.of(server).followers(targetId).size();
    }

    // ---- the square (api.md 2.6) ----

    private void square(BackendServer s) {
        s.on("tty.square.add", p -> {
            Store.User u = s.auth(p);
            List<String> imgs = new ArrayList<String>();
            for (String img : BackendServer.need(p, "imgs").split(",")) if (!img.trim().isEmpty()) imgs.add(img.trim());
            if (imgs.isEmpty()) throw Reply.raise("10001", "至少发布一张图片");
            String content = p.get("content") == null || p.get("content").equals("null") ? "" : p.get("content");
            Post post = addPost(u.loginId, content, imgs);
            return Reply.ok(Json.obj("squareId", post.squareId));
        });
        s.on("tty.square.list.get", p -> {
            String viewer = viewer(p);
            List<Object> list = new ArrayList<Object>();
            for (Post post : page(postsNewestFirst(), p)) {
                Map<String, Object> author = s.info(user(post.loginId));
                synchronized (this) {
                    list.add(Json.obj("squareId", post.squareId, "totalCnt", String.valueOf(post.likes.size()),
                            "loginId", post.loginId, "head", author.get("head"), "path", items(post).get(0),
                            "aliked", String.valueOf(post.likes.size()), "alikedExist",
                            String.valueOf(viewer != null && post.likes.contains(viewer))));
                }
            }
            return Reply.ok(list);
        });
        s.on("tty.square.detail.get", p -> {
            String viewer = viewer(p);
            Post post = post(BackendServer.need(p, "squareId"));
            Map<String, Object> author = s.info(user(post.loginId));
            synchronized (this) {
                post.visited++;
                return Reply.ok(Json.obj("squareId", post.squareId, "loginId", post.loginId, "head", author.get("head"),
                        "nick", author.get("nick"), "sex", author.get("sex"), "age", author.get("age"),
                        "content", post.content, "totalCnt", String.valueOf(post.likes.size()),
                        "visited", String.valueOf(post.visited),
                        "aliked", String.valueOf(viewer != null && post.likes.contains(viewer)), "items", items(post)));
            }
        });
        s.on("tty.click.alike", p -> {
            Store.User u = s.auth(p);
            Post post = post(BackendServer.need(p, "squareId"));
            synchronized (this) {
                if (!post.likes.add(u.loginId)) throw Reply.raise("10021", "您已经赞过了");
            }
            return Reply.ok();
        });
        s.on("tty.aliked.list.get", p -> {
            Post post = post(BackendServer.need(p, "squareId"));
            List<String> likers;
            synchronized (this) {
                likers = new ArrayList<String>(post.likes);
            }
            Collections.reverse(likers);
            List<Object> list = new ArrayList<Object>();
            for (String id : page(likers, p)) {
                list.add(Json.obj("loginId", id, "head", s.info(user(id)).get("head")));
            }
            return Reply.ok(list);
        });
        s.on("tty.photo.list.get", p -> {
            Store.User owner = p.get("token") != null && !p.get("token").isEmpty() ? s.auth(p) : user(BackendServer.need(p, "loginId"));
            List<Post> own = new ArrayList<Post>();
            for (Post post : postsNewestFirst()) if (post.loginId.equals(owner.loginId)) own.add(post);
            List<Object> list = new ArrayList<Object>();
            for (Post post : page(own, p)) {
                synchronized (this) {
                    list.add(Json.obj("squareId", post.squareId, "loginId", post.loginId, "content", post.content,
                            "createDate", String.valueOf(post.createDate), "totalCnt", String.valueOf(post.likes.size()),
                            "items", items(post)));
                }
            }
            return Reply.ok(list);
        });
        s.on("tty.photo.del", p -> {
            Store.User u = s.auth(p);
            Post post = post(BackendServer.need(p, "phoId"));
            synchronized (this) {
                if (!post.loginId.equals(u.loginId)) throw Reply.raise("10022", "只能删除自己的内容");
                posts.remove(post.squareId);
            }
            return Reply.ok();
        });
    }

    /** Adds a post as its author would (for tests and the handlers). */
    public synchronized Post addPost(String loginId, String content, List<String> imgs) {
        Post post = new Post(newId(), loginId, content, new ArrayList<String>(imgs), System.currentTimeMillis());
        posts.put(post.squareId, post);
        return post;
    }

    /** The post, or null. */
    public synchronized Post findPost(String squareId) {
        return posts.get(squareId);
    }

    private synchronized Post post(String squareId) {
        Post post = posts.get(squareId);
        if (post == null) throw Reply.raise("10020", "内容不存在或已删除");
        return post;
    }

    // ---- companions, follows, reports (api.md 2.3 - 2.5) ----

    /** A companion's list entry (the shape FindNearFragment, SearchUserActivity and CityRoamActivity read). */
    private Map<String, Object> entry(Store.User u, String viewer) {
        Map<String, Object> info = server.info(u);
        List<Object> photos = new ArrayList<Object>();
        for (Post post : postsNewestFirst()) {
            if (post.loginId.equals(u.loginId)) {
                for (Object item : items(post)) if (photos.size() < 9) photos.add(item);
            }
        }
        Object signature = info.get("signature");
        return Json.obj("id", u.loginId, "loginId", u.loginId, "nick", info.get("nick"),
                "signature", signature == null ? "" : signature, "head", info.get("head"), "sex", info.get("sex"),
                "age", info.get("age"), "followed", String.valueOf(following(viewer, u.loginId)),
                "loc", Arrays.asList(info.get("jd"), info.get("wd")), "items", photos);
    }

    private boolean isCompanion(Store.User u) {
        Map<String, String> pr = server.store.profile(u);
        return "Y".equals(pr.get("isuu")) && pr.get("jd") != null && pr.get("wd") != null;
    }

    private void people(BackendServer s) {
        s.on("tty.youl.list.get", p -> {
            final double jd = number(p, "jd"), wd = number(p, "wd");
            String viewer = viewer(p);
            String sex = p.get("sex");
            List<Store.User> near = new ArrayList<Store.User>();
            for (Store.User u : s.store.users()) {
                if (u.loginId.equals(viewer) || !isCompanion(u)) continue;
                if (sex != null && !sex.isEmpty() && !sex.equals(s.store.profile(u).get("sex"))) continue;
                near.add(u);
            }
            final Map<Store.User, Double> dist = new HashMap<Store.User, Double>();
            for (Store.User u : near) {
                Map<String, String> pr = s.store.profile(u);
                dist.put(u, distance(wd, jd, Double.parseDouble(pr.get("wd")), Double.parseDouble(pr.get("jd"))));
            }
            near.sort(Comparator.comparing(dist::get));
            List<Object> list = new ArrayList<Object>();
            for (Store.User u : page(near, p)) list.add(entry(u, viewer));
            return Reply.ok(list);
        });
        s.on("tty.youl.get", p -> { // a user's profile, as DetailsActivity reads it (JsonResolver.getDetails)
            String viewer = viewer(p);
            Store.User u = user(BackendServer.need(p, "targetId"));
            Map<String, Object> info = s.info(u);
            int visits;
            synchronized (this) {
                if (viewer != null && !viewer.equals(u.loginId)) profileVisits.merge(u.loginId, 1, Integer::sum);
                visits = profileVisits.getOrDefault(u.loginId, 0);
            }
            Map<String, Object> m = Json.obj("loginId", u.loginId, "nick", info.get("nick"), "head", info.get("head"),
                    "sex", info.get("sex"), "age", info.get("age"));
            m.put("signature", info.containsKey("signature") ? info.get("signature") : "");
            m.put("birthday", info.get("birthday"));
            m.put("height", info.containsKey("height") ? info.get("height") : "null");
            m.put("worth", info.containsKey("worth") ? info.get("worth") : "0");
            m.put("status", info.get("status"));
            m.put("photo", info.get("photo"));
            m.put("followCnt", String.valueOf(followers(u.loginId)));
            m.put("followed", String.valueOf(following(viewer, u.loginId)));
            m.put("totalCnt", String.valueOf(visits));
            m.put("loc", info.get("jd") == null ? null : Arrays.asList(info.get("jd"), info.get("wd")));
            m.put("tags", list(info.get("tags")));
            m.put("tagName", info.get("tagName") == null ? null : list(info.get("tagName")));
            return Reply.ok(m);
        });
        s.on("tty.youl.search", p -> {
            Store.User me = s.auth(p);
            String id = BackendServer.need(p, "youlId").trim();
            Store.User u = s.store.find(id);
            List<Object> list = new ArrayList<Object>();
            if (u != null && u.loginId.equals(id) && isCompanion(u)) list.add(entry(u, me.loginId));
            return Reply.ok(list);
        });
        s.on("tty.report.add", p -> {
            Store.User u = s.auth(p);
            Store.User target = user(BackendServer.need(p, "targetId"));
            String reason = BackendServer.need(p, "reason");
            String squareId = p.get("squareId") == null ? "" : p.get("squareId");
            if (!squareId.isEmpty()) post(squareId);
            Map<String, String> report = new LinkedHashMap<String, String>();
            report.put("loginId", u.loginId);
            report.put("targetId", target.loginId);
            report.put("squareId", squareId);
            report.put("reason", reason);
            report.put("content", p.get("content") == null ? "" : p.get("content"));
            synchronized (this) {
                reports.add(report);
            }
            return Reply.ok();
        });
    }

    /** The reports received, oldest first. */
    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<Map<String, String>>(reports);
    }

    /** True when loginId follows targetId. */
    public boolean follows(String loginId, String targetId) {
        return following(loginId, targetId);
    }

    // ---- invitation codes, share records, the scratch card (api.md 2.3, 2.11) ----

    /** The user's invitation code, made on first use: six letters and digits, unique. */
    public synchronized String inviteCode(String loginId) {
        String code = inviteCodes.get(loginId);
        if (code == null) {
            String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
            do {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 6; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
                code = sb.toString();
            } while (inviteCodes.containsValue(code));
            inviteCodes.put(loginId, code);
        }
        return code;
    }

    private synchronized int[] today(String loginId) {
        return chances.computeIfAbsent(loginId, k -> new HashMap<LocalDate, int[]>())
                .computeIfAbsent(LocalDate.now(), k -> new int[2]);
    }

    /** Draws the user still has today: the daily ones plus those earned, less those used. */
    public synchronized int chancesLeft(String loginId) {
        int[] day = today(loginId);
        return DAILY_CHANCES + day[1] - day[0];
    }

    private synchronized void earn(String loginId) {
        today(loginId)[1]++;
    }

    /** The user's draws, oldest first. */
    public synchronized List<Draw> draws(String loginId) {
        List<Draw> list = new ArrayList<Draw>();
        for (Draw d : draws.values()) if (d.loginId.equals(loginId)) list.add(d);
        return list;
    }

    /** The draw, or null. */
    public synchronized Draw findDraw(String id) {
        return draws.get(id);
    }

    private synchronized Draw draw(String loginId) {
        for (Draw d : draws.values()) if (d.loginId.equals(loginId) && !d.scratched) return d;
        if (chancesLeft(loginId) <= 0) return null;
        int total = 0;
        for (int w : PRIZE_WEIGHTS) total += w;
        int pick = random.nextInt(total), i = 0;
        while (pick >= PRIZE_WEIGHTS[i]) pick -= PRIZE_WEIGHTS[i++];
        today(loginId)[0]++;
        Draw d = new Draw(newId(), loginId, PRIZES[i]);
        draws.put(d.id, d);
        return d;
    }

    private void share(BackendServer s) {
        s.on("tty.invitation.get", p -> Reply.ok(inviteCode(s.auth(p).loginId)));
        s.on("tty.invitation.add", p -> {
            Store.User u = s.auth(p);
            String code = BackendServer.need(p, "invite").trim().toUpperCase(Locale.US);
            synchronized (this) {
                String inviter = null;
                for (Map.Entry<String, String> e : inviteCodes.entrySet()) if (e.getValue().equals(code)) inviter = e.getKey();
                if (inviter == null) throw Reply.raise("10031", "邀请码不存在");
                if (inviter.equals(u.loginId)) throw Reply.raise("10032", "不能绑定自己的邀请码");
                if (invitedBy.containsKey(u.loginId)) throw Reply.raise("10033", "您已绑定过邀请码");
                invitedBy.put(u.loginId, inviter);
                earn(u.loginId);
                int rewarded = inviteRewards.getOrDefault(inviter, 0);
                if (rewarded < INVITE_REWARDS) {
                    inviteRewards.put(inviter, rewarded + 1);
                    earn(inviter);
                }
            }
            return Reply.ok();
        });
        s.on("tty.share.proof", p -> {
            Store.User u = s.auth(p);
            String status = BackendServer.need(p, "status");
            if (!status.equals("share") && !status.equals("netease")) throw Reply.raise("10001", "参数错误");
            synchronized (this) {
                if (!proofs.computeIfAbsent(u.loginId, k -> new HashSet<String>()).add(LocalDate.now() + "/" + status)) {
                    return Reply.fail("10035", "今天已领取过分享奖励");
                }
                earn(u.loginId);
            }
            return Reply.ok(Json.obj("chances", chancesLeft(u.loginId)));
        });
        s.on("tty.share.add", p -> {
            Store.User u = s.auth(p);
            Draw d = draw(u.loginId);
            if (d == null) throw Reply.raise("10036", "今天的刮奖机会已用完，分享可获得更多机会");
            return Reply.ok(Json.obj("id", d.id, "text", d.prize.isEmpty() ? "谢谢参与" : d.prize));
        });
        s.on("tty.share.get", p -> {
            Store.User u = s.auth(p);
            Draw d = findDraw(BackendServer.need(p, "amongId"));
            synchronized (this) {
                if (d == null || !d.loginId.equals(u.loginId)) throw Reply.raise("10037", "刮奖记录不存在");
                if (d.scratched) throw Reply.raise("10038", "该奖已刮开");
                d.scratched = true;
            }
            return Reply.ok(Json.obj("view", d.prize.isEmpty() ? "很遗憾，这次没有中奖" : "恭喜您获得" + d.prize,
                    "status", chancesLeft(u.loginId)));
        });
    }

    // ---- cars and ride requests (api.md 2.12) ----

    private Car ownCar(Store.User u, String carId) {
        synchronized (this) {
            Car car = cars.get(carId);
            if (car == null || !car.loginId.equals(u.loginId)) throw Reply.raise("10051", "车辆不存在");
            return car;
        }
    }

    private static void fill(Car car, Map<String, String> p) {
        car.brand = BackendServer.need(p, "brand");
        car.carNo = BackendServer.need(p, "carNo").toUpperCase(Locale.US);
        car.belongTo = BackendServer.need(p, "belongTo");
        car.colour = BackendServer.need(p, "colour");
        car.imgs = new ArrayList<String>();
        for (String img : BackendServer.need(p, "imgs").split(",")) if (!img.trim().isEmpty()) car.imgs.add(img.trim());
    }

    private synchronized List<Car> carsOf(String loginId) {
        List<Car> list = new ArrayList<Car>();
        for (Car car : cars.values()) if (car.loginId.equals(loginId)) list.add(car);
        return list;
    }

    private synchronized void checkPlate(Store.User u, String carNo, String except) {
        for (Car car : carsOf(u.loginId)) {
            if (car.carNo.equalsIgnoreCase(carNo) && !car.carId.equals(except)) throw Reply.raise("10052", "该车牌已添加");
        }
    }

    private Call call(String callId) {
        synchronized (this) {
            Call c = calls.get(callId);
            if (c == null) throw Reply.raise("10053", "行程不存在");
            return c;
        }
    }

    private void rides(BackendServer s) {
        s.on("tty.mycar.add", p -> {
            Store.User u = s.auth(p);
            Car car = new Car(newId(), u.loginId);
            fill(car, p);
            synchronized (this) {
                checkPlate(u, car.carNo, "");
                cars.put(car.carId, car);
            }
            return Reply.ok(Json.obj("carId", car.carId));
        });
        s.on("tty.mycar.update", p -> {
            Store.User u = s.auth(p);
            Car car = ownCar(u, BackendServer.need(p, "carId"));
            Car changed = new Car(car.carId, u.loginId);
            fill(changed, p);
            synchronized (this) {
                checkPlate(u, changed.carNo, car.carId);
                cars.put(car.carId, changed);
            }
            return Reply.ok(Json.obj("carId", car.carId));
        });
        s.on("tty.mycar.list.get", p -> {
            Store.User u = s.auth(p);
            List<Object> list = new ArrayList<Object>();
            for (Car car : page(carsOf(u.loginId), p)) {
                list.add(Json.obj("carId", car.carId, "brand", car.brand, "carNo", car.carNo, "belongTo", car.belongTo,
                        "colour", car.colour, "imgs", car.imgs));
            }
            return Reply.ok(list);
        });
        s.on("tty.cartake.req", p -> {
            Store.User u = s.auth(p);
            Call c = call(BackendServer.need(p, "callId"));
            if (c.loginId.equals(u.loginId)) throw Reply.raise("10054", "不能接自己的行程");
            if (carsOf(u.loginId).isEmpty()) throw Reply.raise("10055", "请先添加车辆");
            synchronized (this) {
                if (c.takers.containsKey(u.loginId)) throw Reply.raise("10057", "您已申请过该行程");
                c.takers.put(u.loginId, p.get("remark") == null ? "" : p.get("remark"));
            }
            return Reply.ok(Json.obj("takeId", c.callId));
        });
        s.on("tty.cartake.recall", p -> {
            Store.User u = s.auth(p);
            Call c = call(BackendServer.need(p, "takeId"));
            synchronized (this) {
                if (c.takers.remove(u.loginId) == null) throw Reply.raise("10058", "您没有申请该行程");
            }
            return Reply.ok();
        });
        s.on("tty.mycall.get", p -> {
            Store.User u = s.auth(p);
            Call c = call(BackendServer.need(p, "callId"));
            Map<String, Object> owner = s.info(user(c.loginId));
            Map<String, String> me = s.store.profile(u);
            Object dis = "";
            if (me.get("wd") != null && me.get("jd") != null) {
                dis = Math.round(distance(Double.parseDouble(me.get("wd")), Double.parseDouble(me.get("jd")), c.startLat, c.startLng));
            }
            synchronized (this) {
                return Reply.ok(Json.obj("callId", c.callId, "loginId", c.loginId, "nick", owner.get("nick"),
                        "head", owner.get("head"), "sex", owner.get("sex"), "age", owner.get("age"),
                        "startAddr", c.startAddr, "endAddr", c.endAddr, "distance", dis,
                        "sumDistance", Math.round(distance(c.startLat, c.startLng, c.endLat, c.endLng)),
                        "startTime", c.startTime, "endTime", c.endTime, "remark", c.remark,
                        "taken", String.valueOf(c.takers.containsKey(u.loginId)), "takeCnt", c.takers.size()));
            }
        });
    }

    /** Adds a ride request as its rider would (no screen of the app posts one). */
    public synchronized Call addCall(String loginId, String startAddr, double startLat, double startLng, String endAddr,
                                     double endLat, double endLng, long startTime, long endTime, String remark) {
        Call c = new Call(newId(), loginId, startAddr, startLat, startLng, endAddr, endLat, endLng, startTime, endTime, remark);
        calls.put(c.callId, c);
        return c;
    }

    /** The ride request, or null. */
    public synchronized Call findCall(String callId) {
        return calls.get(callId);
    }

    /** The user's cars. */
    public List<Car> cars(String loginId) {
        return carsOf(loginId);
    }

    // ---- AMap place search and reverse geocoding (the AMap search stand-in asks these) ----

    private void seedPlaces() {
        Object[][] seed = {
                {"江门站", "交通设施服务;火车站", "江门市蓬江区建设路", "广东省", "江门市", "蓬江区", "", 22.6144, 113.0813},
                {"江门万达广场", "购物服务;商场", "江门市蓬江区建设三路", "广东省", "江门市", "蓬江区", "0750-3333333", 22.5999, 113.0632},
                {"东湖公园", "风景名胜;公园广场", "江门市蓬江区建设二路", "广东省", "江门市", "蓬江区", "", 22.5923, 113.0921},
                {"江门五邑大学", "科教文化服务;学校", "江门市蓬江区东成村22号", "广东省", "江门市", "蓬江区", "0750-3296114", 22.5973, 113.0931},
                {"鹤山市人民政府", "政府机构及社会团体;政府机关", "鹤山市沙坪街道中山路", "广东省", "江门市", "鹤山市", "", 22.7652, 112.9642},
                {"新会区圭峰山", "风景名胜;风景名胜", "江门市新会区会城圭峰路", "广东省", "江门市", "新会区", "", 22.5381, 113.0256},
                {"佛山祖庙", "风景名胜;寺庙道观", "佛山市禅城区祖庙路21号", "广东省", "佛山市", "禅城区", "0757-82293723", 23.0345, 113.1079},
                {"佛山岭南天地", "购物服务;商业街", "佛山市禅城区福贤路", "广东省", "佛山市", "禅城区", "", 23.0365, 113.1105},
                {"顺德欢乐海岸", "购物服务;商业街", "佛山市顺德区大良街道", "广东省", "佛山市", "顺德区", "", 22.8125, 113.2710},
                {"广州塔", "风景名胜;风景名胜", "广州市海珠区阅江西路222号", "广东省", "广州市", "海珠区", "020-89338222", 23.1066, 113.3245},
                {"天河城", "购物服务;商场", "广州市天河区天河路208号", "广东省", "广州市", "天河区", "020-85594888", 23.1330, 113.3237},
                {"北京路步行街", "购物服务;商业街", "广州市越秀区北京路", "广东省", "广州市", "越秀区", "", 23.1249, 113.2697},
                {"深圳湾公园", "风景名胜;公园广场", "深圳市南山区滨海大道", "广东省", "深圳市", "南山区", "", 22.5180, 113.9510},
                {"深圳北站", "交通设施服务;火车站", "深圳市龙华区致远中路", "广东省", "深圳市", "龙华区", "", 22.6096, 114.0293},
                {"万象城", "购物服务;商场", "深圳市罗湖区宝安南路1881号", "广东省", "深圳市", "罗湖区", "0755-82668266", 22.5384, 114.1106},
                {"天安门广场", "风景名胜;公园广场", "北京市东城区东长安街", "北京市", "北京市", "东城区", "", 39.9032, 116.3976},
                {"三里屯太古里", "购物服务;商业街", "北京市朝阳区三里屯路19号", "北京市", "北京市", "朝阳区", "", 39.9339, 116.4545},
                {"外滩", "风景名胜;风景名胜", "上海市黄浦区中山东一路", "上海市", "上海市", "黄浦区", "", 31.2400, 121.4900},
                {"南京路步行街", "购物服务;商业街", "上海市黄浦区南京东路", "上海市", "上海市", "黄浦区", "", 31.2353, 121.4786},
                {"西湖", "风景名胜;风景名胜", "杭州市西湖区龙井路1号", "浙江省", "杭州市", "西湖区", "", 30.2431, 120.1486},
        };
        for (Object[] r : seed) {
            places.add(new Place("B0" + (1000 + places.size()), (String) r[0], (String) r[1], (String) r[2], (String) r[3],
                    (String) r[4], (String) r[5], (String) r[6], (Double) r[7], (Double) r[8]));
        }
    }

    /** The known places, in order. */
    public synchronized List<Place> places() {
        return new ArrayList<Place>(places);
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new LinkedHashMap<String, String>();
        URI uri = ex.getRequestURI();
        String raw = uri.getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static Map<String, Object> poi(Place pl, double[] from) {
        Map<String, Object> m = Json.obj("id", pl.id, "name", pl.name, "type", pl.type, "address", pl.address,
                "location", pl.lng + "," + pl.lat, "tel", pl.tel, "pname", pl.province, "cityname", pl.city,
                "adname", pl.district, "photos", new ArrayList<Object>());
        m.put("distance", from == null ? "" : String.valueOf(Math.round(distance(from[0], from[1], pl.lat, pl.lng))));
        return m;
    }

    /** AMap's v3/place/text: keywords within a city (name or address contains them), paged by offset and page. */
    private void placeText(HttpExchange ex) throws IOException {
        // Neither this place search nor the reverse geocoding below reads a key parameter, so the
        // stub answers any request. AMap's web service rejects a request that has no valid key.
        Map<String, String> q = query(ex);
        String keywords = q.getOrDefault("keywords", "").trim();
        String city = q.getOrDefault("city", "").trim();
        // City limiting is on unless citylimit is exactly "false". AMap works the other way:
        // citylimit defaults to false, and results outside the city are returned unless it is set
        // to true.
        boolean cityLimit = !"false".equals(q.get("citylimit"));
        List<Place> found = new ArrayList<Place>();
        for (Place pl : places()) {
            boolean inCity = city.isEmpty() || pl.city.startsWith(city) || city.startsWith(pl.city.replace("市", ""))
                    || pl.province.startsWith(city);
            if (cityLimit && !inCity) continue;
            if (!keywords.isEmpty() && !pl.name.contains(keywords) && !pl.address.contains(keywords) && !pl.type.contains(keywords)) continue;
            found.add(pl);
        }
        Map<String, String> paging = new HashMap<String, String>();
        paging.put("pageSize", q.getOrDefault("offset", "20"));
        paging.put("pageNo", q.getOrDefault("page", "1"));
        List<Object> pois = new ArrayList<Object>();
        for (Place pl : page(found, paging)) pois.add(poi(pl, null));
        Set<String> otherCities = new LinkedHashSet<String>();
        if (found.isEmpty() && !keywords.isEmpty()) {
            for (Place pl : places()) if (pl.name.contains(keywords) || pl.address.contains(keywords)) otherCities.add(pl.city);
        }
        List<Object> suggestion = new ArrayList<Object>();
        for (String c : otherCities) suggestion.add(Json.obj("name", c));
        BackendServer.send(ex, 200, Json.write(Json.obj("status", "1", "info", "OK", "count", String.valueOf(found.size()),
                "suggestion", Json.obj("keywords", new ArrayList<Object>(), "cities", suggestion), "pois", pois)));
    }

    /** AMap's v3/geocode/regeo: the nearest known place within {@link #REGEO_RADIUS} names the point. */
    private void regeo(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        String[] loc = q.getOrDefault("location", "").split(",");
        double lng, lat;
        try {
            lng = Double.parseDouble(loc[0]);
            lat = Double.parseDouble(loc[1]);
        } catch (RuntimeException e) {
            BackendServer.send(ex, 200, Json.write(Json.obj("status", "0", "info", "INVALID_PARAMS", "infocode", "20000")));
            return;
        }
        Place nearest = null;
        double best = Double.MAX_VALUE;
        // Only the seeded places are candidates, so a point farther than REGEO_RADIUS from all of
        // them gets an empty addressComponent and an empty formatted_address. AMap resolves any
        // point in China to a full address.
        for (Place pl : places()) {
            double d = distance(lat, lng, pl.lat, pl.lng);
            if (d < best) {
                best = d;
                nearest = pl;
            }
        }
        Map<String, Object> component = new LinkedHashMap<String, Object>();
        String formatted = "";
        if (nearest != null && best <= REGEO_RADIUS) {
            component.put("province", nearest.province);
            // For Beijing and Shanghai places this stub puts the municipality's name in city. AMap
            // returns city empty for the four municipalities.
            component.put("city", nearest.city);
            component.put("district", nearest.district);
            // The township is always empty here, and no street or street-number fields are sent.
            // AMap fills these for a resolved point.
            component.put("township", "");
            formatted = nearest.province + (nearest.province.equals(nearest.city) ? "" : nearest.city) + nearest.district
                    + (best < 1000 ? nearest.name + "附近" : "");
        }
        BackendServer.send(ex, 200, Json.write(Json.obj("status", "1", "info", "OK",
                "regeocode", Json.obj("formatted_address", formatted, "addressComponent", component))));
    }
}
