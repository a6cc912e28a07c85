package garvotia.com.curaclockin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "garvotia.com.curaclockin";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.2.5.c";
  public static final int VERSION_CODE = 20;
}
