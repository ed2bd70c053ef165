package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Facebook Audience Network interstitial: never fills, every load reports no fill. */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            // Reported synchronously inside loadAd; the real SDK reports load results later, after
            // a network request.
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
