/*
 * Holds one shared UTF-8 Charset, chosen once in a static initializer: the StandardCharsets
 * constant from API 19 on, and a lookup by name on older versions.
 */
package com.welnozo.sharepassport.util;

import android.os.Build;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 字符集持有者
 */
public class CharsetHolder {

    /**
     * 全局 UTF-8 字符集定义
     */
    public static Charset utf8;

    static {
        if (Build.VERSION.SDK_INT >= 19) {
            utf8 = StandardCharsets.UTF_8;
        } else {
            utf8 = Charset.forName("UTF-8");
        }
    }

}
