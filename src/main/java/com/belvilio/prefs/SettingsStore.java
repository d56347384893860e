/*
 * Reads and writes keyed values, and every accessor opens the same private file by name. A value
 * written through one call is therefore seen by later calls from any component.
 */
package com.belvilio.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * The SDK's own settings, all in one SharedPreferences file.
 */
public class SettingsStore {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("belvilio_settings", Context.MODE_PRIVATE);
	}

	/**
	 * Returns the stored string for key. On the first call it stores firstValue and returns it, so
	 * later calls get the same value even though callers pass a new firstValue each time.
	 */
	private static String getKeptString(Context context, String key, String firstValue) {
		String value = prefs(context).getString(key, null);
		if (value == null) {
			value = firstValue;
			prefs(context).edit().putString(key, value).apply();
		}
		return value;
	}

	/**
	 * Made once on first call and kept from then on.
	 */
	public static String getAppIdentifier(Context context) {
		// A random UUID is built on every call, but only the first one is stored.
		return getKeptString(context, "app_identifier", UUID.randomUUID().toString());
	}

	public static String getDeviceId(Context context) {
		// String.valueOf turns a null ANDROID_ID into the text "null", and that text is then kept.
		return getKeptString(context, "device_id",
				String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
	}

	public static long getInstallTime(Context context) {
		// 0 means no install time has been stored yet.
		return prefs(context).getLong("install_time", 0L);
	}

	/**
	 * apply writes to disk in the background; the new value can be read at once from the same
	 * preferences.
	 */
	public static void setInstallTime(Context context, long time) {
		prefs(context).edit().putLong("install_time", time).apply();
	}

	public static void setOptionOneEnabled(Context context, boolean enabled) {
		prefs(context).edit().putBoolean("option_one_enabled", enabled).apply();
	}

	public static long getUnlockTime(Context context) {
		return prefs(context).getLong("unlock_time", 0L);
	}

	public static void setUnlockTime(Context context, long time) {
		prefs(context).edit().putLong("unlock_time", time).apply();
	}

	public static void setLastUnlockShowTime(Context context, long time) {
		prefs(context).edit().putLong("last_unlock_show_time", time).apply();
	}

	public static void setAdsInitTime(Context context, long time) {
		prefs(context).edit().putLong("ads_init_time", time).apply();
	}
}
