// Stand-in for the app's backend (the real backend is not available); part of stubs/.
package com.evrinor.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.*;

/**
 * The outside APIs of the date screens, answered from this server's own place, cinema and film
 * records, under the paths the app calls:
 * <ul>
 * <li>AMap web service: {@code /v3/place/text} (city, keywords, offset, page), {@code /v3/place/detail}
 * (id), {@code /v3/config/district} (keywords = a city: its districts) and {@code /v3/geocode/regeo}
 * (location = "lng,lat": the nearest city), answered {"status":"1",..} as AMap does ("0" with an
 * "info" when a parameter is missing).</li>
 * <li>The movie site: {@code /cinemas.json} (every cinema by district), {@code /showtime/wrap.json}
 * (cinemaid: the cinema and the films it shows) and {@code /movie/<id>.json} (a film).</li>
 * </ul>
 * A place search takes the keyword as the app builds it: an optional district and an optional
 * cuisine or name, then the category ("餐厅" for restaurants, "ktv" for KTVs).
 */
final class Places {

    static final class City {
        final String name, citycode, adcode;
        final double lat, lng;

        City(String name, String citycode, String adcode, double lat, double lng) {
            this.name = name;
            this.citycode = citycode;
            this.adcode = adcode;
            this.lat = lat;
            this.lng = lng;
        }

        boolean is(String query) {
            String q = query.trim();
            return q.equals(name) || q.equals(name + "市") || q.equals(citycode) || q.equals(adcode);
        }
    }

    static final class Place {
        final String id, name, category, type, tags, address, adname, businessArea, tel, cost, rating, openTime;
        final City city;
        final double lng, lat;

        Place(String id, String name, String category, String type, String tags, City city, String adname,
              String businessArea, String address, double lng, double lat, String tel, String cost,
              String rating, String openTime) {
            this.id = id;
            this.name = name;
            this.category = category;
            this.type = type;
            this.tags = tags;
            this.city = city;
            this.adname = adname;
            this.businessArea = businessArea;
            this.address = address;
            this.lng = lng;
            this.lat = lat;
            this.tel = tel;
            this.cost = cost;
            this.rating = rating;
            this.openTime = openTime;
        }
    }

    static final class Cinema {
        final int id;
        final String nm, addr, tel;
        final City city;
        final String district;
        final double lat, lng;
        final int[] films;

        Cinema(int id, String nm, City city, String district, String addr, String tel, double lng, double lat, int... films) {
            this.id = id;
            this.nm = nm;
            this.city = city;
            this.district = district;
            this.addr = addr;
            this.tel = tel;
            this.lng = lng;
            this.lat = lat;
            this.films = films;
        }
    }

    static final class Film {
        final int id, dur;
        final String nm, cat, dra, rt, star, img;

        Film(int id, String nm, String cat, int dur, String rt, String star, String dra, String img) {
            this.id = id;
            this.nm = nm;
            this.cat = cat;
            this.dur = dur;
            this.rt = rt;
            this.star = star;
            this.dra = dra;
            this.img = img;
        }
    }

    static final String RESTAURANT = "餐厅", KTV = "ktv";

    final List<City> cities = new ArrayList<City>();
    final List<Place> places = new ArrayList<Place>();
    final List<Cinema> cinemas = new ArrayList<Cinema>();
    final Map<Integer, Film> films = new LinkedHashMap<Integer, Film>();

