package com.welnozo.system;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.welnozo.sharepassport";
  public static final String buildType = "release";
  public static final String flavor = "official";
  public static final int versionCode = 23;
  public static final String versionName = "0.1.1";
  public static final String buildTime = "08.09 09:08:00";
  public static final boolean logEnabled = false;
  public static final boolean testEnvironment = false;
  public static final String gitHash = "1a4d3fd3";
}
