/*
 * Robolectric tests that drive the app through its real components: app start, the main screen's
 * three pages, the sites grid and its interstitial, the WebView screen, the statistics list and
 * launch counting, the settings page, the notification, the unlock result screen, boot, the banner
 * and the advertising id. The helpers are shared with AdRulesTest: reported scans the log lines
 * tagged MobclickAgent for an event name, idle runs the main looper's pending tasks, and
 * closeLatestAd dismisses the newest full-screen ad. AdCacheService's cache is static, so tests
 * destroy a position first when they need it empty or freshly loaded.
 */
package com.network.social.chat.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.sdk.core.service.AdCacheService;
import com.belvilio.prefs.AdvertisingIdTask;
import com.belvilio.prefs.SettingsStore;
import com.network.social.chat.media.out.lock.SupportService;
import com.network.social.chat.media.out.statistic.Chart;
import com.network.social.chat.media.out.statistic.StatisticResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * One test a job, each through the app as its manifest joins it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * Robolectric has built this application and already run its onCreate, so an install time is
     * stored and ads may be cached.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();

    /** Whether the analytics stand-in logged this event. */
    public static boolean reported(String event) {
        // Log lines keep the order they were written in, and each one starts with its event name.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            // The trailing space stops a shorter name from matching a longer one, e.g. checking
            // "a_load" does not match a line for "a_load_count".
            if (item.msg.startsWith(event + " ")) {
                return true;
            }
        }
        return false;
    }

    public static void idle() {
        // Runs the tasks that are due now on the main looper; posted broadcasts and fragment
        // commits happen only then.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Closes the latest full-screen ad through its close control. */
    public static void closeLatestAd() {
        // The full-screen ad is shown as a dialog, and the test fails if the newest dialog is not
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The click goes through the ad's own close view, and idle then lets any posted follow-up,
        // such as a started activity, happen.
        dialog.findViewById(android.R.id.closeButton).performClick();
        idle();
    }

    /**
     * Registers a launcher activity with Robolectric's package manager, so a query for MAIN and
     * LAUNCHER finds the package.
     */
    static ComponentName installLauncherApp(Context context, String packageName) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // An activity registered earlier stays in place, so calling this twice for one package
        // adds nothing.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
        return component;
    }

    /**
     * Switches the pager without animation, runs the pending fragment work and returns that page's
     * fragment view.
     */
    private static View page(MainActivity activity, int index) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(index, false);
        idle();
        // FragmentPagerAdapter tags each fragment "android:switcher:" + pager id + ":" + index, so
        // the fragment is found without a reference to the adapter.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index).getView();
    }

    /** Skips what the libraries start, such as the Play services' advertising id service. */
    private Intent nextStartedServiceOfThisApp() {
        // Started services are queued, and each call takes the next one.
        Intent intent = shadowOf(app).getNextStartedService();
        // Intents without a component are skipped; if the queue runs out first, the loop fails
        // with a NullPointerException.
        while (intent.getComponent() == null) {
            intent = shadowOf(app).getNextStartedService();
        }
        return intent;
    }

    private List<Notification> notifications() {
        // All notifications the app currently has posted, as the shadow tracks them.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void appStartStoresInstallTimeOnceAndPreloadsAds() {
        // The application's first onCreate stored this value, and the assert checks that it did.
        long installTime = SettingsStore.getInstallTime(app);
        assertNotEquals(0L, installTime);
        for (int position : new int[]{8, 48, 49}) {
            // Emptying these positions lets the second start load them again, since preloadAd
            // skips a cached position.
            AdCacheService.destroyAd(position);
        }
        app.onCreate();
        // Moves the main looper forward 500 ms, so work posted with a delay up to then also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // A second start keeps the first install time rather than overwriting it.
        assertEquals(installTime, SettingsStore.getInstallTime(app));
        // One load event for each preloaded position.
        assertTrue(reported("finish_adx_banner_load_count"));
        assertTrue(reported("finish_int_adx_int_load_count"));
        assertTrue(reported("appclick_adx_int_load_count"));
    }

    /** Also the README's start: it saves a picture of the main screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mainScreenShowsThreeTitledPagesAndStartsTheService() throws Exception {
        // setupActivity runs create, start and resume and makes the activity visible, so onCreate
        // has already started the service and posted the notification.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The third title comes from PAGE_TITLES[2].
        assertEquals("Settings", pager.getAdapter().getPageTitle(2));
        page(activity, 1);

        // The first service start that carries a component is SupportService, started from
        // onCreate.
        assertEquals(SupportService.class.getName(), nextStartedServiceOfThisApp().getComponent().getClassName());
        // Exactly one notification, because the stored state is on when nothing is stored.
        assertEquals(1, notifications().size());
        // Draws the decor view into a bitmap; native graphics mode makes the pixels real rather
        // than blank.
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the directory the tests run in.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void gridTapOpensTheSiteAfterTheInterstitialOrAtOnce() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        GridView grid = (GridView) ((ViewGroup) page(activity, 0)).getChildAt(0);
        // The grid lists 48 sites.
        assertEquals(48, grid.getAdapter().getCount());

        // Caches position 8's interstitial, so the tap shows the ad before opening the site.
        AdCacheService.preloadAd(8);
        grid.getAdapter().getView(24, null, grid).performClick();
        // Nothing is started while the ad is up; the site opens only from the close callback.
        assertNull(shadowOf(activity).getNextStartedActivity());
        closeLatestAd();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Item 24 is Mocospace, and the intent carries the extras that NetActivity.open writes.
        assertEquals("http://www.mocospace.com/", intent.getStringExtra("url"));
        assertEquals("Mocospace", intent.getStringExtra("name"));
        assertEquals(R.mipmap.fp_mocospace, intent.getIntExtra("icon", 0));

        // With no ad cached, a tap opens the site at once.
        AdCacheService.destroyAd(8);
        grid.getAdapter().getView(33, null, grid).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("Fandango", intent.getStringExtra("name"));
        assertEquals(R.mipmap.fp_fandango, intent.getIntExtra("icon", 0));
    }

    @Test
    public void netActivityLoadsTheUrlUnderTheSiteName() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // open only builds and starts the intent, so the test takes the started intent from the
        // shadow and gives it to a new controller.
        NetActivity.open(activity, "https://vimeo.com/", "Vimeo", R.mipmap.fp_vimeo);
        NetActivity net = Robolectric.buildActivity(NetActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();

        assertEquals("Vimeo", net.getSupportActionBar().getTitle());
        // NetActivity makes the WebView its whole content, so the WebView is the only child of
        // android.R.id.content.
        WebView webView = (WebView) ((ViewGroup) net.findViewById(android.R.id.content)).getChildAt(0);
        // Robolectric's WebView shadow records the URL instead of loading it.
        assertEquals("https://vimeo.com/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void statisticsRowTapCountsTheLaunchAndStartsTheApp() {
        // Two launcher apps, and neither has a recorded launch.
        ComponentName chat = installLauncherApp(app, "com.example.chat");
        installLauncherApp(app, "com.example.mail");
        // Mail gets only a time key, so getAllRecords would not list it, yet load does, with count
        // 0.
        UsageTracker.prefs(app).edit().putLong("time_com.example.mail", new GregorianCalendar(2026, 0, 2, 15, 30).getTimeInMillis()).apply();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = page(controller.get(), 1).findViewById(R.id.recycle_view);
        AdCacheService.destroyAd(8);
        // Both installed apps are listed even though neither has a launch count.
        assertEquals(2, list.getAdapter().getItemCount());
        // With both counts at 0 the sort does not fix the order, so the chat row is found by its
        // name.
        int row = ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.app_name))
                .getText().toString().equals("com.example.chat") ? 0 : 1;
        // The tap records a launch for chat and starts chat's launcher activity.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();

        assertEquals(chat, shadowOf(controller.get()).getNextStartedActivity().getComponent());
        // Pausing and then resuming makes the page read the list again, with the new count.
        controller.pause().resume();
        idle();
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // Chat now leads with 1 launch out of 1 in total, hence 100%.
        assertEquals("com.example.chat", ((TextView) first.findViewById(R.id.app_name)).getText().toString());
        assertEquals("1", ((TextView) first.findViewById(R.id.launch_count)).getText().toString());
        assertEquals("100%", ((TextView) first.findViewById(R.id.launch_percent)).getText().toString());
        // Chat's time is the moment of the tap, so only that it is not empty is checked.
        assertNotEquals("", ((TextView) first.findViewById(R.id.launch_time)).getText().toString());
        // Mail's stored time is shown formatted to the minute.
        assertEquals("2026-01-02 15:30", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.launch_time)).getText().toString());
    }

    @Test
    public void settingsPageShowsVersionSwitchesNotificationAndSendsIntents() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View settings = page(activity, 2);
        assertEquals("Version number : 1.0", ((TextView) settings.findViewById(R.id.tv_verson_number)).getText().toString());

        ImageView toggle = settings.findViewById(R.id.notification_switch);
        // The first tap turns the stored state off and cancels the notification.
        toggle.performClick();
        assertEquals(0, notifications().size());
        // The switch image follows the stored state.
        assertEquals(R.mipmap.swich_off, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        toggle.performClick();
        assertEquals(1, notifications().size());
        assertEquals(R.mipmap.swich_on, shadowOf(toggle.getDrawable()).getCreatedFromResId());

        // Feedback starts a chooser whose wrapped intent holds the address.
        settings.findViewById(R.id.rl_feedback).performClick();
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"feedback@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        settings.findViewById(R.id.rl_privacy).performClick();
        // Privacy opens a link with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void refreshNotificationFollowsTheStoredStateAndOpensMain() {
        // Nothing is stored yet, so the notification is posted.
        MainActivity.refreshNotification(app);
        Notification notification = notifications().get(0);
        // setOngoing(true) is what sets FLAG_ONGOING_EVENT.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The content intent opens MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // apply updates the preferences in memory at once, so the next read sees false.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_notification_state", false).apply();
        MainActivity.refreshNotification(app);
        assertEquals(0, notifications().size());
    }

    @Test
    public void unlockOpensTheResultScreenOnceWithChartAndRecordedApps() {
        // Installs chat and records one launch for it, so the result screen has one app row.
        ComponentName chat = installLauncherApp(app, "com.example.chat");
        UsageTracker.recordLaunch(app, "com.example.chat");
        // create alone registers the unlock receiver.
        Robolectric.buildService(SupportService.class).create();
        // The system sends USER_PRESENT when the user unlocks the device.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Broadcasts are delivered on the main looper, so the receiver runs only after idle.
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(StatisticResultActivity.class.getName(), started.getComponent().getClassName());

        StatisticResultActivity result = Robolectric.buildActivity(StatisticResultActivity.class, started).setup().get();
        idle();
        RecyclerView rows = result.findViewById(R.id.recyclerView);
        // Three rows: the ad container, the chart and the one recorded app.
        assertEquals(3, rows.getAdapter().getItemCount());
        // The first row's frame holds the banner ad.
        assertEquals(1, ((FrameLayout) rows.findViewHolderForAdapterPosition(0).itemView).getChildCount());
        assertTrue(((ViewGroup) rows.findViewHolderForAdapterPosition(1).itemView).getChildAt(0) instanceof Chart);
        // With no interstitial cached at position 8, tapping the row starts the app at once.
        AdCacheService.destroyAd(8);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(chat, shadowOf(app).getNextStartedActivity().getComponent());

        // Back opens the main screen and also shows a full-screen ad, which closeLatestAd then
        // closes.
        result.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        closeLatestAd();
        // Starting the result screen again with the same intent finishes it during create.
        assertTrue(Robolectric.buildActivity(StatisticResultActivity.class, started).create().get().isFinishing());
    }

    @Test
    public void bootStartsTheServiceFlaggedAndRefreshesTheNotification() {
        // The boot broadcast reaches the boot receiver that the manifest registers.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // A startFlag of 2 marks a start from boot.
        assertEquals(2, App.startFlag);
        Intent service = nextStartedServiceOfThisApp();
        assertEquals(SupportService.class.getName(), service.getComponent().getClassName());
        assertEquals(1, notifications().size());

        // Creating the service from that intent reports the boot start event; the flag is reset
        // afterwards so that later tests see an app start.
        Robolectric.buildService(SupportService.class, service).create();
        assertTrue(reported("support_service_boot_start"));
        App.startFlag = 0;
    }

    @Test
    public void bannerShowsThePlaceholderAndReportsShowAndClick() {
        FrameLayout container = new FrameLayout(app);
        AdCacheService.destroyAd(32);
        // Nothing is cached, so the banner call loads position 32 first and then shows it.
        AdCacheService.showBannerAd(32, container);
        // The ad's view is the container's only child.
        TextView ad = (TextView) container.getChildAt(0);
        assertEquals("Ad", ad.getText().toString());
        // The click runs the listener set at load time, which reports both click events.
        ad.performClick();

        assertTrue(reported("settings_bottom_fb_native_load_count"));
        assertTrue(reported("settings_bottom_fb_native_show_count"));
        assertTrue(reported("settings_bottom_fb_native_click_count"));
        assertTrue(reported("settings_bottom_total_click_count"));
    }

    @Test
    public void advertisingIdIsEmptyWithoutPlayServices() throws Exception {
        // execute runs the task; without Play services the id comes back empty.
        assertEquals("", new AdvertisingIdTask(app).execute().get());
    }
}
