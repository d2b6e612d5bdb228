/*
 * Receives a location fix, stores it on SeekAddrActivity, then reverse-geocodes it; the geocode
 * answer fills the city view. This object registers itself on each new GeocodeSearch, so both
 * callbacks land here.
 */
package com.evrinor.activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

/** The search starts in the city the device is in: the fix is named and its city shown. */
class SeekAddrLocationListener implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {
    private final SeekAddrActivity host;

    SeekAddrLocationListener(SeekAddrActivity host) {
        this.host = host;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null fix or a nonzero error code is ignored, leaving host.location as it was.
        if (location == null || location.getErrorCode() != 0) {
            return;
        }
        host.location = new LatLonPoint(location.getLatitude(), location.getLongitude());
        GeocodeSearch search = new GeocodeSearch(host);
        search.setOnGeocodeSearchListener(this);
        // Asks for the address within 1000 metres of the fix, in AMap coordinates. The answer
        // arrives asynchronously in onRegeocodeSearched.
        search.getFromLocationAsyn(new RegeocodeQuery(host.location, 1000f, GeocodeSearch.AMAP));
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is the only result code accepted. The city is written only while the view is still
        // empty, so a city already picked is not overwritten.
        if (rCode == 1000 && result != null && result.getRegeocodeAddress().getCity() != null
                && host.cityView.getText().toString().isEmpty()) {
            host.cityView.setText(result.getRegeocodeAddress().getCity());
        }
    }

    /**
     * Forward geocoding is never requested here, so there is nothing to handle.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }
}
