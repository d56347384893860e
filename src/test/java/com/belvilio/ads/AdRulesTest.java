/*
 * Robolectric tests of the ad rules against the real classes: the plan each position yields, which
 * units are null or empty, how preloadAd walks a plan, the analytics event names and the duplicate
 * flag, the debug log switch, and that app start loads no ads outside the main process. Events are
 * checked through log lines under the MobclickAgent tag, using AppJobsTest.reported. The ad cache
 * is static and shared, so tests that need a fresh load destroy the position first.
 */
package com.belvilio.ads;

import static com.network.social.chat.media.AppJobsTest.reported;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.widget.FrameLayout;

import com.ads.sdk.core.service.AdCacheService;
import com.belvilio.ads.core.config.AdPlanBuilder;
import com.belvilio.ads.core.config.AdUnitIds;
import com.belvilio.ads.core.config.AdUnitResolver;
import com.belvilio.ads.core.config.PositionFilter;
import com.belvilio.ads.engine.model.AdPlacement;
import com.belvilio.prefs.AnalyticsReporter;
import com.belvilio.prefs.DebugLog;
import com.network.social.chat.media.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rules the ad jobs rest on: plans, units, the waterfall, event names and where ads load.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    /**
     * Robolectric has already created this application and run its onCreate before each test.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();

    /**
     * The network ids of a position's plan, in plan order.
     */
    private static List<Integer> networks(int position) {
        List<Integer> networks = new ArrayList<>();
        for (AdPlacement placement : AdPlanBuilder.buildAdPlan(position)) {
            networks.add(placement.network);
        }
        return networks;
    }

    @Test
    public void plansKeepTheirOrderAndUnitsTellNullFromEmpty() {
        // The order matters because preloadAd tries the networks in this order; the unknown
        // position 99 has an empty plan.
        assertEquals(List.of(11, 2, 15, 14, 3), networks(8));
        assertEquals(List.of(2, 11, 15, 14), networks(28));
        assertEquals(2, AdPlanBuilder.buildAdPlan(28).get(1).format);
        assertEquals(Collections.emptyList(), networks(99));

        // An empty unit and a null unit differ: preloadAd skips only null units, so an empty one
        // is still tried and refused.
        assertEquals("", AdUnitResolver.resolveAdUnit(new AdPlacement(8, 14, 4)));
        assertNull(AdUnitResolver.resolveAdUnit(new AdPlacement(8, 3, 4)));
        assertNull(AdUnitResolver.resolveAdUnit(new AdPlacement(3, 0, 1)));
        assertEquals("000000000000000_000000000000003", AdUnitResolver.resolveAdUnit(new AdPlacement(30, 2, 3)));
        assertEquals(AdUnitIds.adUnitBottom, AdUnitResolver.resolveAdUnit(new AdPlacement(32, 11, 2)));

        // 28 and 32 are the bounds of the bottom positions; 27 and 33 lie just outside them.
        assertTrue(PositionFilter.isBottomPosition(28));
        assertTrue(PositionFilter.isBottomPosition(32));
        assertFalse(PositionFilter.isBottomPosition(27));
        assertFalse(PositionFilter.isBottomPosition(33));
    }

    @Test
    public void waterfallSkipsNullUnitsAndMovesPastRefusedOnes() {
        // Counts the event lines logged so far, so the check below sees only what position 3 adds.
        int events = ShadowLog.getLogsForTag("MobclickAgent").size();
        // With no unit to try for position 3, preloadAd logs nothing and caches nothing.
        AdCacheService.preloadAd(3);
        // A null listener is fine here because nothing is shown.
        assertFalse(AdCacheService.showInterstitialAd(3, app, null));
        assertEquals(events, ShadowLog.getLogsForTag("MobclickAgent").size());

        String splash = AdUnitIds.adUnitSplash;
        // An empty splash unit makes the first step of position 8's plan fail, which the error
        // events below check. The finally restores the shared static field for other tests.
        AdUnitIds.adUnitSplash = "";
        try {
            // Removes any ad that app start or an earlier test cached, because preloadAd returns
            // at once while one is cached.
            AdCacheService.destroyAd(8);
            AdCacheService.preloadAd(8);
        } finally {
            AdUnitIds.adUnitSplash = splash;
        }
        assertTrue(reported("appclick_adx_int_error_count"));
        assertTrue(reported("adx_total_error_count"));
        // The second network loads, so later steps are never asked and report nothing.
        assertTrue(reported("appclick_fb_int_load_count"));
        assertFalse(reported("appclick_appnext_int_load_count"));

        FrameLayout container = new FrameLayout(app);
        // Every step of position 42's plan fails, so the banner call leaves the container empty.
        AdCacheService.showBannerAd(42, container);
        assertTrue(reported("camera_appnext_native_error_count"));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aRepeatedShowIsMarkedDuplicate() {
        // Destroying the ad first makes the first show below count as a first show.
        AdCacheService.destroyAd(31);
        AdCacheService.showBannerAd(31, new FrameLayout(app));
        // The second show of the same cached ad is reported as a repeat, because isFirstShow is
        // false by then.
        AdCacheService.showBannerAd(31, new FrameLayout(app));
        List<String> shows = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            if (item.msg.startsWith("freeapp_bottom_fb_native_show_count ") || item.msg.startsWith("fb_total_display_count ")) {
                shows.add(item.msg);
            }
        }
        // Each show logs one per-position show event and one network total display event, so two
        // shows give four lines, in call order.
        assertEquals(4, shows.size());
        assertFalse(shows.get(0).contains("duplicate"));
        assertTrue(shows.get(2).contains("duplicate=true"));
        assertTrue(shows.get(3).contains("duplicate=true"));
    }

    @Test
    public void debugLogIsSilentUntilEnabled() {
        // Before it is enabled, the reporter writes nothing under its own tag.
        AnalyticsReporter.reportDismiss(8, 11, 4);
        assertTrue(ShadowLog.getLogsForTag("AnalyticsReporter").isEmpty());
        DebugLog.setEnabled(true);
        try {
            AnalyticsReporter.reportDismiss(8, 11, 4);
        } finally {
            // Switched off again in finally so that later tests see a silent log.
            DebugLog.setEnabled(false);
        }
        // The event name is built from position 8, network 11 and format 4.
        assertEquals("appclick_adx_int_dismiss_count", ShadowLog.getLogsForTag("AnalyticsReporter").get(0).msg);
    }

    @Test
    public void adsLoadOnlyInTheMainProcess() {
        // Makes the only process with this pid a remote one, so the process name no longer equals
        // the package name.
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":remote", Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(other));
        AdCacheService.destroyAd(8);
        // Runs app start again under the remote process name; position 8 stays empty, so no ad was
        // loaded.
        app.onCreate();
        assertFalse(AdCacheService.showInterstitialAd(8, app, null));
    }
}