    Places() {
        City sz = city("深圳", "0755", "440300", 22.543, 114.058);
        City gz = city("广州", "020", "440100", 23.129, 113.264);
        City bj = city("北京", "010", "110000", 39.904, 116.407);
        City sh = city("上海", "021", "310000", 31.230, 121.473);

        eat("B0FFF00001", "川味人家", "川菜", sz, "南山区", "科技园", "科苑路15号", 113.9468, 22.5405, "0755-26000001", "88", "4.5");
        eat("B0FFF00002", "海底捞火锅(海岸城店)", "火锅", sz, "南山区", "后海", "文心五路33号海岸城", 113.9365, 22.5170, "0755-26000002", "120", "4.8");
        eat("B0FFF00003", "点都德(福田店)", "粤菜", sz, "福田区", "车公庙", "深南大道6009号", 114.0250, 22.5390, "0755-83000003", "75", "4.6");
        eat("B0FFF00004", "湘里人家", "湘菜", sz, "福田区", "华强北", "华强北路1002号", 114.0862, 22.5458, "0755-83000004", "65", "4.2");
        eat("B0FFF00005", "一兰拉面", "日本料理", sz, "罗湖区", "东门", "人民南路2002号", 114.1186, 22.5414, "0755-82000005", "90", "4.4");
        eat("B0FFF00006", "王品牛排", "西餐", sz, "南山区", "南头", "南海大道2748号", 113.9300, 22.5300, "0755-26000006", "200", "4.7");
        eat("B0FFF00007", "陶陶居(天河店)", "粤菜", gz, "天河区", "体育西", "天河路383号", 113.3245, 23.1353, "020-38000007", "95", "4.6");
        eat("B0FFF00008", "炳胜品味", "粤菜", gz, "海珠区", "江南西", "东晓路33号", 113.2790, 23.0960, "020-34000008", "150", "4.8");
        eat("B0FFF00009", "巴国布衣", "川菜", gz, "越秀区", "北京路", "北京路238号", 113.2700, 23.1290, "020-83000009", "80", "4.3");
        eat("B0FFF00010", "小肥羊火锅", "火锅", gz, "天河区", "岗顶", "天河北路123号", 113.3380, 23.1390, "020-38000010", "", "");
        eat("B0FFF00011", "全聚德(前门店)", "北京菜", bj, "东城区", "前门", "前门大街30号", 116.3975, 39.8960, "010-65000011", "180", "4.5");
        eat("B0FFF00012", "东来顺饭庄", "火锅", bj, "东城区", "王府井", "王府井大街198号", 116.4110, 39.9150, "010-65000012", "130", "4.4");
        eat("B0FFF00013", "南翔馒头店", "本帮菜", sh, "黄浦区", "城隍庙", "豫园路85号", 121.4920, 31.2270, "021-63000013", "60", "4.3");
        eat("B0FFF00014", "新荣记", "台州菜", sh, "静安区", "南京西路", "南京西路1601号", 121.4550, 31.2280, "021-62000014", "500", "4.9");

        ktv("B0FFK00001", "好乐迪KTV(南山店)", sz, "南山区", "海岸城", "文心四路2号", 113.9380, 22.5180, "0755-26100001", "120", "4.5");
        ktv("B0FFK00002", "星聚会KTV(福田店)", sz, "福田区", "购物公园", "福华三路88号", 114.0550, 22.5340, "0755-83100002", "150", "4.6");
        ktv("B0FFK00003", "钱柜KTV(罗湖店)", sz, "罗湖区", "国贸", "人民南路3005号", 114.1180, 22.5380, "0755-82100003", "", "");
        ktv("B0FFK00004", "星聚会KTV(天河店)", gz, "天河区", "天河城", "天河路208号", 113.3230, 23.1320, "020-38100004", "130", "4.4");
        ktv("B0FFK00005", "好乐迪KTV(北京路店)", gz, "越秀区", "北京路", "北京路168号", 113.2710, 23.1270, "020-83100005", "100", "4.2");
        ktv("B0FFK00006", "麦乐迪KTV(朝阳店)", bj, "朝阳区", "三里屯", "工体北路8号", 116.4540, 39.9340, "010-65100006", "160", "4.5");
        ktv("B0FFK00007", "钱柜KTV(人民广场店)", sh, "黄浦区", "人民广场", "西藏中路457号", 121.4760, 31.2330, "021-63100007", "180", "4.6");

        film(246188, "星际远航", "科幻,冒险", 128, "2016-07-08上映", "林一 陈二 张三 李四", "<p>一支探险队离开地球，穿过虫洞寻找新的家园。</p>");
        film(246189, "夏日恋曲", "爱情,喜剧", 102, "2016-07-15上映", "王五 赵六", "<p>两个在海边小城相遇的年轻人，度过了一个难忘的夏天。</p>");
        film(246190, "功夫少年", "动作,武侠", 115, "2016-06-30上映", "周七 吴八 郑九", "<p>少年拜师学艺，为守护家乡挺身而出。</p>");
        film(246191, "奇妙动物城", "动画,家庭", 95, "2016-07-01上映", "孙十", "<p>动物们生活的城市里，一只小狐狸成了侦探。</p>");

        cinemas.add(new Cinema(101, "中影南山影城", sz, "南山区", "南山区海德三道海岸城5楼", "0755-26200101", 113.9370, 22.5175, 246188, 246189, 246191));
        cinemas.add(new Cinema(102, "UME福田影城", sz, "福田区", "福田区福华三路星河COCO Park", "0755-83200102", 114.0560, 22.5330, 246188, 246190));
        cinemas.add(new Cinema(103, "金逸罗湖影城", sz, "罗湖区", "罗湖区人民南路国贸大厦", "0755-82200103", 114.1175, 22.5385, 246189, 246190, 246191));
        cinemas.add(new Cinema(104, "飞扬天河影城", gz, "天河区", "天河区天河路208号天河城7楼", "020-38200104", 113.3235, 23.1325, 246188, 246189, 246190));
        cinemas.add(new Cinema(105, "万达越秀影城", gz, "越秀区", "越秀区北京路238号", "020-83200105", 113.2705, 23.1285, 246191));
        cinemas.add(new Cinema(106, "大地朝阳影城", bj, "朝阳区", "朝阳区三里屯路19号", "010-65200106", 116.4550, 39.9335, 246188, 246190));
        cinemas.add(new Cinema(107, "上影黄浦影城", sh, "黄浦区", "黄浦区西藏中路268号", "021-63200107", 121.4770, 31.2320, 246189, 246191));
    }

