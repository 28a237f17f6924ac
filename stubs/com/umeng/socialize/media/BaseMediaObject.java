// Stand-in for BaseMediaObject of UMeng Share (com.umeng.socialize, not served by a registry): only the members this project calls.
package com.umeng.socialize.media;

/** What a ShareAction sends: a title, a description and a thumbnail. */
public abstract class BaseMediaObject {
    private String title;
    private String description;
    private UMImage thumb;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public UMImage getThumbImage() {
        return thumb;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
