/*
 * Shows the splash layout full screen, then opens MainActivity and finishes. With a network
 * connection it runs StartOperation, whose pre-execute step calls getAppManageData, initializes
 * the Google and Facebook ad SDKs and preloads both interstitials, followed by a 1000 ms wait.
 * Without a connection it waits SPLASH_TIME_OUT instead.
 */
package com.belrotor.gallery.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.belrotor.gallery.AdsModel.Ads_Management_Java;
import com.belrotor.gallery.R;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.virani.socialshare.ViraniConstant;

public class Splsahactivity extends BaseActivity {

    private static final String TAG = "Splsahactivity";
    /**
     * Delay in milliseconds before leaving the splash when offline.
     */
    private static int SPLASH_TIME_OUT = 1500;
    public static Splsahactivity splashActivity;
    public InterstitialAd fbFullscreen;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        splashActivity = this;
        if (ViraniConstant.isConnected(this)) {
            new StartOperation().execute();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(Splsahactivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }
            }, SPLASH_TIME_OUT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * All of the task's real work happens in onPreExecute on the main thread. doInBackground only
     * returns a fixed string so that onPostExecute runs afterwards.
     */
    private final class StartOperation extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPostExecute(String result) {
            // Waits 1000 ms after the task completes, then opens MainActivity and finishes the
            // splash so the back button does not return to it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(Splsahactivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }
            }, 1000);
        }

        @Override
        protected void onPreExecute() {

            // The connection is checked again here before the ad SDKs are initialized and the
            // fullscreen ads loaded.
            if (ViraniConstant.isConnected(Splsahactivity.this)) {
                getAppManageData();
                MobileAds.initialize(Splsahactivity.this);
                AudienceNetworkAds.initialize(Splsahactivity.this);
                Ads_Management_Java.loadGoogleFullScreenAds(Splsahactivity.this);
                Ads_Management_Java.loadFacebookFullScreenAds(Splsahactivity.this);
            }

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(final Void... arg0) {
            return "Executed";
        }
    }
}