    private City city(String name, String citycode, String adcode, double lat, double lng) {
        City c = new City(name, citycode, adcode, lat, lng);
        cities.add(c);
        return c;
    }

    private void eat(String id, String name, String cuisine, City city, String adname, String area, String address,
                     double lng, double lat, String tel, String cost, String rating) {
        places.add(new Place(id, name, RESTAURANT, "餐饮服务;中餐厅;" + cuisine, cuisine, city, adname, area, address,
                lng, lat, tel, cost, rating, "10:00-22:00"));
    }

    private void ktv(String id, String name, City city, String adname, String area, String address,
                     double lng, double lat, String tel, String cost, String rating) {
        places.add(new Place(id, name, KTV, "体育休闲服务;娱乐场所;KTV", "KTV", city, adname, area, address,
                lng, lat, tel, cost, rating, "12:00-02:00"));
    }

    private void film(int id, String nm, String cat, int dur, String rt, String star, String dra) {
        films.put(id, new Film(id, nm, cat, dur, rt, star, dra, ""));
    }

    void install(BackendServer s) {
        s.route("/v3/place/", this::place);
        s.route("/v3/config/district", this::district);
        s.route("/v3/geocode/regeo", this::regeo);
        s.route("/cinemas.json", this::cinemas);
        s.route("/showtime/wrap.json", this::showtimes);
        // The app asks for "//showtime/wrap.json"; an HTTP client reads "//showtime" after the
        // host as a network path and sends "/wrap.json".
        s.route("//showtime/wrap.json", this::showtimes);
        s.route("/wrap.json", this::showtimes);
        s.route("/movie/", this::movie);
    }

    // ---- AMap ----

