/*
 * Wraps Glide requests that load an image into an ImageView, with one variant for each combination
 * of host (Activity or Fragment), scaling (center crop or fit center), shape (circle or rounded
 * corners) and caching. Glide.with ties each request to the lifecycle of the given Activity or
 * Fragment. NoCache variants skip the memory cache and write nothing to disk. Most AndCache
 * variants use DiskCacheStrategy.RESULT, which stores the transformed output, and set an error
 * drawable. Circle and rounded transformations need a Context, so the Fragment variants pass
 * fragment.getActivity().
 */
package org.renlerix.framework.image;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Wrapped Glide, image loader.
 * Some library of view transformations in there.
 */
public class ImageLoader {
    /**
     * dontAnimate shows the image without a crossfade, and skipping both caches means every call
     * fetches the source again.
     */
    public static void centerCropNoCache(Activity context, String path, ImageView imageView) {
        Glide.with(context).load(path).dontAnimate().centerCrop().skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    public static void centerCropNoCache(Fragment fragment, String path, ImageView imageView) {
        Glide.with(fragment).load(path).dontAnimate().centerCrop().skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    /**
     * errorResId is a drawable resource that is shown if the load fails.
     */
    public static void centerCropAndCache(Activity context, String path, int errorResId, ImageView imageView) {
        Glide.with(context).load(path).error(errorResId).dontAnimate().centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
    }

    public static void fitCenterAndCache(Activity context, String path, int errorResId, ImageView imageView) {
        Glide.with(context).load(path).error(errorResId).dontAnimate().fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
    }

    public static void centerCropAndCache(Fragment fragment, String path, int errorResId, ImageView imageView) {
        Glide.with(fragment).load(path).error(errorResId).dontAnimate().centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
    }

    public static void fitCenterAndCache(Fragment fragment, String path, int errorResId, ImageView imageView) {
        Glide.with(fragment).load(path).error(errorResId).dontAnimate().fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
    }

    public static void loadCircleNoCache(Activity context, String path, ImageView imageView) {
        Glide.with(context).load(path).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .bitmapTransform(new CropCircleTransformation(context)).into(imageView);
    }

    public static void loadCircleNoCache(Fragment fragment, String path, ImageView imageView) {
        // Must be called while the fragment is attached, because the transformation is built from
        // getActivity().
        Glide.with(fragment).load(path).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .bitmapTransform(new CropCircleTransformation(fragment.getActivity())).into(imageView);
    }

    public static void loadCircleAndCache(Activity context, String path, int errorResId, ImageView imageView) {
        Glide.with(context).load(path).error(errorResId).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT)
                .bitmapTransform(new CropCircleTransformation(context)).into(imageView);
    }

    public static void loadCircleAndCache(Fragment fragment, String path, int errorResId, ImageView imageView) {
        // asBitmap forces bitmap decoding, so an animated GIF loads as a still frame, and
        // transform applies the circle crop to that bitmap; unlike the Activity variant, this one
        // has no dontAnimate.
        Glide.with(fragment).load(path)
                .asBitmap().error(errorResId).diskCacheStrategy(DiskCacheStrategy.RESULT)
                .transform(new CropCircleTransformation(fragment.getActivity())).into(imageView);
    }

    public static void loadRoundedCornersAndCache(Activity context, String path, int errorResId, ImageView imageView, int radius) {
        // RoundedCornersTransformation gets the radius with a margin of 0, so the corners are
        // rounded right at the bitmap's edge.
        Glide.with(context).load(path)
                .asBitmap().error(errorResId).diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new RoundedCornersTransformation(context, radius, 0)).into(imageView);
    }

    public static void loadRoundedCornersAndCache(Fragment fragment, String path, int errorResId, ImageView imageView, int radius) {
        Glide.with(fragment).load(path)
                .asBitmap().error(errorResId).diskCacheStrategy(DiskCacheStrategy.RESULT)
                .transform(new RoundedCornersTransformation(fragment.getActivity(), radius, 0)).into(imageView);
    }

    public static void loadRoundedCornersNoCache(Activity context, String path, ImageView imageView, int radius) {
        Glide.with(context).load(path).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .bitmapTransform(new RoundedCornersTransformation(context, radius, 0)).into(imageView);
    }

    /**
     * path is an int here, so Glide treats it as a resource id rather than a file path or URL.
     */
    public static void loadRoundedCornersNoCache(Fragment fragment, int path, ImageView imageView, int radius) {
        Glide.with(fragment).load(path).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .bitmapTransform(new RoundedCornersTransformation(fragment.getActivity(), radius, 0)).into(imageView);
    }
}
