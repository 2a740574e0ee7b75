/*
 * Turns the device's current locale into the short language code used as the lang-name header
 * value. getSystemLanguage builds a language-country string, and getAppLanguage maps that string
 * to one of five codes, with English as the fallback.
 */
package org.renlerix.framework.util;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * 语言相关工具类
 */
public class LanguageUtils {

    // 对应后台HEADER取值 KEY
    public final static String HEADER_KEY_LANGUAGE = "lang-name";

    // 对应后台HEADER取值 VALUE 各个语言
    // 英语
    public static final String LANGUAGE_ENGLISH = "en";

    // 日语
    public static final String LANGUAGE_JAPANESE = "jp";

    // 俄语
    public static final String LANGUAGE_RUSSIAN = "ru";

    // 繁体中文
    public static final String LANGUAGE_CHINESE_TRADITIONAL = "tw";
    // 简体中文
    public static final String LANGUAGE_CHINESE_SIMPLIFIED = "zh";

    // 不同地区:
    // 日本
    private static final String LANGUAGE_COUNTRY_JAPAN = "ja-JP";
    // 俄罗斯
    private static final String LANGUAGE_COUNTRY_RUSSIA = "ru-RU";
    // 香港
    private static final String LANGUAGE_COUNTRY_CHINA_HONGKONG = "zh-HK";
    // 台湾
    private static final String LANGUAGE_COUNTRY_CHINA_TAIWAN = "zh-TW";
    // 中国内地
    private static final String LANGUAGE_COUNTRY_CHINA_MAINLAND = "zh-CN";

    /**
     * 获取当前APP 应该所使用的语言
     *
     * @return a {@link String} value.
     */
    public static String getAppLanguage() {
        String language = getSystemLanguage();
        // Matching ignores case and needs both parts to match. zh-HK and zh-TW both give tw, while
        // zh-SG or a bare ja- fall through to en.
        if (LANGUAGE_COUNTRY_JAPAN.equalsIgnoreCase(language)) {
            return LANGUAGE_JAPANESE;
        } else if (LANGUAGE_COUNTRY_RUSSIA.equalsIgnoreCase(language)) {
            return LANGUAGE_RUSSIAN;
        } else if (LANGUAGE_COUNTRY_CHINA_TAIWAN.equalsIgnoreCase(language)) {
            return LANGUAGE_CHINESE_TRADITIONAL;
        } else if (LANGUAGE_COUNTRY_CHINA_HONGKONG.equalsIgnoreCase(language)) {
            return LANGUAGE_CHINESE_TRADITIONAL;
        } else if (LANGUAGE_COUNTRY_CHINA_MAINLAND.equalsIgnoreCase(language)) {
            return LANGUAGE_CHINESE_SIMPLIFIED;
        } else {
            return LANGUAGE_ENGLISH;
        }


    }

    /**
     * 获取系统语言如：zh-tw: 台湾 zh-hk:香港 ja-jp: 日本
     *
     * @return a {@link String} value.
     */
    public static String getSystemLanguage() {
        Locale locale;
        // From API level N on, the first entry of the user's ordered locale list is used; older
        // releases expose only a single default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        // A locale of ja_JP gives ja-JP, and a locale with no country leaves a trailing dash, such
        // as ja-.
        return locale.getLanguage() + "-" + locale.getCountry();
    }
}
