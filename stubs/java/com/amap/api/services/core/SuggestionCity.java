/* Stand-in for AMap search (not usable as served; see AMapSearchClient): a city where a keyword finds places. */
package com.amap.api.services.core;

public class SuggestionCity {
    private final String cityName;

    public SuggestionCity(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }
}
