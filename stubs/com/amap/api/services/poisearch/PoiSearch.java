// Stand-in for the AMap search SDK (com.amap.api.services, not served by any registry): POI search over the
// stand-in's place list. The keyword matches a place's name or type, the category its type ('|' separates
// several), the city its city name or code; with a bound the city is not used and only places within the radius
// count, with their distance set (nearest first when distance-sorted). The page (pageNum from 1, pageSize
// each) reaches the listener later on the main thread with code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.standin.Places;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;
        private String extensions = "base";
        private boolean distanceSort = true;
        private boolean cityLimit;

        public Query(String query, String category) {
            this(query, category, "");
        }

        public Query(String query, String category, String city) {
            this.query = query == null ? "" : query;
            this.category = category == null ? "" : category;
            this.city = city == null ? "" : city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        /** "all" adds the phone numbers (and photos) to the results; "base" leaves them out. */
        public String getExtensions() {
            return extensions;
        }

        public void setExtensions(String extensions) {
            this.extensions = extensions;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }

        public void setDistanceSort(boolean distanceSort) {
            this.distanceSort = distanceSort;
        }

        /** The city always limits the stand-in's search, so this only records the choice. */
        public boolean isCityLimit() {
            return cityLimit;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        ArrayList<PoiItem> page = search(query, bound);
        OnPoiSearchListener target = listener;
        Places.post(() -> {
            if (target != null) target.onPoiSearched(new PoiResult(query, page), AMapException.CODE_AMAP_SUCCESS);
        });
    }

    private static ArrayList<PoiItem> search(Query query, SearchBound bound) {
        List<PoiItem> found = new ArrayList<>();
        for (Places.Place place : Places.ALL) {
            if (!query.query.isEmpty() && !place.title.contains(query.query) && !place.type.contains(query.query)) continue;
            if (!query.category.isEmpty() && !matchesCategory(place.type, query.category)) continue;
            int distance = -1;
            if (bound != null) {
                distance = (int) Math.round(Places.distance(bound.center.getLatitude(), bound.center.getLongitude(), place.lat, place.lng));
                if (distance > bound.radius) continue;
            } else if (!query.city.isEmpty() && !place.city.startsWith(query.city) && !query.city.equals(place.citycode)
                    && !query.city.equals(place.adcode.substring(0, 4) + "00")) {
                continue;
            }
            PoiItem item = new PoiItem(place.id, new LatLonPoint(place.lat, place.lng), place.title, place.street + place.number);
            item.setProvinceName(place.province);
            item.setCityName(place.city);
            item.setAdName(place.district);
            if ("all".equals(query.extensions)) item.setTel(place.tel);
            item.setDistance(distance);
            found.add(item);
        }
        if (bound != null && bound.distanceSort && query.distanceSort) {
            found.sort((a, b) -> Integer.compare(a.getDistance(), b.getDistance()));
        }
        int from = (Math.max(1, query.pageNum) - 1) * query.pageSize;
        return new ArrayList<>(found.subList(Math.min(from, found.size()), Math.min(from + query.pageSize, found.size())));
    }

    private static boolean matchesCategory(String type, String category) {
        for (String one : category.split("\\|")) {
            if (!one.isEmpty() && type.contains(one)) return true;
        }
        return false;
    }
}
