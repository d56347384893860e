/*
 * Reacts to any broadcast it receives by setting App.startFlag to 2, starting SupportService and
 * refreshing MainActivity's notification.
 */
package com.network.social.chat.media.out.lock.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.network.social.chat.media.App;
import com.network.social.chat.media.MainActivity;
import com.network.social.chat.media.out.lock.SupportService;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        App.startFlag = 2;
        context.startService(new Intent(context, SupportService.class));
        // A failing refresh is only printed, so the service start above still stands.
        try {
            MainActivity.refreshNotification(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
