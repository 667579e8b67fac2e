package com.solravik.samo.gp.tw;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.solravik.samo.gp.tw";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1003319;
  public static final String VERSION_NAME = "1.0.33.19";
}
