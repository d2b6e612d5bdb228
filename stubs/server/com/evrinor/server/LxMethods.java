// Stand-in for the app's backend (the real backend is not available); part of stubs/.
package com.evrinor.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;

/**
 * The "侣行" area of the backend replacement: dates ("myeat": eat, KTV and movie dates that a user
 * publishes and others apply to with flowers), their applicants, and the outside web APIs the date
 * screens call, answered from this server's own records: AMap place search and detail, districts
 * and reverse geocoding (restapi.amap.com /v3/...), and the movie site's cinemas, showtimes and
 * films (m.maoyan.com /cinemas.json, /showtime/wrap.json, /movie/&lt;id&gt;.json).
 *
 * <p>Money is in fen. An applicant's flowers (100 fen each) come off the balance kept in the
 * profile field "amount" when applying, go back when the application is recalled, turned down or
 * the date is closed, and go to the publisher's flower earnings (profile field "amountTtp") when
 * the publisher accepts the applicant.
 */
public final class LxMethods {

    static final String[] TYPES = {"eat", "ktv", "cine"};
    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    /** One published date. */
    static final class Date {
        final int id;
        final String loginId;
        final String type;
        final long createDate;
        final Map<String, String> fields = new LinkedHashMap<String, String>();
        final List<String> imgs = new ArrayList<String>();
        final Set<String> viewers = new HashSet<String>();
        final List<App> apps = new ArrayList<App>();
        long start, latest;
        /** "up" (open), "accepted" (every place taken) or "closed" (closed by the publisher). */
        String status = "up";

        Date(int id, String loginId, String type, long createDate) {
            this.id = id;
            this.loginId = loginId;
            this.type = type;
            this.createDate = createDate;
        }

        String f(String key) {
            String v = fields.get(key);
            return v == null ? "" : v;
        }

        boolean plural() {
            return "plural".equals(f("aggregation"));
        }

        /** Places for applicants: a plural KTV date's number of people less the publisher, else one. */
        int places() {
            return plural() ? Math.max(1, parseInt(f("peopleNumber"), 2) - 1) : 1;
        }

        boolean expired(long now) {
            return latest > 0 && latest < now;
        }
    }

    /** One application to a date. */
    static final class App {
        final int id;
        final int eatId;
        final String loginId;
        final int flower;
        final String loc;
        final List<String> imgs = new ArrayList<String>();
        final long createDate;
        /** "applied", "accepted", "rejected", "recall". */
        String status = "applied";

        App(int id, int eatId, String loginId, int flower, String loc, long createDate) {
            this.id = id;
            this.eatId = eatId;
            this.loginId = loginId;
            this.flower = flower;
            this.loc = loc;
            this.createDate = createDate;
        }
    }

    private final BackendServer s;
    private final Map<Integer, Date> dates = new LinkedHashMap<Integer, Date>();
    private final Map<Integer, App> apps = new HashMap<Integer, App>();
    private int nextDate = 1;
    private int nextApp = 1;
    private final Places places = new Places();

    private LxMethods(BackendServer s) {
        this.s = s;
    }

    public static void install(BackendServer s) {
        LxMethods m = new LxMethods(s);
        s.on("tty.myeat.req", m::publish);
        s.on("tty.applicant.update", m::update);
        s.on("tty.myeat.list.get", m::list);
        s.on("tty.myeat.get", m::get);
        s.on("tty.myeat.shuttle", m::shuttle);
        s.on("tty.applicant.req", m::apply);
        s.on("tty.applicant.accept", m::accept);
        s.on("tty.applicant.recall", m::recall);
        s.on("tty.applicant.cannel", m::close);
        s.on("tty.applicant.plural", m::applicants);
        s.on("tty.detail.list.get", m::placeDetail);
        Handler earlierYoul = s.methods.get("tty.youl.get");
        s.on("tty.youl.get", p -> m.youl(p, earlierYoul));
        m.places.install(s);
    }

    // ---- dates ----

