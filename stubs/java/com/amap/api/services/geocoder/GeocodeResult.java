/* Stand-in for AMap search (not usable as served; see AMapSearchClient): an address search's answer (the app asks none). */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
