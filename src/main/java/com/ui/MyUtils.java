/*
 * Static helpers for the screens. mSignatureAlgorithm signs sorted request parameters with a
 * secret read from app resources. The is...NO checks test phone numbers and passwords against
 * precompiled patterns. The rest hide the keyboard, create a folder and save a bitmap as PNG.
 */
package com.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.utils.MD5;
import com.welnozo.system.R;

import org.renlerix.framework.base.BaseApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Request signing, input rules and small file helpers of the maker's screens.
 */
public class MyUtils {
    /**
     * Used through matches(), so the whole string must fit: "13812345678" passes, while
     * "12812345678" or any 12-digit number fails.
     */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    /**
     * The two lookaheads require a letter and a digit anywhere in the string: "abc123" passes,
     * while "abcdef" and the five-character "abc12" fail.
     */
    private static final Pattern PASSWORD = Pattern.compile("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,20}");
    private static final Pattern SPECIAL = Pattern.compile("[^A-Za-z\\d]");

    /**
     * The "Sign" of a request, the same scheme as SignedApiRequest's: upper-case
     * MD5(secret + key1value1key2value2... + secret) over the keys in order, with the
     * taiipst_api_sk secret. Keys ending in "_NoSign" are sent but not signed.
     */
    public static String mSignatureAlgorithm(Map<String, String> params) {
        StringBuilder buffer = new StringBuilder();
        // The TreeMap copy sorts keys in natural String order, so the caller's map order does not
        // matter: {b=2, a=1} is joined as "a1b2".
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (!entry.getKey().endsWith("_NoSign")) {
                buffer.append(entry.getKey()).append(entry.getValue());
            }
        }
        String secret = BaseApp.getInstance().getString(R.string.taiipst_api_sk);
        // trim works on the joined string, so whitespace is dropped only at its two ends. A
        // trailing space on the last value is ignored, while the same space on an earlier value
        // changes the signature.
        return MD5.getMD5(secret + buffer.toString().trim() + secret, true);
    }

    /**
     * A mainland mobile number: 11 digits starting 13 to 19.
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * A login password: 6 to 20 letters and digits, with at least one of each.
     */
    public static boolean isPasswordNO(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * @return true when the password holds anything other than letters and digits
     */
    public static boolean isPasswordXNo(String password) {
        // find looks for one such character anywhere in the string, so "abc 1" and "ab_c1" both
        // return true.
        return password != null && SPECIAL.matcher(password).find();
    }

    public static void colseKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Creates the folder when it is missing.
     */
    public static void isExist(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            // mkdirs also creates any missing parent folders.
            file.mkdirs();
        }
    }

    /**
     * Writes bitmap as PNG to dir/name.
     */
    public static void saveMyBitmap(String dir, Bitmap bitmap, String name) throws IOException {
        // Overwrites any file of that name. The finally closes the stream even when compress
        // throws. PNG is lossless, so the quality value of 100 has no effect.
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
