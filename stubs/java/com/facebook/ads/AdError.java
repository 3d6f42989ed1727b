// Stand-in for Facebook Audience Network's AdError.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Keeps only the message, dropping the code the library returns from getErrorCode.
 */
public class AdError {

    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Reports "no fill" to the listener later on the main looper, as a real request would.
     */
    static void postNoFill(final AdListener listener, final Ad ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(ad, NO_FILL);
                }
            }
        });
    }
}
