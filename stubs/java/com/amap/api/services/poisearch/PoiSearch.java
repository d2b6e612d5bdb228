/* Stand-in for AMap search (not usable as served; see AMapSearchClient): keyword search for places. */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapSearchClient;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {
    static final String PATH = "/amap-sdk/v3/place/text";

    /** Hears the outcome of searchPOIAsyn, on the main thread. */
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** What to search: a keyword, a category and a city; pages count from 0. */
    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;
        private boolean cityLimit;

        public Query(String query, String category, String city) {
            this.query = query == null ? "" : query;
            this.category = category == null ? "" : category;
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        /** Only places in the city, not elsewhere. */
        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        public String getQueryString() {
            return query;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public boolean getCityLimit() {
            return cityLimit;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Query)) {
                return false;
            }
            Query q = (Query) o;
            return query.equals(q.query) && category.equals(q.category) && city.equals(q.city)
                    && pageSize == q.pageSize && pageNum == q.pageNum && cityLimit == q.cityLimit;
        }

        @Override
        public int hashCode() {
            return ((query.hashCode() * 31 + category.hashCode()) * 31 + city.hashCode()) * 31 + pageNum;
        }
    }

    private Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Searches off the main thread and tells the listener. */
    public void searchPOIAsyn() {
        final Query q = query;
        final OnPoiSearchListener l = listener;
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("keywords", q.getQueryString());
        params.put("types", q.getCategory());
        params.put("city", q.getCity());
        params.put("citylimit", String.valueOf(q.getCityLimit()));
        params.put("offset", String.valueOf(q.getPageSize()));
        params.put("page", String.valueOf(q.getPageNum() + 1));
        AMapSearchClient.get(PATH, params, new AMapSearchClient.Answer() {
            @Override
            public void answer(JSONObject json) {
                if (l == null) {
                    return;
                }
                // Every failure, including a status other than "1" from the server, reaches the
                // listener as NETWORK_ERROR. The AMap SDK reports distinct error codes, such as
                // one for a bad key.
                if (json == null || !"1".equals(json.optString("status"))) {
                    l.onPoiSearched(null, AMapSearchClient.NETWORK_ERROR);
                    return;
                }
                l.onPoiSearched(result(q, json), AMapSearchClient.OK);
            }
        });
    }

    private static PoiResult result(Query q, JSONObject json) {
        ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
        JSONArray array = json.optJSONArray("pois");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject p = array.optJSONObject(i);
            String[] loc = p.optString("location").split(",");
            LatLonPoint point = loc.length == 2 ? new LatLonPoint(Double.parseDouble(loc[1]), Double.parseDouble(loc[0])) : null;
            PoiItem item = new PoiItem(p.optString("id"), point, p.optString("name"), p.optString("address"));
            item.setProvinceName(p.optString("pname"));
            item.setCityName(p.optString("cityname"));
            item.setAdName(p.optString("adname"));
            item.setTel(p.optString("tel"));
            item.setTypeDes(p.optString("type"));
            pois.add(item);
        }
        List<SuggestionCity> cities = new ArrayList<SuggestionCity>();
        JSONObject suggestion = json.optJSONObject("suggestion");
        JSONArray cityArray = suggestion == null ? null : suggestion.optJSONArray("cities");
        for (int i = 0; cityArray != null && i < cityArray.length(); i++) {
            cities.add(new SuggestionCity(cityArray.optJSONObject(i).optString("name")));
        }
        int count = json.optInt("count");
        return new PoiResult(q, pois, cities, (count + q.getPageSize() - 1) / Math.max(1, q.getPageSize()));
    }
}
