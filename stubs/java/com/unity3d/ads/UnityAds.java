// Stand-in for Unity Ads 3.x UnityAds: initialising does nothing and no placement is ever ready.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {

    /**
     * Has no constants here; Unity Ads 3.x defines ERROR, SKIPPED and COMPLETED.
     */
    public enum FinishState {
    }

    public enum UnityAdsError {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    /**
     * Shows nothing: no placement is ever ready.
     */
    public static void show(Activity activity, String placementId) {
    }
}
