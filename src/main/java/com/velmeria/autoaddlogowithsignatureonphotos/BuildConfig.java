package com.velmeria.autoaddlogowithsignatureonphotos;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velmeria.autoaddlogowithsignatureonphotos";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "1.7.2";
  // Fields from build type: release
  public static final String HOST = "http://apps.vendor-api.example/AutoLogo/api/";
  public static final String HOST_FONT = "http://apps.vendor-api.example/AutoLogo/fonts/";
  public static final String FONTSIZE = "3";
  public static final String FONTFORMAT = "4";
  public static final String WATERMARKPOSITION = "1";
  public static final String STAMPPOSITION = "2";
  public static final String VELMERIA_ABOUTUS = "http://www.logo-app.example/about-us-shot-on";
  public static final String VELMERIA_BLOG = "http://www.logo-app.example/blog_app.php";
  public static final String VELMERIA = "http://www.logo-app.example/";
  public static final String VELMERIA_PRIVACYPOLICY = "http://www.logo-app.example/privacy-policy-app";
  public static final String IS_FROM_NOTIFICATION_type = "isfromnotificationtype";
  public static final String PACKAGE_PRO = "com.velmeria.autoaddlogowithsignatureonphotosfull";
}
