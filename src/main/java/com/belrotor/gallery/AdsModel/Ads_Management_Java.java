/*
 * Loads and displays interstitial, banner and native ads from three networks. It keeps one loaded
 * Google interstitial and one Facebook interstitial in static fields, so any screen can show them.
 * A screen calls showFullscreen, which records its activity and the AppUtils.IdentifyActivity tag,
 * picks a network with AppUtils.getNextAds, and then either shows that network's ad or calls
 * sendEvent at once. Dismissal, a show failure and a Unity finish all lead to sendEvent, so the
 * waiting screen's action runs after the ad. A dismissed interstitial also starts a new load for
 * the same network, using the recorded activity.
 */
package com.belrotor.gallery.AdsModel;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Loads and shows the Google, Facebook and Unity ads. Interstitials are kept in static fields
 * between screens; showFullscreen sends the caller's event once the ad is gone, or at once when
 * none is loaded.
 */
public class Ads_Management_Java {

    private static final String TAG = Ads_Management_Java.class.getSimpleName();

    public static final String GOOGLE_FULLSCREEN_ID = "ca-app-pub-3940256099942544/1033173712";
    public static final String GOOGLE_BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    public static final String FACEBOOK_FULLSCREEN_ID = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    public static final String FACEBOOK_NATIVE_ID = "IMG_16_9_LINK#YOUR_PLACEMENT_ID";
    public static final String UNITY_PLACEMENT_ID = "video";

    /**
     * Null until a load succeeds, again after a failed load, and again right after showFullscreen
     * shows it. While it is null, a Google turn in showFullscreen sends the event directly.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd googleFullscreen;
    /**
     * Replaced by a new, not yet loaded object on every loadFacebookFullScreenAds call, which is
     * why showFullscreen also checks isAdLoaded.
     */
    public static InterstitialAd facebookFullscreen;

    /**
     * The activity and IdentifyActivity tag of the last showFullscreen call, whose event is sent
     * when the ad shown for it goes away.
     */
    private static Activity eventActivity;
    private static String eventTag;

