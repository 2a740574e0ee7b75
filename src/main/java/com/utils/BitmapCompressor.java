/*
 * zoomBitmap derives separate x and y factors from the target size, and createBitmap applies them
 * with filtering. For example, scaling 400x200 to 200x200 gives factors of 0.5 and 1.0.
 */
package com.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap scaling.
 */
public class BitmapCompressor {
    /**
     * @return a copy of bitmap scaled to width x height pixels
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, float width, float height) {
        Matrix matrix = new Matrix();
        matrix.postScale(width / bitmap.getWidth(), height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
