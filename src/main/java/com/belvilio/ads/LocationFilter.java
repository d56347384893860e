package com.belvilio.ads;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Regions where the unlock screen's ads are loaded at start as well.
 */
public class LocationFilter {
    private static final Set<String> TARGET_REGIONS = new HashSet<>(Arrays.asList("US", "GB", "CA", "AU", "DE", "FR", "JP"));

    public static boolean isTarget(String regionCode) {
        return TARGET_REGIONS.contains(regionCode);
    }
}
