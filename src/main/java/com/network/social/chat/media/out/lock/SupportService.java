/*
 * A background service whose lifetime is the lifetime of the unlock receiver. onCreate reports how
 * the service was started and registers the receiver, and onDestroy unregisters it. START_STICKY
 * asks the system to recreate the service after its process is killed.
 */
package com.network.social.chat.media.out.lock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.belvilio.prefs.AnalyticsReporter;
import com.network.social.chat.media.App;
import com.network.social.chat.media.out.statistic.StatisticResultActivity;

/**
 * Keeps an unlock receiver registered while it runs: each unlock opens the usage result screen.
 */
public class SupportService extends Service {

    private final BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Opens the result screen for position 48, the banner slot that AdLoaderFactory
            // preloads.
            StatisticResultActivity.start(context, 48);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // BootReceiver sets startFlag to 2 before it starts this service.
        AnalyticsReporter.reportEvent(App.startFlag == 2 ? "support_service_boot_start" : "support_service_app_start");
        // The receiver lives as long as the service, so unlocks are handled only while the service
        // runs.
        registerReceiver(unlockReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // This must pair with the registration in onCreate; the field holds the same receiver
        // object both times.
        unregisterReceiver(unlockReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // null means no component can bind; the service is used only through startService.
        return null;
    }
}
