package com.daltedex.module_idiomhero;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.daltedex.module_idiomhero";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 6661;
  public static final String VERSION_NAME = "6.6.6.1";
  public static final String GIT_BRANCH = "crazygame/tag_6665_ultimate_1019";
  public static final String GIT_LAST_COMMIT_ID = "31dfe1de";
}
