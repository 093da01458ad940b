package com.ellalin.desktop;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ellalin.desktop";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1868;
  public static final String VERSION_NAME = "1.8.5.17";
}
