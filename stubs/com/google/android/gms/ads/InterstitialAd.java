/*
 * Stand-in for Google Mobile Ads' InterstitialAd: loading just marks it loaded, and show() shows
 * nothing but a log line (after which, as with a real ad, it must be loaded again).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("InterstitialAd", "show: interstitial " + adUnitId + " (placeholder, nothing shown)");
        loaded = false;
    }
}
