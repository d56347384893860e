package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics service's agent: each event and its params are written to the log
 * under the tag MobclickAgent instead of being sent.
 */
public class MobclickAgent {

    public static void onEvent(Context context, String event, Map<String, String> params) {
        Log.i("MobclickAgent", event + " " + params);
    }
}
