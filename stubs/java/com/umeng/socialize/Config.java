package com.umeng.socialize;

/**
 * Plain stand-in for the Umeng share SDK's Config (com.umeng.socialize): the debug switch.
 */
public class Config {
    public static boolean DEBUG = false;
}
