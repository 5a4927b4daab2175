/*
 * Stand-in for the Google Mobile Ads SDK's full-screen interstitial: there is no ad server here,
 * so a requested ad is loaded at once, and show() closes it at once, telling the listener's
 * onAdClosed(). A shown ad is used up until the next loadAd.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * The unit id is dropped, whereas the SDK throws on loadAd when none was set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
