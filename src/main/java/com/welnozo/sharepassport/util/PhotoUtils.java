/*
 * Prepares camera photos for storage. compressRotatedPhoto reads the EXIF orientation, decodes a
 * downsampled bitmap, rotates its pixels upright and writes the result to a timestamped path in
 * the app's cache storage. The bitmaps handed to rotateBitmap and saveBitmapToFile are recycled
 * along the way, so callers must not use them afterward.
 */
package com.welnozo.sharepassport.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhotoUtils {

  private static final String PHOTO_FOLDER_NAME = "/MyPhoto";
  public static final String DATE_PATTERN = "yyyyMMddHHmmss";
  public static final String JPG_EXTENSION = ".jpg";

  private PhotoUtils() {

  }

  /**
   * Get the project storage directory path
   * @return
   */
  private static String getStorageDir(Context context) {
    String storageDir = null;
    String state = Environment.getExternalStorageState();
    // The external cache is used when the medium is mounted or cannot be removed; otherwise the
    // internal cache directory is used.
    if (state.equals(Environment.MEDIA_MOUNTED) || !Environment.isExternalStorageRemovable()) {
      storageDir = context.getExternalCacheDir().getPath();
    } else {
      storageDir = context.getCacheDir().getPath();
    }
    return storageDir;
  }

  /**
   * Create photo saving file path, the photo file path is  ${storage directory}/MyPhoto/${pattern}.jpg, the pattern value is current system time
   * @param context
   * @return
   */
  public static String createPhotoFilePath(Context context) {
    File photoFolder = new File(getStorageDir(context) + PHOTO_FOLDER_NAME);
    if (!photoFolder.exists()) {
      photoFolder.mkdirs();
    }
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
    // Names come from the clock to the second, so two calls within one second return the same
    // path.
    String pattern = simpleDateFormat.format(new Date(System.currentTimeMillis()));
    String fileName = "/" + pattern + JPG_EXTENSION;
    return photoFolder + fileName;
  }

  /**
   * Save photo data to storage file path.
   * @param bitmap
   * @param context
   * @return return the photo file path, if it failed to save, and then will return null
   */
  public static String saveBitmapToFile(Bitmap bitmap, Context context) {
    String filePath = createPhotoFilePath(context);
    FileOutputStream stream = null;
    try {
      stream = new FileOutputStream(filePath);
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
    } catch (Exception e) {
      e.printStackTrace();
      // Null is returned only when opening or writing the file throws.
      filePath = null;
    } finally {
      try {
        if (stream != null) {
          stream.close();
        }
        // The bitmap is recycled whether or not saving worked, so the caller's reference is
        // unusable afterward.
        if (bitmap != null) {
          bitmap.recycle();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return filePath;
  }

  public static Bitmap decodeSampledBitmap(String bitmapPath) {
    BitmapFactory.Options opts = new BitmapFactory.Options();
    opts.inJustDecodeBounds = false;
    // The decoder rounds a sample size that is not a power of two down to one, so 10 acts as 8,
    // and a 4000x3000 file decodes to 500x375; null comes back when the file cannot be decoded.
    opts.inSampleSize = 10;
    return BitmapFactory.decodeFile(bitmapPath, opts);
  }

  public static String compressRotatedPhoto(String photoPath, Context context) {
    // Orientation is read from the file first, since the decoded bitmap carries no EXIF data.
    int rotation = readExifRotation(photoPath);
    Bitmap bitmap = decodeSampledBitmap(photoPath);
    if (bitmap == null) {
      return null;
    }
    bitmap = rotateBitmap(rotation, bitmap);
    photoPath = saveBitmapToFile(bitmap, context);
    return photoPath;
  }

  /**
   * get the photo's rotation value from Exif
   * @param bitmapPath
   * @return
   */
  public static int readExifRotation(String bitmapPath) {
    int rotation = 0;
    try {
      ExifInterface exifInterface = new ExifInterface(bitmapPath);
      // Flip and transpose orientations, a missing tag and read errors all leave the rotation at
      // 0.
      int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
              ExifInterface.ORIENTATION_NORMAL);
      switch (ori) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          rotation = 90;
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          rotation = 180;
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          rotation = 270;
          break;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return rotation;
  }

  /**
   * Make a bitmap rotated
   * @param rotationDegress
   * @param bitmap
   * @return return the rotated bitmap
   */
  public static Bitmap rotateBitmap(int rotationDegress, Bitmap bitmap) {
    Matrix matrix = new Matrix();
    matrix.postRotate(rotationDegress);
    Bitmap newBitmap = null;
    try {
      newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    } catch (OutOfMemoryError ex) {
    }
    // On OutOfMemoryError the unrotated source is returned; createBitmap may also hand back the
    // source itself, so the source is recycled only when a distinct copy was made.
    if (newBitmap == null) {
      newBitmap = bitmap;
    }
    if (bitmap != newBitmap) {
      bitmap.recycle();
    }
    return newBitmap;
  }
}
