package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Stand-in for xUtils' BitmapUtils (com.lidroid.xutils), a working replacement that hands the
 * loading on to Glide.
 */
public class BitmapUtils {
    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    /**
     * Only an ImageView is taken here; xUtils' display accepts any View.
     */
    public void display(ImageView container, String uri) {
        Glide.with(context).load(uri).into(container);
    }
}
