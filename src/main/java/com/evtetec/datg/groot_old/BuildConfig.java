package com.evtetec.datg.groot_old;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.evtetec.datg.groot_old";
  public static final String BUILD_TYPE = "snapshot";
  public static final String FLAVOR = "newrelic";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0";
}
