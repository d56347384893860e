/*
 * Gates Android Log calls behind one static flag that starts false, so nothing is written until
 * setEnabled(true).
 */
package com.belvilio.prefs;

import android.util.Log;

public class DebugLog {

	private static boolean enabled = false;

	private static boolean checkEnabled() {

		if (enabled) {
			return true;
		} else {
			return false;
		}
	}

	public static void setEnabled(boolean enabled) {
		DebugLog.enabled = enabled;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void logError(String tag, String value) {
		if (checkEnabled()) {
			Log.e(tag, value);
		}
	}

	public static void logWarning(String tag, String value) {
		if (checkEnabled()) {
			Log.w(tag, value);
		}
	}

	/**
	 * Same behavior as logWarning: both write at warn level through Log.w.
	 */
	public static void logWarnMessage(String tag, String value) {
		if (checkEnabled()) {
			Log.w(tag, value);
		}
	}
}
