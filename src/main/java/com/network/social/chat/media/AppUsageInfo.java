/*
 * An immutable value for one package: how often it was launched and when it was last launched, as
 * AppUsageLoader reads them.
 */
package com.network.social.chat.media;

public class AppUsageInfo {
    private final String packageName;
    private final int launchCount;
    /**
     * Milliseconds since the epoch, or 0 when the loader found no stored time.
     */
    private final long lastLaunchTime;

    public AppUsageInfo(String packageName, int launchCount, long lastLaunchTime) {
        this.packageName = packageName;
        this.launchCount = launchCount;
        this.lastLaunchTime = lastLaunchTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    public long getLastLaunchTime() {
        return lastLaunchTime;
    }
}