    public static void loadGoogleFullScreenAds(Activity activity) {
        // The load is asynchronous. googleFullscreen keeps its old value until one of these
        // callbacks runs, so a show right after this call still sees the previous ad or null.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, GOOGLE_FULLSCREEN_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                googleFullscreen = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Clearing the field means showFullscreen sends the event directly on Google turns
                // until another load succeeds.
                googleFullscreen = null;
                Log.e(TAG, "Google fullscreen: " + loadAdError.getMessage());
            }
        });
    }

    /**
     * Replaces the stored Facebook interstitial with a new one and loads it. Dismissing it sends
     * the pending event and loads the next one.
     */
    public static void loadFacebookFullScreenAds(Activity activity) {
        facebookFullscreen = new InterstitialAd(activity, FACEBOOK_FULLSCREEN_ID);
        facebookFullscreen.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The event goes out before the next request starts. The reload uses the activity
                // of the last showFullscreen call, not the one passed when this ad was loaded.
                sendEvent();
                loadFacebookFullScreenAds(eventActivity);
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                // Only logs the error. isAdLoaded stays false afterwards, so Facebook turns in
                // showFullscreen fall through to sending the event directly.
                Log.e(TAG, "Facebook fullscreen: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        facebookFullscreen.loadAd();
    }

    /**
     * Shows the interstitial of the next network in the rotation ("g" Google, "f" Facebook,
     * "u" Unity) when it is loaded; otherwise the event is sent at once.
     */
    public static void showFullscreen(Activity activity) {
        // These are recorded before any branch because every path, including callbacks that fire
        // later, ends in sendEvent reading these two fields.
        eventActivity = activity;
        eventTag = AppUtils.IdentifyActivity;
        // A network whose ad is not ready falls through to the final else, and no other network is
        // tried. For example, type "g" with googleFullscreen null sends the event immediately.
        String type = AppUtils.getNextAds(activity);
        if (type.equals("g") && googleFullscreen != null) {
            // The callback is attached just before show. A failure to show sends the event but
            // does not request a new ad; only a dismissal reloads.
            googleFullscreen.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    sendEvent();
                    loadGoogleFullScreenAds(eventActivity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                    sendEvent();
                }
            });
            googleFullscreen.show(activity);
            // A Google interstitial shows only once.
            googleFullscreen = null;
        } else if (type.equals("f") && facebookFullscreen != null && facebookFullscreen.isAdLoaded()) {
            // A false result means no dismissal callback will come, so the event is sent here
            // instead.
            if (!facebookFullscreen.show()) {
                sendEvent();
            }
        } else if (type.equals("u") && UnityAds.isReady(UNITY_PLACEMENT_ID)) {
            // No callback is attached here. The event comes from UnityAdsListener.onUnityAdsFinish
            // once that listener is registered with UnityAds.
            UnityAds.show(activity, UNITY_PLACEMENT_ID);
        } else {
            sendEvent();
        }
    }

    /**
     * Sends the broadcast the recorded tag asks for; the four click tags open a viewer, every
     * other tag sends nothing.
     */
    private static void sendEvent() {
        String action;
        String key;
        // Example: tag "HidePhotoFragmentclick" broadcasts the package name plus
        // ".fraghidephoto_event", with the extra named by AppUtils.adshidephotofrag set to true.
        switch (eventTag) {
            case "InnerImageSelectActivity":
                action = ".innerimgsimple_event";
                key = AppUtils.adsinnerimgact;
                break;
            case "InnerVideoSelectActivity":
                action = ".innervideosimple_event";
                key = AppUtils.adsinnervideoact;
                break;
            case "HidePhotoFragmentclick":
                action = ".fraghidephoto_event";
                key = AppUtils.adshidephotofrag;
                break;
            case "HideVideoFragmentclick":
                action = ".fraghidevideo_event";
                key = AppUtils.adshidevideofrag;
                break;
            default:
                return;
        }
        // The action is prefixed with the package name, so a receiver must register for that same
        // full string.
        eventActivity.sendBroadcast(new Intent(eventActivity.getPackageName() + action).putExtra(key, true));
    }

    /**
     * The int is the ad's height in dp; the ad spans the container's width.
     */
    public static void loadGoogleNativeAds(Activity activity, FrameLayout container, int height) {
        // AdSize.FULL_WIDTH makes the width follow the container. A height of 250 requests a
        // full-width ad 250 dp tall.
        loadGoogleAdView(activity, container, new AdSize(AdSize.FULL_WIDTH, height));
    }

    public static void showGoogleBannerAds(Activity activity, LinearLayout container) {
        // The fixed BANNER size is used, so the ad's size does not depend on the container's
        // dimensions.
        loadGoogleAdView(activity, container, AdSize.BANNER);
    }

    /**
     * The ad view goes into the container only once it has loaded, so a failed request leaves the
     * container as it is.
     */
    private static void loadGoogleAdView(Activity activity, final ViewGroup container, AdSize adSize) {
        // Each call creates a new AdView. If several calls target one container, the last ad to
        // finish loading stays, because onAdLoaded clears the container first.
        final AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(GOOGLE_BANNER_ID);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Clearing first means an earlier ad or placeholder in the container is replaced
                // rather than stacked.
                container.removeAllViews();
                container.addView(adView);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e(TAG, "Google banner: " + loadAdError.getMessage());
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The int is the ad's height in dp. A loaded ad is rendered into the container and the card
     * shown; a failed one hides the card.
     */
    public static void loadFacebookNativeAdWithMedia(final Activity activity, final LinearLayout container, final int height, final CardView card) {
        // Each call creates a new NativeAd. The listener captures it, so render uses the same ad
        // that finished loading.
        final NativeAd nativeAd = new NativeAd(activity, FACEBOOK_NATIVE_ID);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                Log.e(TAG, "Facebook native: " + adError.getErrorMessage());
                // Hiding the card leaves any earlier content of the container in place but out of
                // view.
                card.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Converts dp to pixels for this screen. For example, 120 dp at density 2.0
                // becomes 240 px, and the int cast drops any fraction.
                int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, activity.getResources().getDisplayMetrics());
                container.removeAllViews();
                // The rendered view gets MATCH_PARENT width and the computed pixel height; the
                // removeAllViews just above keeps a single ad in the container.
                container.addView(NativeAdView.render(activity, nativeAd), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px));
                card.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    /**
     * Unity's finish callback ends a Unity interstitial shown by showFullscreen.
     */
    public static class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {
        }

        @Override
        public void onUnityAdsStart(String placementId) {
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            // The placement and result are ignored, so any finished Unity ad sends the event
            // recorded by the last showFullscreen call.
            sendEvent();
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            // Logs the error type and message; no event is sent from this callback.
            Log.e(TAG, "Unity: " + error + " " + message);
        }
    }
}
