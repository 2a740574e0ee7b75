/*
 * Holds a single shared instance that makes picture codes. createBitmap picks 4 characters, stores
 * them as the current code, and draws them with random colors and small vertical jitter on a 200
 * by 70 bitmap, with 4 random lines over them. getCode gives the caller the stored text to compare
 * with what the user typed.
 */
package com.welnozo.sharepassport.ui.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * The register screen's local picture code: each createBitmap draws a new random 4-character
 * code, which getCode returns until the next one.
 */
public class CaptchaManager {
    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final int LENGTH = 4;
    private static final int WIDTH = 200;
    private static final int HEIGHT = 70;
    private static final int LINES = 4;

    /**
     * One shared instance, so getCode returns the code of the last bitmap made by any caller, and
     * null before the first.
     */
    private static final CaptchaManager instance = new CaptchaManager();

    private final Random random = new Random();
    private String code;

    public static CaptchaManager getInstance() {
        return instance;
    }

    public Bitmap createBitmap() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        // The code is replaced before drawing, so it always matches the latest bitmap.
        code = builder.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The text size is 70 × 0.6 = 42 px.
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        // step is 200 / 5 = 40, so the characters are placed at x = 20, 60, 100 and 140.
        int step = WIDTH / (LENGTH + 1);
        for (int i = 0; i < LENGTH; i++) {
            paint.setColor(randomColor());
            // The baseline is 49 + (0..10) − 5, so between 44 and 54 px.
            float y = HEIGHT * 0.7f + random.nextInt(HEIGHT / 6) - HEIGHT / 12;
            canvas.drawText(code.substring(i, i + 1), step * i + step / 2, y, paint);
        }
        paint.setStrokeWidth(2);
        // The lines are drawn after the text, so they cross it.
        for (int i = 0; i < LINES; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }

    private int randomColor() {
        // Each channel is below 150, so the colors stay dark against the light grey background.
        return Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150));
    }
}
