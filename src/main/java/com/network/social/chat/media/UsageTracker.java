package com.network.social.chat.media;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Launch counts and last launch times per package, kept in one SharedPreferences file as
 * "count_" + package and "time_" + package.
 */
public class UsageTracker {

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_usage", Context.MODE_PRIVATE);
    }

    public static void recordLaunch(Context context, String packageName) {
        SharedPreferences prefs = prefs(context);
        prefs.edit()
                .putInt("count_" + packageName, prefs.getInt("count_" + packageName, 0) + 1)
                .putLong("time_" + packageName, System.currentTimeMillis())
                .apply();
    }
}
