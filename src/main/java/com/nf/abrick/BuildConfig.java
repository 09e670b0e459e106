package com.nf.abrick;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  // Field from default config.
  public static final String APPLICATION_ID = "com.briks.ball.master";
  // Field from build type: release
  public static final String BUILD_TYPE = "release";
  // Field from product flavor: ADefault
  public static final String FLAVOR = "ADefault";
  public static final int VERSION_CODE = 29;
  // Field from default config.
  public static final String VERSION_NAME = "1.3.2";
}
