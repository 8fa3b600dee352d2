package pp.com.jumpix;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "pp.com.jumpix";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 50;
  public static final String VERSION_NAME = "2.18";
}
