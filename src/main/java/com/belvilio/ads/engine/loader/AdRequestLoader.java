package com.belvilio.ads.engine.loader;

import android.content.Context;

import com.ads.sdk.core.service.AdCacheService;

/**
 * Preloads the interstitial of the sites grid and statistics list (slot 8).
 */
public class AdRequestLoader {
    private static AdRequestLoader instance;

    public static synchronized AdRequestLoader getInstance(Context context, String tag) {
        if (instance == null) {
            instance = new AdRequestLoader();
        }
        return instance;
    }

    public void load() {
        AdCacheService.preloadAd(8);
    }
}
