/*
 * Broadcast action strings for location and main-screen refreshes, plus one integer code.
 */
package com.daldavex.ninety.util;

public class Constants {
    // 广播 Action
    public static final String REFRESH_LOCATION_APPLICATION = "com.daldavex.ninety.refresh_location_application";
    public static final String REFRESH_MAIN_ACTIVITY = "com.daldavex.ninety.refresh_MainActivity";
    
    public static final int SENDBROADCAST_LOCATION_APPLICATION = 1;
}
