package com.didiglobal.wallet.common99;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  // This module's package name is "com.didiglobal.wallet.common99"
  @Deprecated
  public static final String APPLICATION_ID = "com.didiglobal.wallet.common99";
  public static final String LIBRARY_PACKAGE_NAME = "com.didiglobal.wallet.common99";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "global";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
