// Stand-in for UMWeb of UMeng Share (com.umeng.socialize, not served by a registry): only the members this project calls.
package com.umeng.socialize.media;

/** A web page to share. */
public class UMWeb extends BaseMediaObject {
    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }
}
