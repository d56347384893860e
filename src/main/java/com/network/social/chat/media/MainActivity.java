/*
 * A ViewPager of three fragments, plus an ongoing notification whose on or off state comes from
 * the default preferences. onCreate wires the pager, starts SupportService and then refreshes the
 * notification. The static notification methods take any Context, so they can run without this
 * activity.
 */
package com.network.social.chat.media;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;

import com.adlib.core.BaseActivity;
import com.network.social.chat.media.apps.AboutFragment;
import com.network.social.chat.media.apps.SocialAppsFragment;
import com.network.social.chat.media.apps.StatisticFragment;
import com.network.social.chat.media.out.lock.SupportService;

/**
 * Three pages: the sites grid, the launch statistics and the settings.
 */
public class MainActivity extends BaseActivity {

    /**
     * Post and cancel use the same id, so posting again replaces the notification and cancel
     * removes it.
     */
    private static final int NOTIFICATION_ID = 1;
    /**
     * The channel is created on every post, but creating a channel with an id that already exists
     * does not add a second channel.
     */
    private static final String CHANNEL_ID = "shortcut";
    /**
     * Its length sets the page count and index i gives page i's title, so its order must match the
     * switch in getItem.
     */
    private static final int[] PAGE_TITLES = {R.string.title_sites, R.string.title_statistic, R.string.title_settings};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = findViewById(R.id.view_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position past 1 gets the settings page; with three titles, only 2 reaches
                // it.
                switch (position) {
                    case 0:
                        return SocialAppsFragment.newInstance();
                    case 1:
                        return StatisticFragment.newInstance();
                    default:
                        return AboutFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                return PAGE_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // ViewPager asks only for pages that exist, so position stays within 0 to 2.
                return getString(PAGE_TITLES[position]);
            }
        });
        // Starting a service that is already running only calls onStartCommand again, so opening
        // this screen again does not create a second instance.
        startService(new Intent(this, SupportService.class));
        refreshNotification(this);
    }

    /**
     * An ongoing notification that opens this screen.
     */
    public static void enableNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from O; earlier versions ignore the channel id given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent that each post updates;
        // FLAG_IMMUTABLE stops the holder from filling in the intent.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Because it is ongoing, the user cannot swipe it away; it stays until disableNotification
        // cancels it.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_text))
                .setContentIntent(open)
                .setOngoing(true)
                .build());
    }

    /**
     * Cancelling an id that is not shown does nothing.
     */
    public static void disableNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    /**
     * Posts or cancels the notification as the settings page stored it; on when nothing is stored.
     */
    public static void refreshNotification(Context context) {
        // This reads the default SharedPreferences file, not the SDK's own settings file.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_notification_state", true)) {
            enableNotification(context);
        } else {
            disableNotification(context);
        }
    }
}
