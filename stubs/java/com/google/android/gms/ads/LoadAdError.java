// Stand-in for Google Mobile Ads' LoadAdError, the failure every request of the stand-in reports.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
