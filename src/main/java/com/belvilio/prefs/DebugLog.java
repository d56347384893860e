package com.belvilio.prefs;

import android.util.Log;

public class DebugLog {

	private static boolean enabled = false;

	/**
	 * Every log method goes through this flag, so nothing is written until setEnabled(true) is
	 * called.
	 */
	private static boolean checkEnabled() {

		if (enabled) {
			return true;
		} else {
			return false;
		}
	}

	public static void setEnabled(boolean endnabled) {
		enabled = endnabled;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void logError(String track, String value) {
		if (checkEnabled()) {
			Log.e(track, value);
		}
	}

	public static void logWarning(String track, String value) {
		if (checkEnabled()) {
			Log.w(track, value);
		}
	}

	/**
	 * Same output as logWarning; both write at warning level.
	 */
	public static void logWarnMessage(String track, String value) {
		if (checkEnabled()) {
			Log.w(track, value);
		}
	}
}
