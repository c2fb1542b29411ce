package com.google.android.gms.ads;

/**
 * Stand-in for an ad service's ad listener.
 */
public abstract class AdListener {
    /** The ad closed. */
    public void onAdClosed() {
    }
}
