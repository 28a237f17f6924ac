// Stand-in for UrlSource of the Aliyun player (com.aliyun.player, not served by a registry): only the members this project calls.
package com.aliyun.player.source;

/** A media address to play. */
public class UrlSource {
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
