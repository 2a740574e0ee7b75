/*
 * Keeps the dialling code chosen on the country screen in a static field and formats mobile
 * numbers for display.
 */
package com.welnozo.sharepassport.util;

/**
 * Phone number display and the dialling code chosen on the country screen.
 */
public class PhoneUtils {
    /**
     * Defaults to 86; setCountryCode replaces it for the whole process.
     */
    private static String countryCode = "86";

    public static void setCountryCode(String code) {
        countryCode = code;
    }

    /**
     * Groups an 11-digit mobile number as 3-4-4 ("138 0013 8000"); other text is returned as is,
     * null as "".
     */
    public static String formatPhoneNumber(String number) {
        if (number == null) {
            return "";
        }
        // Only the length is checked, so any 11-character text is grouped.
        if (number.length() != 11) {
            return number;
        }
        // "13800138000" becomes "138" + "0013" + "8000", joined by spaces.
        return number.substring(0, 3) + " " + number.substring(3, 7) + " " + number.substring(7);
    }
}
