package com.solsavio.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.solsavio.sdk";
  public static final String BUILD_TYPE = "debug";
  public static final String VERSION_NAME = "2.4.5";
  public static final int VERSION_CODE = -1;

}
