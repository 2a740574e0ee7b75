/*
 * Encrypts a string with AES in ECB mode with PKCS5 padding and returns Base64 without line
 * breaks. A key whose UTF-8 length is not 16, 24 or 32 bytes makes init throw, and every failure
 * leaves as a plain Exception.
 */
package com.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding encryption with the key's UTF-8 bytes (16, 24 or 32 of them), as Base64.
 */
public class AES {
    public static String Encrypt(String src, String key) throws Exception {
        Charset utf8 = Charset.forName("UTF-8");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(utf8), "AES"));
        return Base64.encodeToString(cipher.doFinal(src.getBytes(utf8)), Base64.NO_WRAP);
    }
}
