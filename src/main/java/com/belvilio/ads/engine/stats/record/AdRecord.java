package com.belvilio.ads.engine.stats.record;

import com.adnetworks.PlaceholderAd;
import com.belvilio.ads.engine.model.AdPlacement;

/**
 * A loaded ad of one position, with the placement it came from; it counts as a first show until
 * it has been shown once.
 */
public class AdRecord {
    private final AdPlacement source;
    private final PlaceholderAd ad;
    private boolean firstShow = true;

    public AdRecord(AdPlacement source, PlaceholderAd ad) {
        this.source = source;
        this.ad = ad;
    }

    public int getPosition() {
        return source.position;
    }

    public AdPlacement getSource() {
        return source;
    }

    public PlaceholderAd getAd() {
        return ad;
    }

    public boolean isFirstShow() {
        return firstShow;
    }

    public void setShown() {
        firstShow = false;
    }
}
