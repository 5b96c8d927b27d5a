package com.sylalio.banca06;

public final class BuildConfig {
    /***
     * Package name for your Android application
     */
    public static final String APPLICATION_ID = "com.sylalio.banca06";
    /***
     * Name of build type for which this application was built.
     */
    public static final String BUILD_TYPE = "release";
    /***
     * Is this application built in debug mode?
     */
    public static final boolean DEBUG = false;
    /***
     * Build number for your Android application
     */
    public static final int VERSION_CODE = 11;
    /***
     * Build version name for your Android application
     */
    public static final String VERSION_NAME = "2.1";
}
