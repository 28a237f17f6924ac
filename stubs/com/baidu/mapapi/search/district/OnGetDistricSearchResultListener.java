// Stand-in for the Baidu search SDK's district search listener (com.baidu.mapapi.search.district, not served by
// any registry).
package com.baidu.mapapi.search.district;

public interface OnGetDistricSearchResultListener {
    void onGetDistrictResult(DistrictResult result);
}
