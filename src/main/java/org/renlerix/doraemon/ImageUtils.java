/*
 * Rotates images by their EXIF orientation, converts between bitmaps, drawables, byte arrays and
 * Base64 strings, and shrinks images by JPEG quality or decode sample size. handPictureDegree ties
 * several together: readPictureDegree gives the angle, fileToBitmap decodes with
 * calculateInSampleSize and compressBitmap to fit the screen, toTurn rotates, and bitmapToFile
 * writes the result back over the source as JPEG. The helpers keep no state between calls, and the
 * decode paths return null when BitmapFactory cannot read the input.
 */
package org.renlerix.doraemon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    private static final String TAG = "ImageUtils";

    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to an angle; a normal, missing or mirrored
            // orientation leaves 0, as does an IOException while reading the file.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

        } catch (IOException e) {
            Log.e(TAG, null, e);
        }

        return degree;
    }

    /**
     * 旋转图片
     *
     * @param bitmap 原图
     * @param degree 角度，如旋转90度，传入90
     * @return 旋转后的图片
     */
    public static Bitmap toTurn(Bitmap bitmap, int degree) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // A 90 or 270 degree turn swaps the sides, so 400x300 comes back 300x400; filter true
        // smooths the resampled pixels. The source is not recycled here, and with degree 0 the
        // result may be the source object itself.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    /**
     * 处理图片旋转
     *
     * @param file 目标图片文件
     */
    public static void handPictureDegree(Context context, File file) {
        String path = file.getAbsolutePath();
        int degree = readPictureDegree(path);
        // An image needing no rotation is left untouched on disk; any other is decoded, turned and
        // re-encoded below.
        if (degree == 0) {
            return;
        }

        Bitmap bitmap = null;
        // The screen size bounds the decode, so the rewritten file can have fewer pixels than the
        // original.
        int widePixels = ScreenUtils.getScreenWidth(context);
        int highPixels = ScreenUtils.getScreenHeight(context);

        bitmap = fileToBitmap(path, widePixels, highPixels);
        bitmap = toTurn(bitmap, degree);
        // The rotated pixels overwrite the original path as JPEG at quality 60, whatever format
        // the file had before.
        bitmapToFile(bitmap, path);
        if (bitmap != null) {
            bitmap.recycle();
        }

    }

    public static byte[] bitmapToBytes(Bitmap bm, Bitmap.CompressFormat pFormat) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG or WEBP setting; PNG is lossless and ignores the value.
        bm.compress(pFormat, 100, baos);
        return baos.toByteArray();
    }

    public static Bitmap bytesToBitmap(byte[] bytes) {
        if (bytes != null && bytes.length != 0) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return null;
    }

    public static byte[] drawableToBytes(Drawable drawable, Bitmap.CompressFormat pFormat) {
        return bitmapToBytes(drawableToBitmap(drawable), pFormat);
    }

    public Drawable bytesToDrawable(byte[] bytes) {
        return bitmapToDrawable(bytesToBitmap(bytes));
    }

    public static Bitmap drawableToBitmap(Context pContext, int pResId) {
        return BitmapFactory.decodeResource(pContext.getResources(), pResId);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The drawable needs a positive intrinsic width and height: Drawable returns -1 when it
        // has none, and createBitmap rejects sides below 1.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, since a drawable paints only inside its bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }

    public static Bitmap base64ToBitmap(String pBitmap) {
        // Malformed Base64 makes decode throw IllegalArgumentException; bytes that are not an
        // image make decodeByteArray return null.
        byte[] decode = Base64.decode(pBitmap, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Base64.DEFAULT breaks the output into lines with newline characters, which
        // base64ToBitmap accepts when decoding.
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * <br>功能简述: 通过压缩给出图片的字符串编码
     * <br>功能详细描述: 压缩图片质量,图片编码成字符串返回
     *
     * @param bitmap 图片
     * @param maxKb  图片最大允许的千字节数
     * @return String
     */
    public static String bitmapToBase64(Bitmap bitmap, int maxKb) {
        String result = "";
        if (maxKb <= 0) {
            maxKb = 10;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream(); // 初始化一个流对象
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos); // 把bitmap100%高质量压缩 到 output对象里
        // Quality falls by one per pass and stops at 10 at the lowest, keeping that result even if
        // it is still too large. The check uses integer division, so with maxKb 10 up to 11263
        // bytes passes, since 11263 / 1024 is 10.
        while (baos.toByteArray().length / 1024 > maxKb && --options >= 10) { // 循环判断如果压缩后图片是否大于maxKb,大于继续压缩
            baos.reset(); // 重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos); // 这里压缩options%，把压缩后的数据存放到baos中
        }
        result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        return result;
    }

    public static Bitmap compressBitmap(Bitmap bitmap, int maxKb) {
        if (maxKb <= 0) {
            maxKb = 10;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(); // 初始化一个流对象
        // Quality then drops in steps of 10; when the next step would reach 0 the loop breaks and
        // keeps the quality-10 data even if it is over the limit.
        int options = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos); // 把bitmap90%高质量压缩 到 output对象里
        // 循环判断如果压缩后图片是否大于maxKb,大于继续压缩
        while (baos.toByteArray().length / 1024 > maxKb) {
            options -= 10;
            if (options < 10) {
                break;
            }

            baos.reset(); // 重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos); // 这里压缩options%，把压缩后的数据存放到baos中
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray()); // 把压缩后的数据baos存放到ByteArrayInputStream中

        // Decoding the JPEG gives a new Bitmap of the same pixel size with only encoding loss; the
        // input bitmap is left as it was.
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    public static Bitmap fileToBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public static Bitmap fileToBitmap(String filePath, float preWidthPixels, float preHighPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;  //设置成了true,不占用内存，只获取bitmap宽高
        // With inJustDecodeBounds true, decodeFile allocates no pixels and returns null but fills
        // outWidth and outHeight, which calculateInSampleSize reads.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        options.inSampleSize = calculateInSampleSize(options, preWidthPixels, preHighPixels);// 计算inSampleSize值
        options.inJustDecodeBounds = false;//要去加载图片进内存了
        bitmap = BitmapFactory.decodeFile(filePath, options);
        // The sampled bitmap is re-encoded toward 500 KB and decoded again, so it can be recycled
        // once compressBitmap returns its own copy.
        Bitmap result = compressBitmap(bitmap, 500);
        if (bitmap != null) {
            bitmap.recycle();
        }

        return result;
    }


    /**
     * 计算合适的图片大小，以便于将较大的图片加载到内存中不会引起OOM
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, float reqWidth, float reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;

        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // The larger requested side is used for both ratios. Example: a 4000x3000 image with
            // 1080x1920 requested gives requireVal 1920, ratios round(2.08)=2 and round(1.56)=2,
            // so inSampleSize 2; a 2000x1000 image gives round(1.04)=1 and decodes at full size.
            float requireVal = reqHeight > reqWidth ? reqHeight : reqWidth;
            //计算出实际宽高和目标宽高的比率
            int heightRatio = Math.round((float) height / (float) requireVal);
            int widthRatio = Math.round((float) width / (float) requireVal);

            // 选择宽和高中最大的比率作为inSampleSize的值
            inSampleSize = heightRatio <= widthRatio ? widthRatio : heightRatio;
        }

        // BitmapFactory uses powers of two for sampling, so a result of 3 decodes like 2.
        return inSampleSize;
    }

    public static boolean bitmapToFile(Bitmap bitmap, String outPath) {
        boolean result = false;
        FileOutputStream outStream = null;

        try {
            // FileOutputStream truncates an existing file; a missing parent folder throws
            // FileNotFoundException, which is logged and gives false.
            outStream = new FileOutputStream(outPath);
            // 把位图输出到指定的文件中
            result = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outStream);
        } catch (FileNotFoundException e) {
            Log.e(TAG, null, e);
        } finally {
            Closer.closeSilently(outStream);
        }

        return result;
    }

    public static Bitmap getLocalBitmap(String url) {
        // Decodes at full resolution with no sampling, and yields null when the file is missing or
        // cannot be decoded.
        return BitmapFactory.decodeFile(url);
    }

}
