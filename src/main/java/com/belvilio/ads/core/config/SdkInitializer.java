/*
 * Starts the ad stack: initialize stores the application context, sets up the bootstrap,
 * analytics, MoPub and Facebook SDKs, and records the first install time. It then calls loadAds
 * only in the process whose name equals the package name. loadAds picks the loader order by region
 * and finally updates two stored settings.
 */
package com.belvilio.ads.core.config;

import android.content.Context;
import android.os.Handler;

import com.belvilio.ads.LocationFilter;
import com.belvilio.ads.PrefsHelper;
import com.belvilio.ads.SdkBootstrap;
import com.belvilio.ads.engine.bean.LocationInfoBean;
import com.belvilio.ads.engine.loader.AdLoaderFactory;
import com.belvilio.ads.engine.loader.AdRequestLoader;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.mopub.common.MoPub;
import com.belvilio.prefs.AnalyticsReporter;
import com.belvilio.prefs.SettingsStore;

public class SdkInitializer {

    public static Context appContext;
    public static String appIdentifier;

    public static void initialize(Context context, String sdkKey) {

        // Must be assigned before AnalyticsReporter.init, which receives this field.
        AdUnitIds.context = context.getApplicationContext();
        appContext = context.getApplicationContext();
        appIdentifier = SettingsStore.getAppIdentifier(context.getApplicationContext());
        SdkBootstrap.init(context, sdkKey);
        AnalyticsReporter.init(AdUnitIds.context);
        MoPub.setLocationAwareness(MoPub.LocationAwareness.TRUNCATED);
        MoPub.setLocationPrecision(4);
        SettingsStore.getDeviceId(AdUnitIds.context);

        FacebookSdk.sdkInitialize(context);
        AppEventsLogger.activateApp(context);

        // Only a stored value of 0 is overwritten, so the first install time survives later
        // launches.
        if (SettingsStore.getInstallTime(context) == 0l) {
            SettingsStore.setInstallTime(context, System.currentTimeMillis());
        }

        if (!PrefsHelper.getProcessName(context).equalsIgnoreCase(PrefsHelper.getPackageName(context))) {
            return;
        } else {
            loadAds(context);
        }
    }

    public static void loadAds(final Context context) {

        // For a target region the factory loader starts now and the request loader 500 ms later;
        // elsewhere only the request loader runs, at once. new Handler() binds to the calling
        // thread's Looper, so this must run on a thread that has one.
        if (LocationFilter.isTarget(new LocationInfoBean(context).getRegionCode())) {
            AdLoaderFactory.getInstance(context).load();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdRequestLoader.getInstance(context, context.getApplicationContext().getClass().getSimpleName()).load();
                }
            }, 500l);

        } else {
            AdRequestLoader.getInstance(context, context.getApplicationContext().getClass().getSimpleName()).load();
        }
        SettingsStore.setOptionOneEnabled(context, false);
        PrefsHelper.onAdsInitialized(context);
    }
}
