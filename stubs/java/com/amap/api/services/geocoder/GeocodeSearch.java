/* Stand-in for AMap search (not usable as served; see AMapSearchClient): naming a point (reverse geocoding). */
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapSearchClient;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";
    static final String PATH = "/amap-sdk/v3/geocode/regeo";

    /** Hears the outcome of a search, on the main thread. */
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Names the query's point off the main thread and tells the listener. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        Map<String, String> params = new LinkedHashMap<String, String>();
        // latLonType is not sent, so a GPS point is named as given; the AMap SDK converts such
        // points first.
        params.put("location", query.getPoint().getLongitude() + "," + query.getPoint().getLatitude());
        params.put("radius", String.valueOf((int) query.getRadius()));
        AMapSearchClient.get(PATH, params, new AMapSearchClient.Answer() {
            @Override
            public void answer(JSONObject json) {
                if (l == null) {
                    return;
                }
                // Every failure reads as NETWORK_ERROR here; the AMap SDK gives distinct codes.
                if (json == null || !"1".equals(json.optString("status"))) {
                    l.onRegeocodeSearched(null, AMapSearchClient.NETWORK_ERROR);
                    return;
                }
                JSONObject regeo = json.optJSONObject("regeocode");
                JSONObject c = regeo == null ? null : regeo.optJSONObject("addressComponent");
                RegeocodeAddress address = c == null || !c.has("city")
                        ? new RegeocodeAddress("", null, null, null, null)
                        : new RegeocodeAddress(regeo.optString("formatted_address"), c.optString("province"),
                        c.optString("city"), c.optString("district"), c.optString("township"));
                l.onRegeocodeSearched(new RegeocodeResult(query, address), AMapSearchClient.OK);
            }
        });
    }
}
