// Stand-in for Facebook Audience Network's NativeAd: every load reports "no fill".
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {

    private NativeAdListener adListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        adListener = listener;
    }

    public void loadAd() {
        AdError.postNoFill(adListener, this);
    }
}
