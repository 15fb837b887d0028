package com.welnofen.wdfieldtools;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welnofen.wdfieldtools";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Free";
  public static final int VERSION_CODE = 42;
  public static final String VERSION_NAME = "2.1.4";
}
