// Stand-in for the Baidu search SDK's suggestion result (com.baidu.mapapi.search.sug, not served by any registry).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {
    private final List<SuggestionInfo> suggestions;

    SuggestionResult(List<SuggestionInfo> suggestions) {
        this.suggestions = suggestions;
        if (suggestions.isEmpty()) error = ERRORNO.RESULT_NOT_FOUND;
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }

    /** One suggested place: its name (key), city, address and point. */
    public static class SuggestionInfo {
        public String key;
        public String city;
        public String address;
        public LatLng pt;

        public String getKey() {
            return key;
        }

        public String getAddress() {
            return address;
        }
    }
}
