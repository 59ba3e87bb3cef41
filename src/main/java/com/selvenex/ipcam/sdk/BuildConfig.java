package com.selvenex.ipcam.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.selvenex.ipcam.sdk";
  @Deprecated
  public static final String APPLICATION_ID = "com.selvenex.ipcam.sdk";
  public static final String FLAVOR = "partnerArm";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR_company = "partner";
  public static final String FLAVOR_cpuArch = "arm";
  public static final int VERSION_CODE = 49;
  public static final String VERSION_NAME = "49.0";
  public static final String BUILD_TIMESTAMP = "2020-07-28 11:04:40";
}
