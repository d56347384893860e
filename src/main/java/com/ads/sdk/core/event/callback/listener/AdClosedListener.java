/*
 * A callback that a full-screen ad runs once the user closes it.
 */
package com.ads.sdk.core.event.callback.listener;

public interface AdClosedListener {
    void onAdClosed();
}