    private synchronized Reply publish(Map<String, String> p) {
        Store.User u = s.auth(p);
        String type = oneOf(p, "type", TYPES);
        Date d = new Date(nextDate, u.loginId, type, System.currentTimeMillis());
        fill(d, p, true);
        nextDate++;
        dates.put(d.id, d);
        return Reply.ok(json(d, null, false));
    }

    /**
     * Edits an open date of the caller; or, with a roomId only, sets its chat group (the publisher;
     * "delete" when the group is gone; a member leaving the group changes nothing).
     */
    private synchronized Reply update(Map<String, String> p) {
        Store.User u = s.auth(p);
        Date d = date(p.get("eatId"));
        if (p.containsKey("roomId") && !p.containsKey("motive")) {
            if (!d.loginId.equals(u.loginId) && active(d, u.loginId) == null) throw Reply.raise("10030", "无权操作");
            if (d.loginId.equals(u.loginId)) d.fields.put("roomId", p.get("roomId")); // "delete": the group is gone
            return Reply.ok(json(d, null, true));
        }
        if (!d.loginId.equals(u.loginId)) throw Reply.raise("10030", "无权操作");
        if (!"up".equals(d.status)) throw Reply.raise("10035", "侣行已结束，无法修改");
        Map<String, String> q = new HashMap<String, String>(p);
        q.put("type", d.type);
        fill(d, q, false);
        return Reply.ok(json(d, null, true));
    }

    /** Checks and copies a publish or edit form into the date. */
    private void fill(Date d, Map<String, String> p, boolean fresh) {
        // A date offered in a broadcast (assortment "netease", LiveReleaseLXPop) has no motive,
        // photos or time window, and its loc is empty when the host's position is unknown.
        boolean live = "netease".equals(p.get("assortment"));
        String motive = live ? (p.get("motive") == null ? "" : p.get("motive")) : BackendServer.need(p, "motive");
        String dest = BackendServer.need(p, "dest");
        String poisId = BackendServer.need(p, "poisId");
        String outlay = oneOf(p, "outlay", "directly", "self", "halve");
        String sextype = oneOf(p, "sextype", "man", "woman", "unknown");
        String timestatus = oneOf(p, "timestatus", "scope", "random");
        int prix = p.containsKey("prix") ? parseInt(p.get("prix"), -1) : 0; // the movie form has no spending
        if (prix < 0) throw Reply.raise("10001", "预计花费有误");
        double[] from = lngLat(BackendServer.need(p, "from"));
        double[] loc = live && (p.get("loc") == null || p.get("loc").isEmpty()) ? from : lngLat(BackendServer.need(p, "loc"));
        List<String> imgs = live && p.get("imgs") == null ? new ArrayList<String>() : split(BackendServer.need(p, "imgs"));
        long start = 0, latest = 0;
        if ("scope".equals(timestatus) && !(live && p.get("latest") == null)) {
            start = time(BackendServer.need(p, "start"));
            latest = time(BackendServer.need(p, "latest"));
            if (latest <= start) throw Reply.raise("10001", "结束时间须晚于起始时间");
            if (latest < System.currentTimeMillis()) throw Reply.raise("10001", "结束时间已过");
        }
        String aggregation = "single";
        int people = 2;
        if ("ktv".equals(d.type)) {
            aggregation = p.containsKey("aggregation") ? oneOf(p, "aggregation", "single", "plural") : "single";
            people = parseInt(p.get("peopleNumber"), 2);
            if ("plural".equals(aggregation) && people < 2) throw Reply.raise("10001", "请选择邀约人数");
        }
        if ("cine".equals(d.type)) {
            BackendServer.need(p, "concrete");
            BackendServer.need(p, "concreteId");
        }
        d.fields.put("motive", motive);
        d.fields.put("dest", dest);
        d.fields.put("poisId", poisId);
        d.fields.put("outlay", outlay);
        d.fields.put("sextype", sextype);
        d.fields.put("timestatus", timestatus);
        d.fields.put("prix", String.valueOf(prix));
        d.fields.put("from", from[0] + "," + from[1]);
        d.fields.put("loc", loc[0] + "," + loc[1]);
        d.fields.put("aggregation", aggregation);
        d.fields.put("peopleNumber", String.valueOf(people));
        d.fields.put("remark", p.containsKey("remark") ? p.get("remark") : fresh ? "" : d.f("remark"));
        for (String k : new String[]{"concrete", "concreteId", "assortment"}) {
            if (p.containsKey(k)) d.fields.put(k, p.get(k));
        }
        if (fresh) d.fields.put("roomId", "");
        d.imgs.clear();
        d.imgs.addAll(imgs);
        d.start = start;
        d.latest = latest;
    }

