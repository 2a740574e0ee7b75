package com.umeng.socialize.media;

/**
 * Plain stand-in for the Umeng share SDK's web page share (UMWeb, com.umeng.socialize): a link
 * with title, description and thumbnail.
 */
public class UMWeb {
    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        return "web " + url + " title=" + title + " description=" + description + " thumb=" + thumb;
    }
}
