/*
 * Turns counts and amounts into short display strings, switching to the units 万 (10^4) and 亿
 * (10^8) once values pass set sizes. formatLongCount handles integer counts. formatAmount keeps
 * about nine significant digits by cutting a plain decimal string. formatWithUnits picks a
 * fraction width for each power-of-ten range through a truncating NumberFormat. Results that carry
 * a fraction pass through trimTrailingZeros, which drops trailing zeros and a bare point, and
 * printSamples logs formatAmount for a fixed set of values.
 */
package com.welnozo.sharepassport.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;

public class NumberFormatter {

    private static BigDecimal ONE_BILLION = new BigDecimal("1000000000");
    private static BigDecimal TEN_BILLION = new BigDecimal("10000000000");
    private static BigDecimal HUNDRED_BILLION = new BigDecimal("100000000000");
    private static BigDecimal ONE_TRILLION = new BigDecimal("1000000000000");
    private static BigDecimal TEN_TRILLION = new BigDecimal("10000000000000");
    private static BigDecimal HUNDRED_TRILLION = new BigDecimal("100000000000000");
    private static BigDecimal MAX_DISPLAY_VALUE = new BigDecimal("999999999999999.99999999");

    public static String formatLongCount(long value) {
        String result;
        // Counts below 11100 print as plain digits; from there on they are shown in 万 with exactly
        // two decimals, rounded half-even by NumberFormat and grouped per the default locale, so
        // 12345 becomes "1.23 万".
        if (value < 11100) {
            result = String.valueOf(value);

        } else {
            NumberFormat format = NumberFormat.getInstance();
            format.setMinimumFractionDigits(2);
            format.setMaximumFractionDigits(2);
            result = format.format((double) value / 10000) + " 万";
        }
        return result;
    }

    public static String formatAmount(double value) {
        String result = "";
        BigDecimal bigDecimal = new BigDecimal(value);
        // new BigDecimal(double) takes the exact binary value, so rounding to 8 decimals settles
        // long expansions; the fixed scale also puts a point in toPlainString, so split[1] exists.
        // NaN or infinite input throws NumberFormatException here.
        bigDecimal = bigDecimal.setScale(8, BigDecimal.ROUND_HALF_UP);
        // value now holds the rounded amount, and the 万 and 亿 branches below divide this rounded
        // value.
        value = bigDecimal.doubleValue();
        String input = bigDecimal.toPlainString();
        String[] split = input.split("\\.");
        StringBuilder integerPart = new StringBuilder(split[0]);
        StringBuilder fractionalPart = new StringBuilder(split[1]);

        int intPartDigits = integerPart.length();
        int fracPartDigits = fractionalPart.length();
        // format information
        if (intPartDigits > 0 && intPartDigits < 9) {
            // Up to 8 integer digits, the fraction is cut so that integer and fraction digits
            // total 9: 21.12345678 gives 21.1234567 and 87654321.12345678 gives 87654321.1, while
            // 0 becomes 0.00000000 and trims to 0.
            int scale = 8 - intPartDigits + 1;
            String subFractionalPart = fractionalPart.substring(0, scale);
            result = joinIntegerAndFraction(integerPart, subFractionalPart);
        } else if (intPartDigits == 9) {
            // With exactly 9 integer digits the fraction is dropped, not rounded.
            result = integerPart.toString();
        } else if (intPartDigits == 10) {
            // Ten digits switch to 万 with one decimal rounded half-up, so 1987654321.12 gives
            // "198765.4万", and 1000000000 trims to "100000万".
            bigDecimal = new BigDecimal(value / 10000).setScale(1, BigDecimal.ROUND_HALF_UP);
            result = trimTrailingZeros(bigDecimal.toString()) + "万";
        } else if (intPartDigits == 11) {
            // Eleven digits give whole 万 rounded half-up, so 21987654321.12 gives "2198765万".
            bigDecimal = new BigDecimal(value / 10000).setScale(0, BigDecimal.ROUND_HALF_UP);
            result = bigDecimal.toString() + "万";
        } else if (intPartDigits > 11 && intPartDigits < 15) {
            // Truncating to 8 decimals first means the substring cut below never rounds up.
            bigDecimal = new BigDecimal(value / 100000000).setScale(8, BigDecimal.ROUND_DOWN);
            String bigNumberStr = bigDecimal.toPlainString();
            split = bigNumberStr.split("\\.");
            integerPart = new StringBuilder(split[0]);
            fractionalPart = new StringBuilder(split[1]);
            // keeps 8 digits in total, integer and fractional part together
            int scale = 7 - integerPart.length() + 1;
            String subFractionalPart = fractionalPart.substring(0, scale);
            result = joinIntegerAndFraction(integerPart, subFractionalPart);
            result = result + "亿";
        } else if (intPartDigits == 15) {
            // Fifteen digits give a 7-digit count of 亿 with the fraction dropped, so
            // 654321987654321.12 gives "6543219亿".
            bigDecimal = new BigDecimal(value / 100000000).setScale(8, BigDecimal.ROUND_DOWN);
            String bigNumberStr = bigDecimal.toPlainString();
            split = bigNumberStr.split("\\.");
            integerPart = new StringBuilder(split[0]);
            fractionalPart = new StringBuilder(split[1]);
            // remains 0 digits after point
            result = integerPart + "亿";
        } else if (intPartDigits > 15) {
            // show max amount
            result = "99999999亿";
        }
        return result;
    }

