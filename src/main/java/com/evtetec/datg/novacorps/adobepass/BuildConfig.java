package com.evtetec.datg.novacorps.adobepass;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.evtetec.datg.novacorps.adobepass";
  public static final String BUILD_TYPE = "snapshot";
  public static final String FLAVOR = "clientless";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
