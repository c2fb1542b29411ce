package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for an ad service's interstitial ad. The service is not here, so no ad ever loads, and
 * a show closes at once.
 */
public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads nothing. */
    public void loadAd(AdRequest request) {
    }

    /** Whether an ad is loaded: never. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows nothing, and tells the listener the ad closed. */
    public void show() {
        listener.onAdClosed();
    }
}
