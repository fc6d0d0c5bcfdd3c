package com.unity3d.player;

/**
 * Ad position ids and the ad-property server's address, which the system property adPropertyUrl
 * may replace.
 */
public class Constants {
    public static String[] NATIVE_ADVANCE_POS_ID = {"native-1", "native-2", "native-3"};
    public static String BANNER_POS_ID = "banner";
    public static String SPLASH_POS_ID = "splash";
    public static String VIDEO_POS_ID = "video";
    public static String AD_PROPERTY_URL = System.getProperty("adPropertyUrl", "http://127.0.0.1:8765/ad_property.json");
}
