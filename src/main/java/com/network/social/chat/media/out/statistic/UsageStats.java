/*
 * Derives the figures the chart and the list show from AppUsageLoader's records: the app count,
 * the summed launch counts, and each app's share of launches as degrees of a circle. Each method
 * fetches the list anew through getUsageList.
 */
package com.network.social.chat.media.out.statistic;

import android.content.Context;

import com.network.social.chat.media.AppUsageInfo;
import com.network.social.chat.media.AppUsageLoader;

import java.util.List;

class UsageStats {

    public static int getAppCount(Context context) {
        return getUsageList(context).size();
    }

    public static int getTotalUsage(Context context) {
        List<AppUsageInfo> usages = getUsageList(context);
        int total = 0;
        for (AppUsageInfo usage : usages) {
            total += usage.getLaunchCount();
        }
        return total;
    }

    public static float[] getUsageRates(Context context) {
        List<AppUsageInfo> usages = getUsageList(context);
        int total = 0;
        for (AppUsageInfo usage : usages) {
            total += usage.getLaunchCount();
        }
        // One rate per app, in list order; for example, launch counts 3 and 1 give a total of 4
        // and rates 270 and 90.
        float[] rates = new float[usages.size()];
        if (total != 0) {
            for (int i = 0; i < rates.length; i++) {
                // The sweeps add up to 360°. If the total is 0, every entry stays 0.
                rates[i] = usages.get(i).getLaunchCount() * 360f / total;
            }
        }
        return rates;
    }

    public static List<AppUsageInfo> getUsageList(Context context) {
        return new AppUsageLoader(context).getAllRecords();
    }
}
