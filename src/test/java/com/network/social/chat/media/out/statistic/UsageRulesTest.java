/*
 * Checks that launch counts become ring angles in degrees, largest first, and that the result
 * screen finishes itself during creation when background data is restricted or the lock screen is
 * showing. Robolectric provides the application, the connectivity shadow and the activity
 * lifecycle.
 */
package com.network.social.chat.media.out.statistic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View.MeasureSpec;

import com.network.social.chat.media.App;
import com.network.social.chat.media.UsageTracker;
import com.network.social.chat.media.out.lock.LockScreenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The chart's rates and the result screen's early exits.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageRulesTest {

    private final App app = (App) RuntimeEnvironment.getApplication();

    /**
     * Calls UsageTracker.recordLaunch once per launch, so the count given is the count the stats
     * read back.
     */
    private static void record(Context context, String packageName, int launches) {
        for (int i = 0; i < launches; i++) {
            UsageTracker.recordLaunch(context, packageName);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ratesFillTheRingMostLaunchedFirstAndEachFrameShowsTheSeparators() {
        // With no launches recorded, the rates come back as an empty array rather than failing.
        assertArrayEquals(new float[0], UsageStats.getUsageRates(app), 0f);
        record(app, "com.example.a", 1);
        record(app, "com.example.b", 4);
        record(app, "com.example.c", 2);

        // Seven launches share 360 degrees: b has 4 of 7, giving 1440/7 (about 205.7), then c at
        // 720/7 and a at 360/7, so ordering is by count, not by recording order.
        assertArrayEquals(new float[]{1440f / 7, 720f / 7, 360f / 7}, UsageStats.getUsageRates(app), 0.001f);
        assertEquals(7, UsageStats.getTotalUsage(app));
        assertEquals("com.example.b", UsageStats.getUsageList(app).get(0).getPackageName());

        Chart chart = new Chart(app, null);
        // Exact 200 by 200 specs fix the ring's size, so the pixel probed below is at a known
        // place.
        chart.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        chart.layout(0, 0, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        // The second draw onto the same bitmap checks that a later frame still shows the
        // separator.
        chart.draw(new Canvas(bitmap));
        // The separator at the top of the ring
        assertEquals(Color.WHITE, bitmap.getPixel(100, 5));
    }

    @Test
    public void resultScreenClosesWhenRestrictedOrLocked() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setRestrictBackgroundStatus(ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED);
        assertTrue(Robolectric.buildActivity(StatisticResultActivity.class).create().get().isFinishing());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setRestrictBackgroundStatus(ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED);
        // The lock flag is static and shared across tests, so the finally block resets it even
        // when the assertion fails.
        LockScreenManager.isLockShowing = true;
        try {
            assertTrue(Robolectric.buildActivity(StatisticResultActivity.class).create().get().isFinishing());
        } finally {
            LockScreenManager.isLockShowing = false;
        }
    }
}
