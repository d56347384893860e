package com.belvilio.ads;

import android.content.Context;

import com.adnetworks.AdNetworks;

public class SdkBootstrap {

    /**
     * Hands the SDK key to the ad networks; they refuse every load before this.
     */
    public static void init(Context context, String sdkKey) {
        AdNetworks.init(sdkKey);
    }
}
