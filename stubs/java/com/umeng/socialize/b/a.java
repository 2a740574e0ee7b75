package com.umeng.socialize.b;

/**
 * Plain stand-in for the Umeng share SDK's log switch (com.umeng.socialize), under the obfuscated
 * name the app sets it by.
 */
public class a {
    public static boolean a_4 = false;
}
