/*
 * A lazily created singleton whose load call asks AdCacheService to preload two positions.
 */
package com.belvilio.ads.engine.loader;

import android.content.Context;

import com.ads.sdk.core.service.AdCacheService;

/**
 * Preloads the unlock screen's banner (slot 48) and exit interstitial (slot 49).
 */
public class AdLoaderFactory {
    private static AdLoaderFactory instance;

    /**
     * The context is not used; synchronized keeps two threads from creating two instances.
     */
    public static synchronized AdLoaderFactory getInstance(Context context) {
        if (instance == null) {
            instance = new AdLoaderFactory();
        }
        return instance;
    }

    /**
     * preloadAd leaves a position that already holds an ad as it is.
     */
    public void load() {
        AdCacheService.preloadAd(48);
        AdCacheService.preloadAd(49);
    }
}
