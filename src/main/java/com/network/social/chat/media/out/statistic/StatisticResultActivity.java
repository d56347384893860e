/*
 * Shows app launch statistics with ads in a list: a banner ad row, then the ring chart, then one
 * row per app from UsageStats with its icon, name and launch count. The position extra picks one
 * of two ad slot pairs, 48/49 or 50/51, each a banner plus the interstitial shown on leaving, and
 * it also labels the analytics event. onCreate may finish at once; otherwise onResume posts
 * setupAdapter, which rebuilds the list from fresh usage data on every resume. Tapping an app row
 * tries interstitial slot 8 first.
 */
package com.network.social.chat.media.out.statistic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.adlib.core.BaseActivity;
import com.adlib.core.NetworkUtils;
import com.ads.sdk.core.event.callback.listener.AdClosedListener;
import com.ads.sdk.core.service.AdCacheService;
import com.belvilio.ads.engine.bean.LocationInfoBean;
import com.belvilio.prefs.SettingsStore;
import com.network.social.chat.media.AppUsageInfo;
import com.network.social.chat.media.MainActivity;
import com.network.social.chat.media.R;
import com.network.social.chat.media.apps.StatisticFragment;
import com.network.social.chat.media.out.lock.LockScreenManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticResultActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private PackageManager packageManager;
    /**
     * Ad slot selector from the start extra; 48 picks slots 48 and 49, and any other value picks
     * 50 and 51.
     */
    private int position = 48;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, since Android requires a
     * new task to start an activity from such a context.
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, StatisticResultActivity.class);
        intent.putExtra("position", position);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getIntent().getIntExtra("position", 48);
        if (position == 48) {
            // Ads are preloaded before the checks below, so they are requested even when the
            // screen then finishes at once.
            AdCacheService.preloadAd(48);
            AdCacheService.preloadAd(49);
        } else {
            AdCacheService.preloadAd(50);
            AdCacheService.preloadAd(51);
        }
        long time = SettingsStore.getUnlockTime(getApplicationContext());
        // Finishes without showing anything if the stored unlock time is under 10 000 ms old, the
        // network check reports restricted, or the lock screen is showing; for example, a second
        // start 4 s after the first returns here.
        if (System.currentTimeMillis() - time < 10000L || NetworkUtils.isRestricted(getApplicationContext()) || LockScreenManager.isLockShowing) {
            finish();
            return;
        }
        // Storing now as the unlock time is what makes any start within the next 10 s finish at
        // the check above.
        SettingsStore.setUnlockTime(getApplicationContext(), System.currentTimeMillis());
        SettingsStore.setLastUnlockShowTime(getApplicationContext(), System.currentTimeMillis());
        setContentView(R.layout.activity_statistic_result);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.usage_statistics);
        packageManager = getPackageManager();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        DividerItemDecoration decoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        // A 1 px-high #dfdfdf drawable used as the line between rows.
        GradientDrawable divider = new GradientDrawable();
        divider.setSize(recyclerView.getMeasuredWidth(), 1);
        divider.setColor(Color.parseColor("#dfdfdf"));
        decoration.setDrawable(divider);
        recyclerView.addItemDecoration(decoration);

        Map<String, String> params = new HashMap<>();
        params.put("country", new LocationInfoBean(this).getCountry());
        // The analytics event carries the country, plus "unlock" for position 48 or "apkclean" for
        // any other value.
        params.put("position", position == 48 ? "unlock" : "apkclean");
        MobclickAgent.onEvent(this, "enter_" + this.getClass().getSimpleName() + "_activity_count", params);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button starts MainActivity, finishes this screen, then shows the exit
        // interstitial.
        switch (item.getItemId()) {
            case android.R.id.home:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                showExitAd();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // MainActivity is started before super.onBackPressed() finishes this screen, and the exit
        // ad is requested last.
        startActivity(new Intent(this, MainActivity.class));
        super.onBackPressed();
        showExitAd();
    }

    /**
     * Loads the usage list once and installs a new adapter over it. Row 0 is the banner ad (view
     * type 0), row 1 the chart (type 1), and any row n ≥ 2 shows usages[n - 2]; for example, 3
     * apps give 5 rows. The list is captured by the adapter, so it stays fixed until the next
     * call.
     */
    private void setupAdapter() {
        final List<AppUsageInfo> usages = UsageStats.getUsageList(getApplicationContext());
        if (recyclerView != null) {
            recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    if (viewType == 0) {
                        // Here position is the activity's ad slot field, not a row index, because
                        // onCreateViewHolder has no parameter of that name.
                        return new AdViewHolder(LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_app_result_ad, parent, false), position);
                    } else if (viewType == 1) {
                        return new ChartViewHolder(LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_app_result_chart, parent, false));
                    } else {
                        return new UsageViewHolder(LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_app_result_usage, parent, false),
                                packageManager);
                    }
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    int viewType = getItemViewType(position);
                    if (viewType == 0) {
                        ((AdViewHolder) holder).bindAd();
                    } else if (viewType != 1) {
                        // Row 2 maps to the first usage, which is why getItemCount adds 2.
                        final AppUsageInfo usage = usages.get(position - 2);
                        ((UsageViewHolder) holder).bindUsage(usage);
                        holder.itemView.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View v) {
                                        // When showInterstitialAd returns true, the launch waits
                                        // for onAdClosed, which also destroys and preloads slot 8
                                        // for the next tap; when it returns false, the app
                                        // launches at once.
                                        if (!AdCacheService.showInterstitialAd(8, v.getContext(), new AdClosedListener() {
                                            @Override
                                            public void onAdClosed() {
                                                StatisticFragment.launchApp(v.getContext(), usage.getPackageName());
                                                AdCacheService.destroyAd(8);
                                                AdCacheService.preloadAd(8);
                                            }
                                        })) {
                                            StatisticFragment.launchApp(v.getContext(), usage.getPackageName());
                                        }
                                    }
                                }
                        );
                    }
                }

                @Override
                public int getItemCount() {
                    return usages.size() + 2;
                }


                @Override
                public int getItemViewType(int position) {
                    if (position == 0) {
                        return 0;
                    } else if (position == 1) {
                        return 1;
                    } else {
                        return 2;
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Posting to the main thread's queue runs setupAdapter after onResume returns; since this
        // happens on every resume, the list shows the latest usage counts.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                setupAdapter();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Only the banner slot is destroyed here; the exit interstitial slot is destroyed in its
        // own close callback.
        AdCacheService.destroyAd(position == 48 ? 48 : 50);
        super.onDestroy();
    }

    /**
     * Shows the exit interstitial of the current slot pair with the application context, since
     * this activity is already finishing; when it closes, the slot is destroyed and preloaded
     * again.
     */
    private void showExitAd() {
        if (position == 48) {
            AdCacheService.showInterstitialAd(49, getApplicationContext(), new AdClosedListener() {
                @Override
                public void onAdClosed() {
                    AdCacheService.destroyAd(49);
                    AdCacheService.preloadAd(49);
                }
            });
        } else {
            AdCacheService.showInterstitialAd(51, getApplicationContext(), new AdClosedListener() {
                @Override
                public void onAdClosed() {
                    AdCacheService.destroyAd(51);
                    AdCacheService.preloadAd(51);
                }
            });
        }
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout adContainer;
        private final int position;

        /**
         * position is the activity's ad slot selector, not an adapter position.
         */
        public AdViewHolder(View itemView, int position) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.ad_container);
            this.position = position;
        }

        /**
         * Places banner slot 48 or 50 in the row's container, matching the slots preloaded in
         * onCreate.
         */
        public void bindAd() {
            if (position == 48) {
                AdCacheService.showBannerAd(48, adContainer);
            } else {
                AdCacheService.showBannerAd(50, adContainer);
            }
        }
    }

    public static class UsageViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        TextView nameView;
        TextView launchCountView;
        private final PackageManager packageManager;

        public UsageViewHolder(View itemView, PackageManager packageManager) {
            super(itemView);
            this.logoView = itemView.findViewById(R.id.logo);
            this.nameView = itemView.findViewById(R.id.app_name);
            this.launchCountView = itemView.findViewById(R.id.launch_count);
            this.packageManager = packageManager;
        }

        /**
         * If the package is not found, its package name and the default icon are shown.
         */
        void bindUsage(AppUsageInfo usage) {
            try {
                ApplicationInfo info = packageManager.getApplicationInfo(usage.getPackageName(), PackageManager.GET_META_DATA);
                this.nameView.setText(packageManager.getApplicationLabel(info));
                this.logoView.setImageDrawable(packageManager.getApplicationIcon(info));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                this.nameView.setText(usage.getPackageName());
                this.logoView.setImageDrawable(packageManager.getDefaultActivityIcon());
            }
            // Concatenating with "" turns the int count into text, so setText doesn't treat it as
            // a string resource id.
            this.launchCountView.setText(usage.getLaunchCount() + "");
        }

    }


    /**
     * Holds the chart row; it has nothing to bind, so onBindViewHolder skips view type 1.
     */
    public static class ChartViewHolder extends RecyclerView.ViewHolder {

        public ChartViewHolder(View itemView) {
            super(itemView);
        }
    }
}
