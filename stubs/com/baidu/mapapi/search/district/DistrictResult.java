// Stand-in for the Baidu search SDK's district search result (com.baidu.mapapi.search.district, not served by any
// registry): the city found and its centre.
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class DistrictResult extends SearchResult {
    private LatLng centerPt;
    private String cityName;

    DistrictResult() {
        error = ERRORNO.RESULT_NOT_FOUND;
    }

    DistrictResult(String cityName, LatLng centerPt) {
        this.cityName = cityName;
        this.centerPt = centerPt;
    }

    public LatLng getCenterPt() {
        return centerPt;
    }

    public String getCityName() {
        return cityName;
    }
}
