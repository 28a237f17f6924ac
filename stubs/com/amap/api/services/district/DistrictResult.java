// Stand-in for the AMap search SDK (com.amap.api.services, not served by any registry).
package com.amap.api.services.district;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;

public class DistrictResult {
    private final ArrayList<DistrictItem> district;

    DistrictResult(ArrayList<DistrictItem> district) {
        this.district = district;
    }

    public ArrayList<DistrictItem> getDistrict() {
        return district;
    }

    /**
     * Always a success in this stub, unlike the SDK, which reports the search's error here.
     */
    public AMapException getAMapException() {
        return new AMapException();
    }
}
