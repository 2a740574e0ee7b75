/*
 * Draws a bitmap through a BitmapShader scaled to fill the bounds, clipped by a rounded-rectangle
 * path whose corners are set one at a time. Each corner setter writes an x and y radius pair into
 * radii and invalidates. draw rebuilds the matrix and path from the bounds on every call, so
 * changes to the bounds or radii need no other step.
 */
package com.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A bitmap stretched over the bounds, with a radius of its own for each corner (in pixels).
 */
public class RoundRectDrawable extends Drawable {
    private final Bitmap bitmap;
    private final BitmapShader shader;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Four x,y radius pairs in Path's order: top-left, top-right, bottom-right, bottom-left. All
     * start at 0, which gives square corners.
     */
    private final float[] radii = new float[8];

    public RoundRectDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    public void setTopLeftRadius(float radius) {
        setRadius(0, radius);
    }

    public void setTopRightRadius(float radius) {
        setRadius(2, radius);
    }

    public void setBottomRightRadius(float radius) {
        setRadius(4, radius);
    }

    public void setBottomLeftRadius(float radius) {
        setRadius(6, radius);
    }

    private void setRadius(int index, float radius) {
        radii[index] = radius;
        radii[index + 1] = radius;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        RectF bounds = new RectF(getBounds());
        Matrix matrix = new Matrix();
        // FILL stretches without keeping the aspect ratio: a 100x50 bitmap in 200x200 bounds is
        // scaled by 2 across and by 4 down.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), bounds, Matrix.ScaleToFit.FILL);
        shader.setLocalMatrix(matrix);
        Path path = new Path();
        path.addRoundRect(bounds, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the rounded corners leave pixels undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
