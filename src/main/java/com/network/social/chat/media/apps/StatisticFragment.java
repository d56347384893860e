/*
 * Lists stored per-app launch statistics and launches an app when its row is tapped. Each row
 * shows the app's name, icon, share of all launches, last launch time and launch count. onResume
 * reloads the data through AppUsageLoader into StatisticAdapter, which recomputes the launch total
 * that StatisticHolder turns into a percentage. A tap records the launch with UsageTracker, then
 * tries interstitial ad id 8 and starts the app when the ad closes, or at once if none was shown.
 * Banner id 29 shows in adContainer on resume and while the page is visible. Both ad ids are
 * preloaded in onCreate and destroyed in onDestroy.
 */
package com.network.social.chat.media.apps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.sdk.core.event.callback.listener.AdClosedListener;
import com.ads.sdk.core.service.AdCacheService;
import com.network.social.chat.media.AppUsageInfo;
import com.network.social.chat.media.AppUsageLoader;
import com.network.social.chat.media.R;
import com.network.social.chat.media.UsageTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatisticFragment extends Fragment {
    private RecyclerView recyclerView;

    /**
     * Null until onCreateView runs initViews; refreshStats skips its work while this is null.
     */
    private StatisticAdapter adapter;

    @Nullable
    private View rootView;

    private FrameLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdCacheService.preloadAd(29);
        AdCacheService.preloadAd(8);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_statistic, null);
        // initViews reads rootView, so rootView has to be assigned before the call.
        initViews();
        return rootView;
    }

    private void initViews() {
        adContainer = rootView.findViewById(R.id.ad_container);
        recyclerView = rootView.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        adapter = new StatisticAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * The clear has to come before setUsages, because setUsages appends. Without it, each resume
     * would add the same apps again and inflate the total.
     */
    private void refreshStats() {
        if (adapter != null) {
            adapter.clearUsages();
            adapter.setUsages(loadUsage());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser) {
            AdCacheService.showBannerAd(29, adContainer);
        }else {
            AdCacheService.destroyAd(29);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume picks up launches recorded by row taps once the user returns
        // from the launched app.
        refreshStats();

        AdCacheService.showBannerAd(29,adContainer);
    }

    @Override
    public void onDestroy() {
        AdCacheService.destroyAd(29);
        AdCacheService.destroyAd(8);
        super.onDestroy();
    }

    private List<AppUsageInfo> loadUsage() {
        // A new loader is built for each call, using the fragment's context.
        return new AppUsageLoader(getContext()).load();
    }

    public static Fragment newInstance() {
        return new StatisticFragment();
    }

    private static class StatisticAdapter extends RecyclerView.Adapter {

        /**
         * Row data in display order: adapter position i binds usages.get(i).
         */
        List<AppUsageInfo> usages = new ArrayList<>();

        /**
         * The sum of getLaunchCount over all usages, recomputed by setUsages. bind divides each
         * app's count by it.
         */
        int totalLaunches;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates StatisticHolder, through
            // createHolder.
            bindItem((StatisticHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public void setUsages(List<AppUsageInfo> usages) {
            this.usages.addAll(usages);

            // Calculate total launch counts
            totalLaunches = 0;
            // The total covers the whole list. For example, counts 5, 3 and 2 give 10, which bind
            // shows as 50%, 30% and 20%.
            for (AppUsageInfo usage : this.usages) {
                totalLaunches += usage.getLaunchCount();
            }
        }

        public void clearUsages() {
            this.usages.clear();
        }

        public StatisticHolder createHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statistic, parent, false);

            return new StatisticHolder(root);
        }

        public void bindItem(StatisticHolder holder, final int position) {
            holder.bind(usages.get(position), totalLaunches);

            holder.rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // The package is read at tap time from usages at the position captured when
                    // the row was bound.
                    final String packageName = usages.get(position).getPackageName();

                    // The launch is recorded before the ad, so the tap counts whether or not an ad
                    // is shown.
                    UsageTracker.recordLaunch(v.getContext(), packageName);

                    // Launch the app once the interstitial is closed, or right away if none was shown
                    boolean couldShowAd = AdCacheService.showInterstitialAd(8,
                            v.getContext(),new AdClosedListener() {
                                @Override
                                public void onAdClosed() {
                                    // Runs on the ad-shown path once the user closes the
                                    // interstitial.
                                    launchApp(v.getContext(), packageName);

                                    // Destroyed and preloaded again so the next row tap can try a
                                    // newly loaded interstitial.
                                    AdCacheService.destroyAd(8);
                                    AdCacheService.preloadAd(8);
                                }
                            });

                    // A false result means the app starts here; a true result leaves starting it
                    // to onAdClosed.
                    if(!couldShowAd){
                        launchApp(v.getContext(), packageName);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return usages.size();
        }
    }

    private static class StatisticHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView appName;
        TextView launchPercent;
        TextView launchTime;
        TextView launchCount;
        View rootView;

        /**
         * Each holder keeps its own formatter and package manager, both created once in the
         * constructor and reused on every bind.
         */
        private final SimpleDateFormat dateFormat;
        private final PackageManager packageManager;

        public StatisticHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            packageManager = itemView.getContext().getPackageManager();

            logo = itemView.findViewById(R.id.logo);
            appName = itemView.findViewById(R.id.app_name);
            launchPercent = itemView.findViewById(R.id.launch_percent);
            launchTime = itemView.findViewById(R.id.launch_time);
            launchCount = itemView.findViewById(R.id.launch_count);

            // Formats with the default locale and time zone, to the minute with no seconds.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }

        void bind(AppUsageInfo appUsageInfo, int totalLaunches) {
            ApplicationInfo info = null;
            try {
                // An uninstalled package shows its package name and the default icon.
                info = packageManager.getApplicationInfo(appUsageInfo.getPackageName(), PackageManager.GET_META_DATA);

                // The label and icon come from the installed app. If the lookup throws, the catch
                // shows the raw package name and the system default activity icon instead.
                this.appName.setText(packageManager.getApplicationLabel(info));

                this.logo.setImageDrawable(packageManager.getApplicationIcon(info));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                this.appName.setText(appUsageInfo.getPackageName());
                this.logo.setImageDrawable(packageManager.getDefaultActivityIcon());
            }

            // A stored time of zero means no recorded launch and shows as empty text. Any other
            // value is read by Date as milliseconds since the epoch.
            this.launchTime.setText(appUsageInfo.getLastLaunchTime() == 0 ? "" :
                    dateFormat.format(new Date(appUsageInfo.getLastLaunchTime())));

            // Multiplying before dividing keeps the integer result meaningful: 2 launches out of 3
            // give 200 / 3 = 66, shown as 66%. The zero check avoids dividing by zero when no app
            // has any launches.
            if (totalLaunches != 0) {
                this.launchPercent.setText(appUsageInfo.getLaunchCount() * 100 / totalLaunches + "%");
            } else {
                this.launchPercent.setText("0%");
            }

            // Appending an empty string turns the int into text. Passing the int alone would make
            // setText treat it as a string resource id.
            this.launchCount.setText(appUsageInfo.getLaunchCount() + "");
        }
    }

    /**
     * Starts the launcher activity of the given package. It does nothing if the package is not
     * installed or the launch attempt throws. It is static so the adapter's click callbacks can
     * call it without a fragment instance.
     */
    public static void launchApp(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // A NameNotFoundException leaves packageInfo null, which skips the launch below.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo != null) {
            Intent intentToResolve = new Intent(Intent.ACTION_MAIN, null);
            intentToResolve.addCategory(Intent.CATEGORY_LAUNCHER);
            intentToResolve.setPackage(packageInfo.packageName);
            // Lists only the launcher activities that belong to that one package.
            List<ResolveInfo> ris = context.getPackageManager().queryIntentActivities(intentToResolve, 0);

            try {
                // Takes the first match. An empty list makes next() throw NoSuchElementException,
                // which the catch below logs, so nothing starts.
                ResolveInfo ri = ris.iterator().next();
                if (ri != null) {
                    String packageToLaunch = ri.activityInfo.packageName;
                    String activityToLaunch = ri.activityInfo.name;
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    // An explicit component targets that exact activity, so no chooser is
                    // involved.
                    i.setComponent(new ComponentName(packageToLaunch, activityToLaunch));
                    // Lets the start work from a context that is not an Activity, and opens the
                    // app in its own task.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
