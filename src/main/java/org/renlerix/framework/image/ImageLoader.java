package org.renlerix.framework.image;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.d;

/**
 * Wrapped Glide, image loader.
 * Some library of view transformations in there.
 */
public class ImageLoader {
    public static void centerCropNoCache(Activity context, String path, ImageView imageView) {
        Glide.with(context).load(path).f().d().a(true)
                .a(DiskCacheStrategy.NONE).a(imageView);
    }

    public static void centerCropNoCache(Fragment fragment, String path, ImageView imageView) {
        Glide.with(fragment).load(path).f().d().a(true)
                .a(DiskCacheStrategy.NONE).a(imageView);
    }

    public static void centerCropAndCache(Activity context, String path, int errorResId, ImageView imageView) {
        Glide.with(context).load(path).d(errorResId).f().d()
                .a(DiskCacheStrategy.RESULT).a(imageView);
    }

    public static void fitCenterAndCache(Activity context, String path, int errorResId, ImageView imageView) {
        Glide.with(context).load(path).d(errorResId).f().e()
                .a(DiskCacheStrategy.RESULT).a(imageView);
    }

    public static void centerCropAndCache(Fragment fragment, String path, int errorResId, ImageView imageView) {
        Glide.with(fragment).load(path).d(errorResId).f().d()
                .a(DiskCacheStrategy.RESULT).a(imageView);
    }

    public static void fitCenterAndCache(Fragment fragment, String path, int errorResId, ImageView imageView) {
        Glide.with(fragment).load(path).d(errorResId).f().e()
                .a(DiskCacheStrategy.RESULT).a(imageView);
    }

    public static void loadCircleNoCache(Activity context, String path, ImageView imageView) {
        Glide.with(context).load(path).f().a(true).a(DiskCacheStrategy.NONE)
                .a(new d(context)).a(imageView);
    }

    public static void loadCircleNoCache(Fragment fragment, String path, ImageView imageView) {
        Glide.with(fragment).load(path).f().a(true).a(DiskCacheStrategy.NONE)
                .a(new d(fragment.getActivity())).a(imageView);
    }

    public static void loadCircleAndCache(Activity context, String path, int errorResId, ImageView imageView) {
        Glide.with(context).load(path).d(errorResId).f().a(DiskCacheStrategy.RESULT)
                .a(new d(context)).a(imageView);
    }

    public static void loadCircleAndCache(Fragment fragment, String path, int errorResId, ImageView imageView) {
        Glide.with(fragment).load(path)
                .j().b(errorResId).a(DiskCacheStrategy.RESULT).a(imageView);
    }

    public static void loadRoundedCornersAndCache(Activity context, String path, int errorResId, ImageView imageView, int radius) {
        Glide.with(context).load(path)
                .j().b(errorResId).a(DiskCacheStrategy.NONE).a(imageView);
    }

    public static void loadRoundedCornersAndCache(Fragment fragment, String path, int errorResId, ImageView imageView, int radius) {
        Glide.with(fragment).load(path)
                .j().b(errorResId).a(DiskCacheStrategy.RESULT).a(imageView);
    }

    public static void loadRoundedCornersNoCache(Activity context, String path, ImageView imageView, int radius) {
        Glide.with(context).load(path).f().a(true).a(DiskCacheStrategy.NONE)
                .a(new RoundedCornersTransformation(context, radius, 0)).a(imageView);
    }

    public static void loadRoundedCornersNoCache(Fragment fragment, int path, ImageView imageView, int radius) {
        Glide.with(fragment).load(path).f().a(true).a(DiskCacheStrategy.NONE)
                .a(new RoundedCornersTransformation(fragment.getActivity(), radius, 0)).a(imageView);
    }
}
