package com.didiglobal.wallet.theme.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  // This module's package name is "com.didiglobal.wallet.theme.base"
  @Deprecated
  public static final String APPLICATION_ID = "com.didiglobal.wallet.theme.base";
  public static final String LIBRARY_PACKAGE_NAME = "com.didiglobal.wallet.theme.base";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "global";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
