// Stand-in for the Baidu search SDK's district search (com.baidu.mapapi.search.district, not served by any
// registry): a city named "杭州" or "杭州市" in the stand-in's city list is found with its centre; the result reaches
// the listener later on the main thread.
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.standin.Places;

public class DistrictSearch {
    private OnGetDistricSearchResultListener listener;
    private boolean destroyed;

    private DistrictSearch() {
    }

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchDistrict(DistrictSearchOption option) {
        Places.City city = Places.city(option.cityName);
        final DistrictResult result = city == null ? new DistrictResult()
                : new DistrictResult(city.name, new LatLng(city.lat, city.lng));
        Places.post(() -> {
            if (!destroyed && listener != null) listener.onGetDistrictResult(result);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