    /** /v3/place/text and /v3/place/detail. */
    private void place(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/v3/place/text")) {
            placeText(ex);
        } else if (path.startsWith("/v3/place/detail")) {
            placeDetail(ex);
        } else {
            amapError(ex, "UNKNOWN_API");
        }
    }

    /**
     * Searches only the fixed restaurant and KTV records built in the constructor, where AMap
     * searches its full place database. No key parameter is read or checked here, while AMap
     * answers a request without a valid key with status "0".
     */
    private void placeText(HttpExchange ex) throws IOException {
        Map<String, String> q = BackendServer.form(ex);
        String keywords = q.get("keywords");
        if (keywords == null || keywords.trim().isEmpty()) {
            amapError(ex, "INVALID_PARAMS");
            return;
        }
        String city = q.containsKey("city") ? q.get("city").trim() : "";
        int offset = Math.max(1, Math.min(100, LxMethods.parseInt(q.get("offset"), 20)));
        int page = Math.max(1, LxMethods.parseInt(q.get("page"), 1));
        List<Place> found = search(city, keywords.trim());
        List<Object> pois = new ArrayList<Object>();
        for (int i = (page - 1) * offset; i < found.size() && i < page * offset; i++) pois.add(poi(found.get(i)));
        LxMethods.sendJson(ex, Json.obj("status", "1", "info", "OK", "count", String.valueOf(found.size()), "pois", pois));
    }

    /** The places in the city (any city when blank) that the keyword names, in record order. */
    List<Place> search(String city, String keyword) {
        String category = null;
        String rest = keyword;
        if (rest.endsWith(RESTAURANT)) {
            category = RESTAURANT;
            rest = rest.substring(0, rest.length() - RESTAURANT.length());
        } else if (rest.toLowerCase(Locale.ROOT).endsWith(KTV)) {
            category = KTV;
            rest = rest.substring(0, rest.length() - KTV.length());
        }
        List<Place> found = new ArrayList<Place>();
        for (Place p : places) {
            if (!city.isEmpty() && !p.city.is(city)) continue;
            if (category != null && !category.equals(p.category)) continue;
            if (matches(p, rest.trim())) found.add(p);
        }
        return found;
    }

    private static boolean matches(Place p, String rest) {
        if (rest.isEmpty() || names(p, rest)) return true;
        for (String prefix : new String[]{p.adname, p.businessArea}) {
            if (rest.startsWith(prefix)) {
                String tail = rest.substring(prefix.length());
                if (tail.isEmpty() || names(p, tail)) return true;
            }
        }
        return false;
    }

    private static boolean names(Place p, String text) {
        String t = text.toLowerCase(Locale.ROOT);
        return p.name.toLowerCase(Locale.ROOT).contains(t) || p.address.contains(text) || p.tags.toLowerCase(Locale.ROOT).contains(t)
                || p.adname.equals(text) || p.businessArea.equals(text);
    }

    private void placeDetail(HttpExchange ex) throws IOException {
        String id = BackendServer.form(ex).get("id");
        if (id == null || id.isEmpty()) {
            amapError(ex, "INVALID_PARAMS");
            return;
        }
        Map<String, Object> poi = poi(id);
        LxMethods.sendJson(ex, Json.obj("status", "1", "info", "OK", "count", poi == null ? "0" : "1",
                "pois", poi == null ? Collections.emptyList() : Collections.singletonList(poi)));
    }

    /** A place as AMap's POI (extensions=all), or null. */
    Map<String, Object> poi(String id) {
        for (Place p : places) if (p.id.equals(id)) return poi(p);
        return null;
    }

    private static Map<String, Object> poi(Place p) {
        Map<String, Object> m = Json.obj("id", p.id, "name", p.name, "type", p.type, "address", p.address,
                "location", p.lng + "," + p.lat, "tel", p.tel, "pname", p.city.name,
                "cityname", p.city.name + "市", "citycode", p.city.citycode, "adname", p.adname, "business_area", p.businessArea);
        m.put("biz_ext", Json.obj("cost", p.cost.isEmpty() ? "[]" : p.cost, "rating", p.rating.isEmpty() ? "[]" : p.rating,
                "open_time", p.openTime));
        // Photo lists are always empty here, while AMap's detailed POIs can carry photos of the
        // place.
        m.put("photos", Collections.emptyList());
        m.put("deep_info", Json.obj("photos", Collections.emptyList()));
        return m;
    }

    private void district(HttpExchange ex) throws IOException {
        String keywords = BackendServer.form(ex).get("keywords");
        List<Object> found = new ArrayList<Object>();
        for (City c : cities) {
            if (keywords != null && c.is(keywords)) {
                Set<String> names = new LinkedHashSet<String>();
                for (Place p : places) if (p.city == c) names.add(p.adname);
                for (Cinema m : cinemas) if (m.city == c) names.add(m.district);
                List<Object> subs = new ArrayList<Object>();
                // Each district entry carries only a name, level and citycode, and is built from
                // the districts that appear in this class's records. AMap's sub-districts also
                // carry their own adcode and center.
                for (String n : names) subs.add(Json.obj("name", n, "level", "district", "citycode", c.citycode));
                found.add(Json.obj("name", c.name + "市", "level", "city", "citycode", c.citycode, "adcode", c.adcode,
                        "center", c.lng + "," + c.lat, "districts", subs));
            }
        }
        LxMethods.sendJson(ex, Json.obj("status", "1", "info", "OK", "count", String.valueOf(found.size()), "districts", found));
    }

    /** The nearest city to location ("lng,lat"). */
    private void regeo(HttpExchange ex) throws IOException {
        String location = BackendServer.form(ex).get("location");
        double[] ll;
        try {
            ll = LxMethods.lngLat(location == null ? "" : location);
        } catch (Reply.Failure f) {
            amapError(ex, "INVALID_PARAMS");
            return;
        }
        // Unlike AMap's reverse geocoding, which resolves the point itself, this picks the closest
        // of the four fixed cities for any valid point, however far away it lies.
        City best = null;
        double bestD = Double.MAX_VALUE;
        for (City c : cities) {
            double d = Math.pow(c.lat - ll[1], 2) + Math.pow((c.lng - ll[0]) * Math.cos(Math.toRadians(ll[1])), 2);
            if (d < bestD) {
                bestD = d;
                best = c;
            }
        }
        // The answer holds only the city name and codes. AMap's reverse geocoding also fills in
        // the province, district, street and a full formatted address for the point.
        LxMethods.sendJson(ex, Json.obj("status", "1", "info", "OK", "regeocode", Json.obj(
                "formatted_address", best.name + "市",
                "addressComponent", Json.obj("city", best.name + "市", "citycode", best.citycode, "adcode", best.adcode))));
    }

    private static void amapError(HttpExchange ex, String info) throws IOException {
        LxMethods.sendJson(ex, Json.obj("status", "0", "info", info, "infocode", "20000"));
    }

    // ---- the movie site ----

    /** {"status":0,"data":{"<city>·<district>":[cinema,..],..}} */
    private void cinemas(HttpExchange ex) throws IOException {
        Map<String, Object> byArea = new LinkedHashMap<String, Object>();
        for (Cinema c : cinemas) {
            String area = c.city.name + "·" + c.district;
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>) byArea.get(area);
            if (list == null) byArea.put(area, list = new ArrayList<Object>());
            list.add(cinema(c));
        }
        LxMethods.sendJson(ex, Json.obj("status", 0, "data", byArea));
    }

    /** {"status":0,"data":{"cinemaDetailModel":cinema,"movies":[film,..]}}, or status 1 for an unknown cinema. */
    private void showtimes(HttpExchange ex) throws IOException {
        int id = LxMethods.parseInt(BackendServer.form(ex).get("cinemaid"), -1);
        for (Cinema c : cinemas) {
            if (c.id == id) {
                List<Object> movies = new ArrayList<Object>();
                for (int f : c.films) movies.add(filmBrief(films.get(f)));
                LxMethods.sendJson(ex, Json.obj("status", 0, "data", Json.obj("cinemaDetailModel", cinema(c), "movies", movies)));
                return;
            }
        }
        LxMethods.sendJson(ex, Json.obj("status", 1, "message", "影院不存在"));
    }

    /** /movie/<id>.json: {"status":0,"typicalSmalllogourl":poster,"data":{"MovieDetailModel":film}}. */
    private void movie(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Film f = films.get(LxMethods.parseInt(name.endsWith(".json") ? name.substring(0, name.length() - 5) : name, -1));
        if (f == null) {
            BackendServer.send(ex, 404, Json.write(Json.obj("status", 1, "message", "影片不存在")));
            return;
        }
        Map<String, Object> detail = filmBrief(f);
        detail.put("cat", f.cat);
        detail.put("dra", f.dra);
        detail.put("dur", f.dur);
        detail.put("rt", f.rt);
        detail.put("star", f.star);
        detail.put("photos", Collections.emptyList());
        LxMethods.sendJson(ex, Json.obj("status", 0, "typicalSmalllogourl", f.img, "data", Json.obj("MovieDetailModel", detail)));
    }

    private static Map<String, Object> cinema(Cinema c) {
        return Json.obj("id", c.id, "nm", c.nm, "addr", c.addr, "area", c.district, "tel", c.tel,
                "lat", c.lat, "lng", c.lng, "sell", true);
    }

    private static Map<String, Object> filmBrief(Film f) {
        return Json.obj("id", f.id, "nm", f.nm, "img", f.img, "dur", f.dur, "cat", f.cat);
    }
}
