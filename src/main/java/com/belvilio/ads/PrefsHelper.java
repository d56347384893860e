package com.belvilio.ads;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.belvilio.prefs.SettingsStore;

public class PrefsHelper {

    /**
     * The name of the process this runs in, or an empty string when it is not listed.
     */
    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.processName;
            }
        }
        return "";
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static void onAdsInitialized(Context context) {
        SettingsStore.setAdsInitTime(context, System.currentTimeMillis());
    }
}
