/*
 * The Application entry point, which starts the ad SDK with its key when the process starts.
 */
package com.network.social.chat.media;

import android.app.Application;

import com.belvilio.ads.core.config.SdkInitializer;

public class App extends Application {

    /**
     * 2 when BootReceiver started the app's service, 0 otherwise.
     */
    public static int startFlag;

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs before any other component of the app is created.
        SdkInitializer.initialize(this, "placeholder-sdk-key");
    }
}