    /**
     * join two string like 123 and 456 into a new floating point number: 123.456, delete redundancy "0" at the tail of fractional part
     * @param integerPart
     * @param fractionalPart
     * @return formatted value
     */
    private static String joinIntegerAndFraction (StringBuilder integerPart, String fractionalPart) {
        // Trimming turns an all-zero fraction into a bare integer, so "5" joined with "000" comes
        // back as "5".
        return trimTrailingZeros(integerPart + "." + fractionalPart);
    }

    public static String formatWithUnits(double value) {
        BigDecimal tenBillion = new BigDecimal("10000000000");
        BigDecimal hundredBillion = new BigDecimal("100000000000");
        BigDecimal oneTrillion = new BigDecimal("1000000000000");
        BigDecimal tenTrillion = new BigDecimal("10000000000000");
        BigDecimal hundredTrillion = new BigDecimal("100000000000000");
        BigDecimal maxDisplayValue = new BigDecimal("999999999999999.99999999");
        NumberFormat format = NumberFormat.getNumberInstance();
        // DOWN truncates, so 99.99999999 at 7 decimals shows 99.9999999 rather than rounding to
        // 100.
        format.setRoundingMode(RoundingMode.DOWN);

        // Kept as the result when no range matches, which is the case for negative values and NaN.
        String result = String.valueOf(value);
        // Double Value 能够有以下格式：
        // [0, 10)
        if(value >= 0 && value < 10) {
            format.setMinimumFractionDigits(8); // 小数点
            format.setMaximumFractionDigits(8);
            result = format.format(value);
        }
        // [10，100）
        else if (value >= 10 && value < 100) {
            format.setMinimumFractionDigits(7); // 小数点
            format.setMaximumFractionDigits(7);
            result = format.format(value);
        }
        // [100，1000）
        else if (value >= 100 && value < 1000) {
            format.setMinimumFractionDigits(6); // 小数点
            format.setMaximumFractionDigits(6);
            result = format.format(value);
        }
        // [ 1,000, 10,000）
        else if (value >= 1000 && value < 10000) {
            format.setMinimumFractionDigits(5); // 小数点
            format.setMaximumFractionDigits(5);
            result = format.format(value);
        }
        // [ 10,000, 100,000）
        else if (value >= 10000 && value < 100000) {
            format.setMinimumFractionDigits(4);
            format.setMaximumFractionDigits(4); // 小数点
            result = format.format(value);
        }
        // [ 100,000, 1,000,000）
        else if (value >= 100000 && value < 1000000) {
            format.setMinimumFractionDigits(3);
            format.setMaximumFractionDigits(3); // 小数点
            result = format.format(value);
        }
        // [ 1,000,000, 10,000,000）
        else if (value >= 1000000 && value < 10000000) {
            format.setMinimumFractionDigits(2);
            format.setMaximumFractionDigits(2); //小数点
            result = format.format(value);
        }
        // [ 10,000,000, 100,000,000）
        else if (value >= 10000000 && value < 100000000) {
            format.setMinimumFractionDigits(1);
            format.setMaximumFractionDigits(1); // 小数点
            result = format.format(value);
        }
        // [ 100,000,000, 1,000,000,000）
        else if (value >= 100000000 && value < 1000000000) {
            format.setMinimumFractionDigits(0); // 小数点
            format.setMaximumFractionDigits(0); // 小数点
            // Casting through long drops the fraction before formatting, matching the truncating
            // mode.
            result = format.format((double) (long) value);
        }
        // [ 1,000,000,000, 10,000,000,000）
        else if (value >= 1000000000 && value < tenBillion.longValue()) {
            format.setMinimumFractionDigits(1);
            format.setMaximumFractionDigits(1);
            // From 10^9 the value is shown in 万 with one truncated decimal, so 1987654321.12 gives
            // "198,765.4万".
            result = format.format(value / 10000) + "万";
        }
        // [ 10,000,000,000, 100,000,000,000）
        else if (value >= tenBillion.longValue() && value < hundredBillion.longValue()) {
            format.setMinimumFractionDigits(1);
            format.setMaximumFractionDigits(1);
            result = format.format(value / 10000) + "万";
        }
        // [ 100,000,000,000, 1,000,000,000,000）
        else if (value >= hundredBillion.longValue() && value < oneTrillion.longValue()) {
            format.setMinimumFractionDigits(3);
            format.setMaximumFractionDigits(3);
            // From 10^11 the unit becomes 亿, and the decimals shrink from 3 to 1 as the ranges
            // grow, so 321987654321 gives "3,219.876亿".
            result = format.format(value / (100000000)) + "亿";
        }
        // [ 1,000,000,000,000, 10,000,000,000,000）
        else if (value >= oneTrillion.longValue() && value < tenTrillion.longValue()) {
            format.setMinimumFractionDigits(2);
            format.setMaximumFractionDigits(2);
            result = format.format(value / (100000000)) + "亿";
        }
        // [ 10,000,000,000,000, 100,000,000,000,000）
        else if (value >= tenTrillion.longValue() && value < hundredTrillion.longValue()) {
            format.setMinimumFractionDigits(1);
            format.setMaximumFractionDigits(1);
            result = format.format(value / (100000000)) + "亿";
        }
        // [ 100,000,000,000,000, 999,999,999,999,999.999999）
        else if (value >= hundredTrillion.longValue() && value < maxDisplayValue.longValue()) {
            // Long division keeps whole 亿 only, so 654321987654321 gives "6,543,219亿".
            long valueYi = (long)value / 100000000L;
            format.setMinimumFractionDigits(0);
            format.setMaximumFractionDigits(0);
            result = format.format(valueYi) + "亿";
        }
        else if (value >= maxDisplayValue.longValue()) {
            // Values at or past the cap show 999999999999999 / 10^8 = 9999999 as "9,999,999亿".
            long valueYi = maxDisplayValue.longValue() / 100000000L;
            format.setMinimumFractionDigits(0);
            format.setMaximumFractionDigits(0);
            result = format.format(valueYi) + "亿";
        }
        // Results ending in 万 or 亿 are left as formatted, because both trim patterns only match at
        // the very end of the string.
        result = trimTrailingZeros(result);
        return result;
    }

