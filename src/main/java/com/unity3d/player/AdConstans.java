package com.unity3d.player;

/**
 * Ad settings, which SystemHelper.GetAdProperty overwrites from the ad-property server. Times are in
 * ms.
 */
public class AdConstans {
    public static boolean GlobalControl = true;
    public static int GlobalControlTime = 30000;
    public static boolean NativeAdvanceNeedShow = true;
    public static int NativeAdvanceControlTime = 30000;
    public static int nativeAutoFreshDelayTime = 10000;
}
