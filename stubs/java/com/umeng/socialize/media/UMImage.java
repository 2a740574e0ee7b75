package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Plain stand-in for the Umeng share SDK's UMImage (com.umeng.socialize): an image to share, by
 * bitmap or URL.
 */
public class UMImage {
    /**
     * Only this text is kept, for ShareAction's log line; the bitmap or URL itself is not held.
     */
    private final String description;

    public UMImage(Context context, Bitmap bitmap) {
        description = bitmap == null ? "no image" : "image " + bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    public UMImage(Context context, String url) {
        description = "image " + url;
    }

    @Override
    public String toString() {
        return description;
    }
}
