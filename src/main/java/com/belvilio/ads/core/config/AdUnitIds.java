/*
 * Holds the ad unit ids as public static strings that AdUnitResolver reads at call time, plus the
 * context stored by SdkInitializer.initialize. The static block fills them once when the class
 * loads, and any later assignment changes what the resolver returns from then on.
 */
package com.belvilio.ads.core.config;

import android.content.Context;

public class AdUnitIds {
    /**
     * SdkInitializer.initialize sets this to the application context; it is null until that runs.
     */
    public static Context context;
    public static String adUnitPrimary = null;
    public static String adUnitBottom = null;
    public static String adUnitBottomSecondary = null;
    public static String adUnitBottomTertiary = null;
    public static String adUnitFinish = null;
    public static String adUnitSplash = null;
    public static String adUnitInterstitial = null;
    public static String adUnitFinishInterstitial = null;
    public static String adUnitLockInterstitial = null;
    public static String adUnitLock = null;
    public static String adUnitSplashTop = null;
    public static String adUnitFinishAlt = null;
    public static String adUnitBottomSection = null;

    static {
        adUnitPrimary =  "ca-mb-app-pub-0000000000000000/0000000001";
        adUnitBottom =  "ca-mb-app-pub-0000000000000000/0000000002";
        // Both aliases copy adUnitBottom's value at load, so adx positions 28 to 32 all resolve to
        // one id; reassigning adUnitBottom later does not update them.
        adUnitBottomSecondary = adUnitBottom;
        adUnitBottomTertiary = adUnitBottom;
        adUnitFinish =  "ca-mb-app-pub-0000000000000000/0000000003";
        adUnitSplash =  "ca-mb-app-pub-0000000000000000/0000000004";
        adUnitInterstitial =  "ca-mb-app-pub-0000000000000000/0000000005";
        adUnitFinishInterstitial =  "ca-mb-app-pub-0000000000000000/0000000006";
        adUnitLockInterstitial = "";
        adUnitLock = "";
        adUnitSplashTop = "";
        adUnitFinishAlt = "";
        adUnitBottomSection = "";
    }
}
