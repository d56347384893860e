package com.ads.sdk.core.service;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.adnetworks.AdNetworks;
import com.ads.sdk.core.event.callback.listener.AdClosedListener;
import com.belvilio.ads.core.config.AdPlanBuilder;
import com.belvilio.ads.core.config.AdUnitResolver;
import com.belvilio.ads.engine.model.AdPlacement;
import com.belvilio.ads.engine.stats.record.AdRecord;
import com.belvilio.prefs.AnalyticsReporter;

/**
 * Holds at most one loaded ad per position, loads it through the position's ad plan and shows it
 * as a banner or full screen.
 */
public class AdCacheService {

    private static final SparseArray<AdRecord> cache = new SparseArray<>();

    /**
     * Does nothing while an ad is cached. Otherwise the plan's networks are asked in order, those
     * with a null unit skipped, until one loads.
     */
    public static void preloadAd(int position) {
        if (cache.get(position) != null) {
            return;
        }
        for (AdPlacement placement : AdPlanBuilder.buildAdPlan(position)) {
            String unit = AdUnitResolver.resolveAdUnit(placement);
            if (unit == null) {
                continue;
            }
            try {
                final AdRecord record = new AdRecord(placement, AdNetworks.load(placement.network, unit));
                record.getAd().setOnClickListener(new Runnable() {
                    @Override
                    public void run() {
                        AnalyticsReporter.reportClick(record.getPosition(), record.getSource().network, record.getSource().format);
                        AnalyticsReporter.reportTotalClick(record);
                    }
                });
                cache.put(position, record);
                AnalyticsReporter.reportLoad(position, placement.network, placement.format);
                AnalyticsReporter.reportTotalLoaded(record);
                return;
            } catch (IllegalStateException e) {
                AnalyticsReporter.reportError(position, placement.network, placement.format, e.getMessage());
                AnalyticsReporter.reportTotalError(new AdRecord(placement, null), e.getMessage());
            }
        }
    }

    /**
     * Puts the cached ad, loaded first when none is, into the container; a null container does
     * nothing.
     */
    public static void showBannerAd(int position, ViewGroup container) {
        if (container == null) {
            return;
        }
        preloadAd(position);
        AdRecord record = cache.get(position);
        if (record != null) {
            container.removeAllViews();
            container.addView(record.getAd().createView(container.getContext()));
            reportShown(record);
        }
    }

    /**
     * False when nothing is cached; else the ad is shown full screen and the listener runs once it
     * is closed.
     */
    public static boolean showInterstitialAd(int position, Context context, final AdClosedListener listener) {
        final AdRecord record = cache.get(position);
        if (record == null) {
            return false;
        }
        record.getAd().showFullScreen(context, new Runnable() {
            @Override
            public void run() {
                AnalyticsReporter.reportDismiss(record.getPosition(), record.getSource().network, record.getSource().format);
                listener.onAdClosed();
            }
        });
        reportShown(record);
        return true;
    }

    public static void destroyAd(int position) {
        cache.remove(position);
    }

    private static void reportShown(AdRecord record) {
        AnalyticsReporter.reportShow(record.getPosition(), record.getSource().network, record.getSource().format,
                record.isFirstShow() ? 0 : 1);
        AnalyticsReporter.reportTotalDisplay(record);
        record.setShown();
    }
}
