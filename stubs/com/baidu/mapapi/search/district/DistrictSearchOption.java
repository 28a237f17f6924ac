// Stand-in for the Baidu search SDK's district search request (com.baidu.mapapi.search.district, not served by
// any registry).
package com.baidu.mapapi.search.district;

public class DistrictSearchOption {
    String cityName;

    public DistrictSearchOption cityName(String cityName) {
        this.cityName = cityName;
        return this;
    }
}
