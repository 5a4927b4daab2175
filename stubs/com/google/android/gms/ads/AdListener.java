/*
 * Stand-in for the Google Mobile Ads SDK's AdListener: the callbacks of an interstitial.
 */
package com.google.android.gms.ads;

/**
 * Only onAdClosed exists here; the SDK class has more callbacks.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
