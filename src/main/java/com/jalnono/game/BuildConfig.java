package com.jalnono.game;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.dtci.fmop.ycfl";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "fhztcgtw_ts_B3";
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "1.0.1";
    public static final String platformName = "fhztcgtw_ts_B3";
}