    public static String toPlainNumber(String str) {
        // Parsing through double normalises the text, so "1.50" becomes "1.5" and "1e3" becomes
        // "1000"; non-numeric text throws NumberFormatException.
        BigDecimal bigDecimal = BigDecimal.valueOf(Double.parseDouble(str));
        return bigDecimal.stripTrailingZeros().toPlainString();
    }

    public static String trimTrailingZeros(String formattedValue) {
        String result;
        // A string with no point, or with a point at index 0, is returned unchanged, so the zeros
        // in "100" are kept.
        if (formattedValue.indexOf(".") > 0) {
            // The lazy 0+?$ still takes the whole trailing run because it must reach the end, so
            // "12.3400" becomes "12.34" and "5.00" becomes "5." before the point goes.
            result = formattedValue.replaceAll("0+?$", "");// 去掉多余的0
            result = result.replaceAll("[.]$", "");// 如最后一位是.则去掉
        } else {
            result = formattedValue;
        }
        return result;
    }

    /**
     * The samples run from zero through each digit-count branch of formatAmount and on past the
     * 15-digit cap.
     */
    public static void printSamples() {
        logFormattedNumber(0);
        logFormattedNumber(1);
        logFormattedNumber(1.12345678);
        logFormattedNumber(21.12345678);
        logFormattedNumber(321.12345678);
        logFormattedNumber(4321.12345678);
        logFormattedNumber(54321.12345678);
        logFormattedNumber(654321.12345678);
        logFormattedNumber(7654321.12345678);
        logFormattedNumber(87654321.12345678);
        logFormattedNumber(987654321.12345678);
        logFormattedNumber(1987654321.12345678);
        logFormattedNumber(21987654321.12345678);
        logFormattedNumber(321987654321.12345678);
        logFormattedNumber(4321987654321.12345678);
        logFormattedNumber(54321987654321.12345678);
        logFormattedNumber(654321987654321.12345678);
        logFormattedNumber(1000000000000000.0);
        logFormattedNumber(99.99999999);
    }

    private static void logFormattedNumber(double value) {
        AppLog.logDebug("{test for num:}" + formatAmount(value));
    }

}
