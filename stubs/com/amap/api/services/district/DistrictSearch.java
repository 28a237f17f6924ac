// Stand-in for the AMap search SDK (com.amap.api.services, not served by any registry): district search over
// the provinces, cities and districts of the stand-in's place list. A keyword finds each whose name starts with
// it (杭州 / 杭州市); its centre is the middle of its places and its boundary the box around them, 0.05° wide
// of the outermost ones. The result reaches the listener later on the main thread.
package com.amap.api.services.district;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.standin.Places;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DistrictSearch {

    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }

    private DistrictSearchQuery query = new DistrictSearchQuery();
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) {
    }

    public DistrictSearchQuery getQuery() {
        return query;
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    public void searchDistrictAsyn() {
        DistrictResult result = new DistrictResult(search(query));
        OnDistrictSearchListener target = listener;
        Places.post(() -> {
            if (target != null) target.onDistrictSearched(result);
        });
    }

    private static ArrayList<DistrictItem> search(DistrictSearchQuery query) {
        // adcode -> its places; a municipality's city level (北京市 under 北京市) is not listed twice
        Map<String, List<Places.Place>> matches = new LinkedHashMap<>();
        String keyword = query.getKeywords();
        for (Places.Place place : Places.ALL) {
            if (keyword.isEmpty()) break;
            String[][] levels = {
                    {place.province, place.adcode.substring(0, 2) + "0000"},
                    {place.city.equals(place.province) ? "" : place.city, place.adcode.substring(0, 4) + "00"},
                    {place.district, place.adcode}};
            for (String[] level : levels) {
                if (!level[0].isEmpty() && level[0].startsWith(keyword)) {
                    matches.computeIfAbsent(level[1], k -> new ArrayList<>()).add(place);
                }
            }
        }
        ArrayList<DistrictItem> items = new ArrayList<>();
        for (List<Places.Place> places : matches.values()) {
            double south = 90, north = -90, west = 180, east = -180;
            for (Places.Place p : places) {
                south = Math.min(south, p.lat);
                north = Math.max(north, p.lat);
                west = Math.min(west, p.lng);
                east = Math.max(east, p.lng);
            }
            LatLonPoint center = new LatLonPoint((south + north) / 2, (west + east) / 2);
            String[] boundary = new String[0];
            if (query.isShowBoundary()) {
                south -= 0.05;
                north += 0.05;
                west -= 0.05;
                east += 0.05;
                boundary = new String[]{west + "," + south + ";" + east + "," + south + ";" + east + "," + north + ";" + west + "," + north};
            }
            items.add(new DistrictItem(center, boundary));
        }
        return items;
    }
}
