package org.kobjects.base64;

/**
 * Stand-in for kObjects' Base64 (org.kobjects.base64), a working replacement that hands on to
 * android.util.Base64: standard alphabet, no line breaks on encode.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
