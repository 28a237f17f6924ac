// Stand-in for the Baidu search SDK's suggestion search (com.baidu.mapapi.search.sug, not served by any registry):
// the places of the stand-in's list whose name contains the keyword, those in the requested city first; the
// result reaches the listener later on the main thread.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.standin.Places;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        Places.City city = Places.city(option.city);
        List<SuggestionResult.SuggestionInfo> inCity = new ArrayList<>(), elsewhere = new ArrayList<>();
        for (Places.Place place : Places.ALL) {
            if (!place.name.contains(option.keyword)) continue;
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = place.name;
            info.city = place.city.name;
            info.address = place.address();
            info.pt = new LatLng(place.lat, place.lng);
            (place.city == city ? inCity : elsewhere).add(info);
        }
        inCity.addAll(elsewhere);
        final SuggestionResult result = new SuggestionResult(inCity);
        Places.post(() -> {
            if (!destroyed && listener != null) listener.onGetSuggestionResult(result);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
