// Stand-in for Facebook Audience Network's InterstitialAd: every load reports "no fill", so it is
// never loaded and never shows.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        adListener = listener;
    }

    public void loadAd() {
        AdError.postNoFill(adListener, this);
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Returns whether the ad was shown; never, as nothing is loaded.
     */
    public boolean show() {
        return false;
    }
}
