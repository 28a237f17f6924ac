// Stand-in for the AMap search SDK (com.amap.api.services, not served by any registry): a result's photo.
// The stand-in's place list has none.
package com.amap.api.services.poisearch;

public class Photo {
    private final String url;

    public Photo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
