/*
 * Fixed build constants for the release build; debug is parsed from the literal "false", so it is
 * always false.
 */
package com.pridalin.mall;

public final class AppConfig {
  public static final String applicationId = "com.pridalin.mall";
  public static final String buildType = "release";
  public static final String flavor = "";
  public static final int versionCode = 640;
  public static final String versionName = "6.4.0";
  public static final boolean debug = Boolean.parseBoolean("false");
}
