package com.vl.coaching;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.vl.ferro";
  public static final String BUILD_TYPE = "productionRelease";
  public static final String FLAVOR = "ferro";
  public static final int VERSION_CODE = 1058;
  public static final String VERSION_NAME = "6.9.1";
  public static final boolean IS_DYNAMIC_TENANT_ID = false;
  public static final boolean IS_IBM = false;
}
