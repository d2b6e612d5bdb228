package com.evrinor.activity.eat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.Response;
import com.evrinor.data.KeepData;
import com.evrinor.net.NetworkTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The place search's location fix: the city at the fix (AMap reverse geocoding; the stored
 * position when there is no fix) fills the city button unless one is chosen, then the first page
 * loads when asked to.
 */
class LocationListener implements AMapLocationListener {
    private final SearchRestaurantActivity host;
    private final boolean loadOnLocate;

    LocationListener(SearchRestaurantActivity host, boolean loadOnLocate) {
        this.host = host;
        this.loadOnLocate = loadOnLocate;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        String lngLat;
        if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            lngLat = location.getLongitude() + "," + location.getLatitude();
        } else {
            KeepData stored = KeepData.getInstance(host);
            lngLat = stored.getData("jd") + "," + stored.getData("wd");
        }
        String url = "http://restapi.amap.com/v3/geocode/regeo?location=" + lngLat + "&key=YOUR_AMAP_KEY";
        NetworkTools.getInstance(host).requestUrl(new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                try {
                    JSONObject regeo = new JSONObject(body).optJSONObject("regeocode");
                    if (regeo != null && host.sub_loc_id.getText().toString().trim().isEmpty()) {
                        host.sub_loc_id.setText(regeo.getJSONObject("addressComponent").getString("city"));
                    }
                } catch (JSONException e) {
                    // no city: the search runs without one
                }
                if (loadOnLocate && !host.isFinishing()) {
                    host.onRefresh();
                }
            }
        }, url);
    }
}
