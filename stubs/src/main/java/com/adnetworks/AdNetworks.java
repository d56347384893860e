package com.adnetworks;

/**
 * Stand-in for the ad networks that the SDK asks (AdX/AdMob, Facebook Audience Network, MoPub,
 * Appnext): no network is reached, and every ad is a plain placeholder.
 */
public class AdNetworks {
    private static String sdkKey;

    public static void init(String key) {
        sdkKey = key;
    }

    /**
     * A placeholder ad for a non-empty unit id once init has run; otherwise an
     * IllegalStateException whose message says why the load failed.
     */
    public static PlaceholderAd load(int network, String unitId) {
        if (sdkKey == null) {
            throw new IllegalStateException("network " + network + ": not initialized");
        }
        if (unitId.isEmpty()) {
            throw new IllegalStateException("network " + network + ": no unit id");
        }
        return new PlaceholderAd();
    }
}
