/*
 * Builds Intents for other apps: the camera writes to a given Uri, the gallery returns a picked
 * image's Uri, the crop screen writes a JPEG to a file whose Uri comes from UriUtils, and a URL
 * opens in a browsable app. The alias methods only forward to the main builders. Callers start
 * these Intents themselves and read the results.
 */
package com.welnozo.sharepassport.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Intents for the camera, the gallery, the system crop screen and for opening a URL. Several
 * callers use other names for the same intent; those names are kept as aliases.
 */
public class ImageIntents {

    /**
     * Takes a picture into output.
     */
    public static Intent cameraIntent(Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The grant flags let the camera app read and write output, which from Android N on is a
        // FileProvider content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public static Intent takePicture(Uri output) {
        return cameraIntent(output);
    }

    public static Intent captureImage(Uri output) {
        return cameraIntent(output);
    }

    /**
     * Picks one image from the gallery; the result's data is its Uri.
     */
    public static Intent galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The gallery's image table with an image MIME type restricts the pick to pictures.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    public static Intent pickImage() {
        return galleryIntent();
    }

    /**
     * Crops source to a size x size square written into out.
     */
    public static Intent cropIntent(Context context, Uri source, File out, int size) {
        // A square crop uses one size for width and height, for example 300 gives 300 × 300.
        return cropIntent(context, source, out, size, size);
    }

    public static Intent cropImage(Context context, Uri source, File out, int size) {
        return cropIntent(context, source, out, size, size);
    }

    /**
     * Crops source to width x height (aspect width:height) written into out.
     */
    public static Intent cropIntent(Context context, Uri source, File out, int width, int height) {
        // This action is served by the system gallery or camera app where one provides it; with no
        // handler, starting it throws ActivityNotFoundException.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        // width and height set both the aspect and the output size: 300, 200 gives a 3:2 frame
        // saved at 300 × 200 px.
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        // With return-data false the picture goes to the output Uri, not into the result Intent.
        intent.putExtra("return-data", false);
        // The out file is turned into a Uri through UriUtils, so from Android N on it goes through
        // the FileProvider.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.getUriForFile(context, out));
        intent.putExtra("outputFormat", "JPEG");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * Opens url in whatever app views it.
     */
    public static Intent buildIntent(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The browsable category limits handlers to apps that accept links.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return intent;
    }

    public static Intent createUrlIntent(Context context, String url) {
        return buildIntent(context, url);
    }
}
