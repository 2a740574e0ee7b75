/*
 * Hashes the input's UTF-8 bytes and writes each of the 16 digest bytes as two hex digits. b &
 * 0xff turns each byte into 0..255 before formatting. Locale.US keeps the digits and case ASCII on
 * any device. A missing MD5 algorithm becomes an unchecked IllegalStateException.
 */
package com.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * MD5 digest of a string's UTF-8 bytes as 32 hex digits.
 */
public class MD5 {
    public static String getMD5(String input, boolean upperCase) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("MD5").digest(input.getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return upperCase ? hex.toString().toUpperCase(Locale.US) : hex.toString();
    }
}