    /**
     * With the caller's loginId and token: the caller's own dates of the type, newest first, every
     * status, with their applicants; the page's dates also as "eatList" on its first entry; a page
     * past the end answers 10076 "page argument incorrect". Without: the open dates of the type
     * (not closed, not full, not past their end time), newest first.
     */
    private synchronized Reply list(Map<String, String> p) {
        String type = oneOf(p, "type", TYPES);
        int pageSize = Math.max(1, parseInt(p.get("pageSize"), 20));
        int pageNo = Math.max(1, parseInt(p.get("pageNo"), 1));
        boolean own = p.get("token") != null && !p.get("token").isEmpty();
        Store.User u = own ? s.auth(p) : null;
        long now = System.currentTimeMillis();
        List<Date> found = new ArrayList<Date>();
        for (Date d : dates.values()) {
            if (!d.type.equals(type)) continue;
            if (own ? d.loginId.equals(u.loginId) : "up".equals(d.status) && !d.expired(now)) found.add(d);
        }
        Collections.reverse(found);
        List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
        for (int i = (pageNo - 1) * pageSize; i < found.size() && i < pageNo * pageSize; i++) {
            page.add(json(found.get(i), null, own));
        }
        if (own) {
            if (page.isEmpty()) throw Reply.raise("10076", "page argument incorrect");
            List<Map<String, Object>> eatList = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> e : page) eatList.add(new LinkedHashMap<String, Object>(e));
            page.get(0).put("eatList", eatList);
        }
        return Reply.ok(page);
    }

    /**
     * One date, as a one-entry list, with its applicants; a logged-in caller who applied also gets
     * its application's "appId" and "appstatus". A logged-in viewer other than the publisher counts
     * once in "visited".
     */
    private synchronized Reply get(Map<String, String> p) {
        Date d = date(p.get("eatId"));
        Store.User u = p.get("token") != null && !p.get("token").isEmpty() ? s.auth(p) : null;
        if (u != null && !u.loginId.equals(d.loginId)) d.viewers.add(u.loginId);
        App mine = u == null ? null : latest(d, u.loginId);
        return Reply.ok(Collections.singletonList(json(d, mine, true)));
    }

    /**
     * The caller's applications to dates of the type, newest first, each as its date with "eatId"
     * (the date), "appId", "appstatus" ("wait_accept", "accepted", "not_accept") and "result"
     * "some"; one entry with "result" "none" when there are none.
     */
    private synchronized Reply shuttle(Map<String, String> p) {
        Store.User u = s.auth(p);
        String type = oneOf(p, "type", TYPES);
        int pageSize = Math.max(1, parseInt(p.get("pageSize"), 80));
        int pageNo = Math.max(1, parseInt(p.get("pageNo"), 1));
        List<App> mine = new ArrayList<App>();
        for (Date d : dates.values()) {
            if (!d.type.equals(type)) continue;
            App a = latest(d, u.loginId);
            if (a != null) mine.add(a);
        }
        Collections.sort(mine, new Comparator<App>() {
            @Override
            public int compare(App a, App b) {
                return Integer.compare(b.id, a.id);
            }
        });
        List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
        for (int i = (pageNo - 1) * pageSize; i < mine.size() && i < pageNo * pageSize; i++) {
            Map<String, Object> e = json(dates.get(mine.get(i).eatId), mine.get(i), false);
            e.put("result", "some");
            page.add(e);
        }
        if (page.isEmpty()) page.add(Json.obj("result", "none"));
        return Reply.ok(page);
    }

    // ---- applications ----

    private synchronized Reply apply(Map<String, String> p) {
        Store.User u = s.auth(p);
        Date d = date(p.get("eatId"));
        if (d.loginId.equals(u.loginId)) throw Reply.raise("10031", "不能报名自己发布的侣行");
        if (!"up".equals(d.status) || d.expired(System.currentTimeMillis())) throw Reply.raise("10036", "该侣行已结束");
        if (active(d, u.loginId) != null) throw Reply.raise("10032", "你已报名该侣行");
        String sextype = d.f("sextype");
        String sex = s.store.profile(u).get("sex");
        if (("man".equals(sextype) || "woman".equals(sextype)) && sex != null && !sex.isEmpty() && !sex.equals(sextype)) {
            throw Reply.raise("10033", "性别不符合发布者的要求");
        }
        int flower = parseInt(p.containsKey("flower") ? p.get("flower") : "0", -1);
        if (flower < 0 || flower % 100 != 0) throw Reply.raise("10001", "鲜花数有误");
        String chl = p.containsKey("chlTypes") ? p.get("chlTypes") : "yep";
        if (flower > 0 && !"yep".equals(chl)) throw Reply.raise("10001", "不支持的支付方式");
        double[] loc = lngLat(BackendServer.need(p, "loc"));
        long balance = amount(u, "amount");
        if (flower > balance) throw Reply.raise("10019", "余额不足");
        addAmount(u, "amount", -flower);
        App a = new App(nextApp++, d.id, u.loginId, flower, loc[0] + "," + loc[1], System.currentTimeMillis());
        if (p.containsKey("imgs")) a.imgs.addAll(split(p.get("imgs")));
        apps.put(a.id, a);
        d.apps.add(a);
        return Reply.ok(Json.obj("appId", a.id, "eatId", d.id));
    }

    private synchronized Reply accept(Map<String, String> p) {
        Store.User u = s.auth(p);
        Date d = date(p.get("eatId"));
        if (!d.loginId.equals(u.loginId)) throw Reply.raise("10030", "无权操作");
        if (!"up".equals(d.status)) throw Reply.raise("10036", "该侣行已结束");
        Store.User target = s.store.find(BackendServer.need(p, "targetId"));
        App a = target == null ? null : active(d, target.loginId);
        if (a == null || !"applied".equals(a.status)) throw Reply.raise("10037", "该报名不可选择");
        a.status = "accepted";
        addAmount(u, "amountTtp", a.flower);
        int accepted = 0;
        for (App o : d.apps) if ("accepted".equals(o.status)) accepted++;
        if (accepted >= d.places()) {
            d.status = "accepted";
            for (App o : d.apps) {
                if ("applied".equals(o.status)) turnDown(o);
            }
        }
        return Reply.ok(suitor(a));
    }

    private synchronized Reply recall(Map<String, String> p) {
        Store.User u = s.auth(p);
        App a = apps.get(parseInt(p.get("ApplicantId"), -1));
        if (a == null || !a.loginId.equals(u.loginId)) throw Reply.raise("10038", "报名不存在");
        if (!"applied".equals(a.status)) throw Reply.raise("10034", "该报名无法撤销");
        a.status = "recall";
        addAmount(u, "amount", a.flower);
        return Reply.ok();
    }

    /** The publisher closes the date; applicants still waiting get their flowers back. */
    private synchronized Reply close(Map<String, String> p) {
        Store.User u = s.auth(p);
        Date d = date(p.get("eatId"));
        if (!d.loginId.equals(u.loginId)) throw Reply.raise("10030", "无权操作");
        if ("closed".equals(d.status)) throw Reply.raise("10036", "该侣行已关闭");
        d.status = "closed";
        for (App o : d.apps) {
            if ("applied".equals(o.status)) turnDown(o);
        }
        return Reply.ok();
    }

    private synchronized Reply applicants(Map<String, String> p) {
        Store.User u = s.auth(p);
        Date d = date(p.get("eatId"));
        if (!d.loginId.equals(u.loginId)) throw Reply.raise("10030", "无权操作");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (App a : d.apps) list.add(suitor(a));
        return Reply.ok(list);
    }

    private void turnDown(App a) {
        a.status = "rejected";
        Store.User applicant = s.store.find(a.loginId);
        if (applicant != null) addAmount(applicant, "amount", a.flower);
    }

    /** The user's application to the date that is waiting or accepted, or null. */
    private static App active(Date d, String loginId) {
        for (App a : d.apps) {
            if (a.loginId.equals(loginId) && ("applied".equals(a.status) || "accepted".equals(a.status))) return a;
        }
        return null;
    }

    /** The user's newest application to the date, or null. */
    private static App latest(Date d, String loginId) {
        App found = null;
        for (App a : d.apps) if (a.loginId.equals(loginId)) found = a;
        return found;
    }

    // ---- users ----

    /**
     * A user's public profile (tty.youl.get: targetId, else loginId): the fields of
     * tty.memberinfo.get, and the same again under the names the KTV screens read: accountId,
     * nickName, cuttenPhotoUrl, gender ("male" / "female").
     */
    /** The profile the earlier tty.youl.get answers (or the user's info), with the names the dates' readers use. */
    @SuppressWarnings("unchecked")
    private Reply youl(Map<String, String> p, Handler earlier) throws Exception {
        String id = p.get("targetId");
        Store.User u = s.store.find(id != null && !id.isEmpty() ? id : BackendServer.need(p, "loginId"));
        if (u == null) throw Reply.raise("10004", "用户不存在");
        Reply r = earlier == null ? Reply.ok(s.info(u)) : earlier.handle(p);
        if (!Reply.OK.equals(r.code) || !(r.data instanceof Map)) return r;
        Map<String, Object> m = (Map<String, Object>) r.data;
        m.put("accountId", u.loginId);
        m.put("nickName", m.get("nick"));
        m.put("cuttenPhotoUrl", m.get("head"));
        Object sex = m.get("sex");
        m.put("gender", "man".equals(sex) ? "male" : "woman".equals(sex) ? "female" : "");
        if (!m.containsKey("signature")) m.put("signature", "");
        for (String key : new String[]{"tags", "loc"}) { // lists in the profile reader's bean (DetailsData)
            Object v = m.get(key);
            if (v instanceof String) m.put(key, ((String) v).isEmpty() ? new ArrayList<String>() : Arrays.asList(((String) v).split(",")));
        }
        return r;
    }

    private Reply placeDetail(Map<String, String> p) {
        s.auth(p);
        Map<String, Object> poi = places.poi(BackendServer.need(p, "Id"));
        if (poi == null) throw Reply.raise("10404", "商家不存在");
        return Reply.ok(poi);
    }

    // ---- JSON ----

    /** A date as LastEatInfo; with the viewer's application when given; with its applicants when asked. */
    private Map<String, Object> json(Date d, App mine, boolean withSuitors) {
        Store.User owner = s.store.find(d.loginId);
        Map<String, Object> info = s.info(owner);
        Map<String, Object> m = Json.obj("id", d.id, "loginId", d.loginId, "nick", info.get("nick"),
                "head", info.get("head"), "sex", info.get("sex"), "birthday", parseInt(String.valueOf(info.get("age")), 0));
        m.put("motive", d.f("motive"));
        m.put("outlay", d.f("outlay"));
        m.put("from", lngLatList(d.f("from")));
        m.put("loc", lngLatList(d.f("loc")));
        m.put("dest", d.f("dest"));
        m.put("poisId", d.f("poisId"));
        m.put("prix", parseInt(d.f("prix"), 0));
        m.put("start", d.start);
        m.put("latest", d.latest);
        m.put("sextype", d.f("sextype"));
        m.put("visited", d.viewers.size());
        int applied = 0;
        for (App a : d.apps) if (!"recall".equals(a.status)) applied++;
        m.put("application", applied);
        m.put("imgs", new ArrayList<String>(d.imgs));
        m.put("status", d.status);
        m.put("remark", d.f("remark"));
        m.put("peopleNumber", parseInt(d.f("peopleNumber"), 2));
        m.put("aggregation", d.f("aggregation"));
        m.put("roomId", d.f("roomId"));
        m.put("createDate", d.createDate);
        m.put("concreteId", d.f("concreteId"));
        m.put("concrete", d.f("concrete"));
        m.put("type", d.type);
        m.put("eatId", d.id);
        if (mine != null) {
            m.put("appId", mine.id);
            m.put("appstatus", "applied".equals(mine.status) ? "wait_accept" : "accepted".equals(mine.status) ? "accepted" : "not_accept");
            Store.User accepted = null;
            for (App a : d.apps) if ("accepted".equals(a.status)) accepted = s.store.find(a.loginId);
            if (accepted != null) m.put("eatlogin", accepted.loginId);
        }
        if (withSuitors) {
            List<Map<String, Object>> suitors = new ArrayList<Map<String, Object>>();
            for (App a : d.apps) suitors.add(suitor(a));
            m.put("suitors", suitors);
        }
        return m;
    }

    private Map<String, Object> suitor(App a) {
        Store.User u = s.store.find(a.loginId);
        Map<String, Object> info = s.info(u);
        Map<String, Object> m = Json.obj("appId", a.id, "userId", u.loginId, "loginId", u.loginId, "nick", info.get("nick"),
                "head", info.get("head"), "sex", info.get("sex"), "birthday", parseInt(String.valueOf(info.get("age")), 0));
        m.put("loc", lngLatList(a.loc));
        m.put("imgs", new ArrayList<String>(a.imgs));
        m.put("flower", a.flower);
        m.put("status", a.status);
        m.put("createDate", String.valueOf(a.createDate));
        return m;
    }

    // ---- helpers ----

    private Date date(String eatId) {
        Date d = dates.get(parseInt(eatId, -1));
        if (d == null) throw Reply.raise("10039", "eat argument incorrect");
        return d;
    }

    private long amount(Store.User u, String key) {
        String v = s.store.profile(u).get(key);
        try {
            return v == null || v.isEmpty() ? 0 : Long.parseLong(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void addAmount(Store.User u, String key, long delta) {
        if (delta == 0) return;
        s.store.update(u, Collections.singletonMap(key, String.valueOf(amount(u, key) + delta)));
    }

    static String oneOf(Map<String, String> p, String key, String... allowed) {
        String v = BackendServer.need(p, key);
        if (!Arrays.asList(allowed).contains(v)) throw Reply.raise("10001", "参数错误: " + key);
        return v;
    }

    static int parseInt(String v, int fallback) {
        try {
            return v == null ? fallback : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static double[] lngLat(String v) {
        String[] parts = v.split(",");
        try {
            if (parts.length == 2) {
                double lng = Double.parseDouble(parts[0].trim()), lat = Double.parseDouble(parts[1].trim());
                if (Math.abs(lng) <= 180 && Math.abs(lat) <= 90) return new double[]{lng, lat};
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw Reply.raise("10001", "坐标有误: " + v);
    }

    private static List<Double> lngLatList(String v) {
        if (v == null || v.isEmpty()) return Arrays.asList(0d, 0d);
        double[] ll = lngLat(v);
        return Arrays.asList(ll[0], ll[1]);
    }

    static long time(String v) {
        try {
            synchronized (TIME) {
                return TIME.parse(v.trim()).getTime();
            }
        } catch (ParseException e) {
            throw Reply.raise("10001", "时间有误: " + v);
        }
    }

    private static List<String> split(String csv) {
        List<String> list = new ArrayList<String>();
        for (String v : csv.split(",")) if (!v.trim().isEmpty()) list.add(v.trim());
        if (list.isEmpty()) throw Reply.raise("10001", "请上传照片");
        return list;
    }

    static void sendJson(HttpExchange ex, Object body) throws IOException {
        BackendServer.send(ex, 200, Json.write(body));
    }
}
