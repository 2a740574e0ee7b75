/*
 * Pins MyUtils' input rules with boundary examples: phone numbers of exactly 11 digits, with 138
 * and 199 prefixes accepted and 128 rejected; passwords of 6 to 20 characters that mix letters and
 * digits; and isPasswordXNo, true when the text holds anything besides ASCII letters and digits,
 * such as an underscore, a space or Chinese characters.
 */
package com.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MyUtilsTest {
    @Test
    public void phoneAndPasswordRules() {
        assertTrue(MyUtils.isMobileNO("13812345678"));
        assertTrue(MyUtils.isMobileNO("19912345678"));
        assertFalse(MyUtils.isMobileNO("12812345678"));
        assertFalse(MyUtils.isMobileNO("1381234567"));
        assertFalse(MyUtils.isMobileNO("138123456789"));
        assertFalse(MyUtils.isMobileNO("1381234567a"));

        assertTrue(MyUtils.isPasswordNO("abc123"));
        assertTrue(MyUtils.isPasswordNO("A1q4i7k4q1m5j2q5u0m2"));
        // Five and 21 characters fall just outside the accepted length, and letters alone or
        // digits alone are rejected even at a valid length.
        assertFalse(MyUtils.isPasswordNO("ab123"));
        assertFalse(MyUtils.isPasswordNO("A1k9v9y1k9p8g7i7g8d3x"));
        assertFalse(MyUtils.isPasswordNO("abcdefg"));
        assertFalse(MyUtils.isPasswordNO("1234567"));
        assertFalse(MyUtils.isPasswordNO("abc_123"));

        assertTrue(MyUtils.isPasswordXNo("abc_123"));
        assertTrue(MyUtils.isPasswordXNo("abc 123"));
        assertTrue(MyUtils.isPasswordXNo("密码abc123"));
        assertFalse(MyUtils.isPasswordXNo("abc123"));
    }
}
