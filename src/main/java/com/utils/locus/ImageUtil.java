/*
 * getPicFromBytes handles null itself, then lets BitmapFactory decode the whole array. The options
 * may be null.
 */
package com.utils.locus;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Image decoding.
 */
public class ImageUtil {
    /**
     * @return the decoded image, or null when bytes is null or not an image
     */
    public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options options) {
        if (bytes == null) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }
}
