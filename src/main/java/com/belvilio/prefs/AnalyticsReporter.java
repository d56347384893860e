/*
 * Sends ad events to Umeng's MobclickAgent and mirrors their names to DebugLog. init must run
 * first, because every event reads the country from the shared locationInfo, and a null one throws
 * NullPointerException. Per-slot reports build names as position_network_format_suffix through the
 * describe helpers. Total reports send one event named by network and then, through
 * reportTotalCounter, one named by position. Unknown codes all map to "unknown", so they merge
 * into one event name.
 */
package com.belvilio.prefs;

import android.content.Context;

import com.belvilio.ads.engine.bean.LocationInfoBean;
import com.belvilio.ads.engine.stats.record.AdRecord;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AnalyticsReporter {

	private static final String logTag = AnalyticsReporter.class.getSimpleName();
	public static Context context;
	/**
	 * Built once in init and reused for every country lookup.
	 */
	private static LocationInfoBean locationInfo;

	public static void init(Context context) {

		AnalyticsReporter.context = context;
		locationInfo = new LocationInfoBean(context);
	}

	/**
	 * Base for reportLoad and reportClick: logs the name, then sends it with only the country
	 * parameter.
	 */
	public static void reportEvent(String event) {
        DebugLog.logError(logTag, event);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("country", locationInfo.getCountry());
		MobclickAgent.onEvent(context, event, params);
	}

	/**
	 * The duplicate parameter is added only when true, so a first show carries just the country.
	 */
	public static void reportEventDuplicate(String event, boolean duplicate) {
        DebugLog.logError(logTag, event + " --- [duplicate]:" + duplicate);

		HashMap<String, String> params = new HashMap<>();
		if (duplicate) {
			params.put("duplicate", duplicate + "");
		}
		params.put("country", locationInfo.getCountry());
		MobclickAgent.onEvent(context, event, params);
	}

	public static void reportEventError(String event, String e) {
        DebugLog.logError(logTag, event + " --- e:" + e);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("adError", e);
		params.put("country", locationInfo.getCountry());
		MobclickAgent.onEvent(context, event, params);
	}

	/**
	 * Example: reportLoad(28, 11, 1) sends "splash_bottom_adx_banner_load_count" with the country.
	 */
	public static void reportLoad(int position, int provider, int type) {
		String event = describePosition(position) + "_" + describeNetwork(provider) + "_" + describeFormat(type)
				+ "_load_count";
		reportEvent(event);
	}

	public static void reportClick(int position, int provider, int type) {
		String event = describePosition(position) + "_" + describeNetwork(provider) + "_" + describeFormat(type)
				+ "_click_count";
		reportEvent(event);
	}

	/**
	 * Any nonzero previousShows marks the show as a duplicate.
	 */
	public static void reportShow(int position, int provider, int type, long previousShows) {
		String event = describePosition(position) + "_" + describeNetwork(provider) + "_" + describeFormat(type)
				+ "_show_count";
		reportEventDuplicate(event, previousShows != 0);
	}

	public static void reportError(int position, int provider, int type, String error) {
		String event = describePosition(position) + "_" + describeNetwork(provider) + "_" + describeFormat(type)
				+ "_error_count";
		reportEventError(event, error);
	}

	/**
	 * Only logs the name; no Umeng event is sent for dismissals.
	 */
	public static void reportDismiss(int position, int provider, int type) {
		String event = describePosition(position) + "_" + describeNetwork(provider) + "_" + describeFormat(type)
				+ "_dismiss_count";
        DebugLog.logError(logTag, event);
	}

	/**
	 * Example: an error for a record from network 2 at position 7 sends "fb_total_error_count"
	 * with position "splash", then "splash_total_error_count" with source "fb".
	 */
	public static void reportTotalError(AdRecord adRecord, String error) {
		String provider = describeNetwork(adRecord.getSource().getNetwork());
		String event = provider + "_total_error_count";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("country", locationInfo.getCountry());
		params.put("ErrorCode", error);
		params.put("position", describePosition(adRecord.getPosition()));
		MobclickAgent.onEvent(context, event, params);
		reportTotalCounter(adRecord, "_total_error_count");
	}

	public static void reportTotalLoaded(AdRecord adRecord) {
		String provider = describeNetwork(adRecord.getSource().getNetwork());
		String event = provider + "_total_loaded_count";

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("country", locationInfo.getCountry());
		params.put("position", describePosition(adRecord.getPosition()));

		MobclickAgent.onEvent(context, event, params);
		reportTotalCounter(adRecord, "_total_loaded_count");
	}

	/**
	 * Unlike reportShow, the duplicate flag here comes from the record's isFirstShow and is set to
	 * "true" only when that is false.
	 */
	public static void reportTotalDisplay(AdRecord adRecord) {
		String provider = describeNetwork(adRecord.getSource().getNetwork());
		String event = provider + "_total_display_count";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("country", locationInfo.getCountry());
		if (!adRecord.isFirstShow()) {
			params.put("duplicate", "true");
		}
		params.put("position", describePosition(adRecord.getPosition()));
		MobclickAgent.onEvent(context, event, params);

		reportTotalCounter(adRecord, "_total_display_count");
	}

	public static void reportTotalClick(AdRecord adRecord) {
		String provider = describeNetwork(adRecord.getSource().getNetwork());
		String event = provider + "_total_click_count";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("country", locationInfo.getCountry());
		params.put("position", describePosition(adRecord.getPosition()));
		MobclickAgent.onEvent(context, event, params);

		reportTotalCounter(adRecord, "_total_click_count");
	}

	/**
	 * Position-keyed twin of each total event, carrying the network name as "source" instead of
	 * "position".
	 */
	private static void reportTotalCounter(AdRecord adRecord, String suffix) {
		String event = describePosition(adRecord.getPosition()) + suffix;
        DebugLog.logError(logTag, event);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("country", locationInfo.getCountry());
		params.put("source", describeNetwork(adRecord.getSource().getNetwork()));
		MobclickAgent.onEvent(context, event, params);
	}

	/**
	 * Reverse map of the position codes used by AdPlanBuilder and AdUnitResolver; codes without a
	 * case, such as 5, give "unknown".
	 */
	public static String describePosition(int position) {

		switch (position) {
		case 3:
			return "lock";
		case 4:
			return "lock_msg";
		case 7:
			return "splash";
		case 8:
			return "appclick";
		case 10:
			return "phone";
		case 11:
			return "sms";
		case 12:
			return "wifi";
		case 23:
			return "weather";
		case 24:
			return "weather_close";
		case 25:
			return "phone_int";
		case 26:
			return "sms_int";
		case 27:
			return "wifi_int";
		case 28:
			return "splash_bottom";
		case 29:
			return "statistic_bottom";
		case 30:
			return "freeapp_nav_bottom";
		case 31:
			return "freeapp_bottom";
		case 32:
			return "settings_bottom";
		case 42:
			return "camera";
		case 43:
			return "camera_int";
		case 46:
			return "charge";
		case 47:
			return "charge_int";
		case 48:
			return "finish";
		case 49:
			return "finish_int";
		case 50:
			return "apkclean_finish";
		case 51:
			return "apkclean_finish_int"; 
		default:
			return "unknown";
		}
	}

	/**
	 * These codes match the network codes AdUnitResolver switches on, where 2 is fb, 11 adx, 14
	 * mopub and 15 appnext.
	 */
	public static String describeNetwork(int network) {
		switch (network) {
		case 0:
            return "none";
		case 2:
			return "fb";
		case 3:
			return "admob";
		case 8:
			return "fb2";
		case 9:
			return "admob2";
		case 11:
			return "adx";
        case 12:
            return "fb3";   
        case 13:
			return "adx2";
		case 14:
            return "mopub";
		case 15:
			return "appnext";
		default:
			return "unknown";
		}
	}

	/**
	 * Only codes 1 to 4 have names; 0 or 5 give "unknown".
	 */
	public static String describeFormat(int format) {
		switch (format) {
		case 1:
			return "banner";
		case 2:
			return "bigbanner";
		case 3:
			return "native";
		case 4:
			return "int";

		default:
			return "unknown";
		}
	}
}
