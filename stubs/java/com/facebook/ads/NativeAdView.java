// Stand-in for Facebook Audience Network's NativeAdView template renderer. No native ad ever
// loads here, so the rendered view is empty.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {

    public static View render(Context context, NativeAd nativeAd) {
        return new View(context);
    }
}
