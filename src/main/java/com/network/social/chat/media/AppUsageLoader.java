/*
 * Builds AppUsageInfo lists from the counters in UsageTracker's preferences file. load starts from
 * the installed launcher apps, and getAllRecords starts from the packages that have a stored
 * count. Both pass the package names to sorted, which looks up each count and time and orders the
 * list by count.
 */
package com.network.social.chat.media;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads what UsageTracker recorded; both lists come most launched first.
 */
public class AppUsageLoader {
    private final Context context;
    private final SharedPreferences prefs;

    public AppUsageLoader(Context context) {
        this.context = context;
        // This is the same file UsageTracker writes, so new launches show on the next call.
        this.prefs = UsageTracker.prefs(context);
    }

    /**
     * Every launcher app of the device but this one, launched or not.
     */
    public List<AppUsageInfo> load() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // A LinkedHashSet drops packages that have several launcher activities while keeping the
        // query order.
        Set<String> packages = new LinkedHashSet<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            packages.add(info.activityInfo.packageName);
        }
        // The app's own package is taken out after all packages are collected.
        packages.remove(context.getPackageName());
        return sorted(packages);
    }

    /**
     * Only the apps with a recorded launch.
     */
    public List<AppUsageInfo> getAllRecords() {
        Set<String> packages = new LinkedHashSet<>();
        for (String key : prefs.getAll().keySet()) {
            // Only count_ keys add a package; a package with a time_ key alone is left out.
            if (key.startsWith("count_")) {
                packages.add(key.substring("count_".length()));
            }
        }
        return sorted(packages);
    }

    private List<AppUsageInfo> sorted(Set<String> packages) {
        List<AppUsageInfo> usages = new ArrayList<>();
        for (String packageName : packages) {
            // A package with no stored values gets count 0 and time 0.
            usages.add(new AppUsageInfo(packageName, prefs.getInt("count_" + packageName, 0),
                    prefs.getLong("time_" + packageName, 0L)));
        }
        Collections.sort(usages, new Comparator<AppUsageInfo>() {
            @Override
            public int compare(AppUsageInfo a, AppUsageInfo b) {
                // Orders by count, highest first: for a with 3 and b with 5 this returns 2, so b
                // comes first. Collections.sort is stable, so equal counts keep the set's order.
                return b.getLaunchCount() - a.getLaunchCount();
            }
        });
        return usages;
    }
}
