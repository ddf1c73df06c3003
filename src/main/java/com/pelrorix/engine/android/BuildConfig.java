package com.pelrorix.engine.android;

public final class BuildConfig {
  public final static boolean DEBUG = false;
  public final static String APPLICATION_ID = "com.bigfishgames.mythsboundstonegoog";
  public final static String BUILD_TYPE = "release";
  public final static String FLAVOR = "googleFree";
  public final static int VERSION_CODE = 7;
  public final static String VERSION_NAME = "1.0";

  public final static String packageName = "com.bigfishgames.mythsboundstonegoog";
  public final static String versionCode = "7";
  public final static String isFull = "free";
  public final static String splashImage = "com.bigfishgames.mythsboundstonegoog.R.layout.splashimage";
  public final static String base64 = "YOUR_BASE64_PUBLIC_KEY";
}
