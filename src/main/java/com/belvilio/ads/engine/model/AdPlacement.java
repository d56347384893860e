package com.belvilio.ads.engine.model;

/**
 * One step of a position's ad plan: which network to ask, and for which format.
 */
public class AdPlacement {
    public int position;
    public int network;
    public int format;

    public AdPlacement(int position, int network, int format) {
        this.position = position;
        this.network = network;
        this.format = format;
    }

    public int getNetwork() {
        return network;
    }
}
