/*
 * Tells whether Data Saver blocks this app's background data, using ConnectivityManager.
 */
package com.adlib.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

public class NetworkUtils {

    /**
     * True when Data Saver restricts this app's background data.
     */
    public static boolean isRestricted(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Below Android N the status call does not exist, so the short-circuit returns false there
        // before it is reached.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && manager.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }
}
