package com.network.social.chat.media.out.statistic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.network.social.chat.media.App;
import com.network.social.chat.media.UsageTracker;
import com.network.social.chat.media.out.lock.LockScreenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The chart's rates and the result screen's early exits.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageRulesTest {

    private final App app = (App) RuntimeEnvironment.getApplication();

    private static void record(Context context, String packageName, int launches) {
        for (int i = 0; i < launches; i++) {
            UsageTracker.recordLaunch(context, packageName);
        }
    }

    @Test
    public void ratesAreWholeDegreesMostLaunchedFirst() {
        assertArrayEquals(new float[0], UsageStats.getUsageRates(app), 0f);
        record(app, "com.example.a", 1);
        record(app, "com.example.b", 4);
        record(app, "com.example.c", 2);

        assertArrayEquals(new float[]{205, 102, 51}, UsageStats.getUsageRates(app), 0f);
        assertEquals(7, UsageStats.getTotalUsage(app));
        assertEquals("com.example.b", UsageStats.getUsageList(app).get(0).getPackageName());
    }

    @Test
    public void resultScreenClosesWhenRestrictedOrLocked() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setRestrictBackgroundStatus(ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED);
        assertTrue(Robolectric.buildActivity(StatisticResultActivity.class).create().get().isFinishing());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setRestrictBackgroundStatus(ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED);
        LockScreenManager.isLockShowing = true;
        try {
            assertTrue(Robolectric.buildActivity(StatisticResultActivity.class).create().get().isFinishing());
        } finally {
            LockScreenManager.isLockShowing = false;
        }
    }
}
