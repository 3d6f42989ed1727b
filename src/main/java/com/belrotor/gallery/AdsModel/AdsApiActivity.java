/*
 * Activity that fetches this app's ad configuration from a remote service and offers shared
 * dialogs for promo ads, rating and exit. getAppManageData starts Unity Ads, writes a default ad
 * sequence to preferences, then runs getPrivateAdsDialog off the main thread. That task downloads
 * JSON for this package, parses it into an AppManage, writes flag values to preferences, stores
 * the model in AppUtils.appManageArrayList and then sends the "<package>.response" broadcast.
 * AppUtils.getNextAds later reads and advances the sequence these writes set up. onCreate must run
 * before any other method here, because every preference write goes through viraniPrefUtils.
 */
package com.belrotor.gallery.AdsModel;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.belrotor.gallery.R;
import com.belrotor.gallery.custom.VButton;
import com.belrotor.gallery.custom.VTextView;
import com.belrotor.gallery.network.ConnectivityReceiver;
import com.bumptech.glide.Glide;
import com.loopj.android.http.HttpGet;
import com.unity3d.ads.UnityAds;
import com.virani.socialshare.ViraniConstant;
import com.virani.socialshare.ViraniPrefUtils;

import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsApiActivity extends AppCompatActivity {

    private final static String TAG = AdsApiActivity.class.getSimpleName();
    /**
     * Preference store shared by the fetch and the dialogs; it stays null until onCreate runs, so
     * setDefaultAds, the fetch and rateDialog all need onCreate to have run first.
     */
    public ViraniPrefUtils viraniPrefUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viraniPrefUtils= new ViraniPrefUtils(AdsApiActivity.this);
    }

    /**
     * Starts Unity Ads with the game id from resources and the AppUtils test-mode flag, then
     * resets the ad sequence and launches the fetch. setDefaultAds runs synchronously before
     * execute, so values the background fetch writes later replace the defaults instead of being
     * overwritten by them. Call it from the main thread, as AsyncTask.execute requires.
     */
    public void getAppManageData() {
        Ads_Management_Java.UnityAdsListener unityAdsListener = new Ads_Management_Java.UnityAdsListener();
        UnityAds.initialize(this, this.getResources().getString(R.string.unityGameID), unityAdsListener, AppUtils.Unity_TestMode);
        setDefaultAds();
        new getPrivateAdsDialog().execute();
    }

    /**
     * Stores a one-entry sequence "f" with position 0 and total 1; with these values
     * AppUtils.getNextAds returns "f" on every call. The fetch also falls back here when
     * ads_sequence is absent or empty.
     */
    public void setDefaultAds(){
        viraniPrefUtils.putString(AppUtils.AdsType, "f");
        viraniPrefUtils.putInt(AppUtils.AdsPosition,0);
        viraniPrefUtils.putInt(AppUtils.AdsTotalPosition,1);
    }

    /**
     * Background fetch and parse of the ad configuration. Nothing is returned to the caller;
     * results go to preferences, to AppUtils.appManageArrayList and to a broadcast, so listeners
     * react to the broadcast rather than to task completion.
     */
    public class getPrivateAdsDialog extends AsyncTask<String, Void, Void> {
        /**
         * Each task instance builds its own client; Content keeps the raw response body.
         */
        HttpClient Client = new DefaultHttpClient();
        String Content;

        public getPrivateAdsDialog() {
        }

        /**
         * Runs off the main thread. BasicResponseHandler returns the body as a string and throws
         * for a status of 300 or more, which lands in the ClientProtocolException branch. Every
         * failure is only printed and the method always returns null, so a failure shows up only
         * as a missing broadcast.
         */
        @Override
        public Void doInBackground(String... urls) {
            try {
                // The package name is appended as the app_id query value.
                HttpGet httpget = new HttpGet(AppUtils.adsManageUrl + getPackageName());
                BasicResponseHandler responseHandler = new BasicResponseHandler();
                Content = Client.execute(httpget, responseHandler);
                JSONObject obj = null;
                try {
                    // Parsing writes preferences as it goes, so if a later step throws
                    // JSONException, flags already saved stay changed even though the shared list
                    // keeps its old contents.
                    obj = new JSONObject(Content);
                    AppManage appManage = new AppManage();
                    // App_Details is optional, but once present both app_id and app_name are
                    // required, since getString throws on a missing key.
                    JSONObject appDetailsObj = obj.optJSONObject("App_Details");

                    if (appDetailsObj != null) {
                        App_Details appdetails = new App_Details();
                        appdetails.setApp_id(appDetailsObj.getString("app_id"));
                        appdetails.setApp_name(appDetailsObj.getString("app_name"));
                        appManage.setApp_Details(appdetails);
                    }

                    // Each flag below is optional and skipped when absent, yet a present flag
                    // object must carry Summary and value or getString/getInt throws and aborts
                    // the parse.
                    JSONObject flagsObj = obj.optJSONObject("Flags");
                    Flags flags = new Flags();
                    // When Flags is absent this whole block is skipped, so the model's flags stay
                    // null and this task writes no flag or ad-sequence preference.
                    if (flagsObj != null) {
                        JSONObject ads_priorityObj = flagsObj.optJSONObject("ads_priority");
                        if (ads_priorityObj != null) {
                            Ads_priority ads_priority = new Ads_priority();
                            ads_priority.setSummary(ads_priorityObj.getString("Summary"));
                            ads_priority.setValue(ads_priorityObj.getInt("value"));
                            flags.setAds_priority(ads_priority);
                            viraniPrefUtils.putInt(AppUtils.Priority, ads_priority.getValue());
                        }

                        JSONObject ads_typeObj = flagsObj.optJSONObject("ads_type");
                        if (ads_typeObj != null) {
                            Ads_type ads_type = new Ads_type();
                            ads_type.setSummary(ads_typeObj.getString("Summary"));
                            ads_type.setValue(ads_typeObj.getInt("value"));
                            flags.setAds_type(ads_type);

                            // The ads_type value is stored under the key named extraparameter.
                            viraniPrefUtils.putInt(AppUtils.extraparameter, ads_type.getValue());
                        }

                        // Unlike the other flags, show_rate is kept only in the model and written
                        // to no preference.
                        JSONObject show_rateObj = flagsObj.optJSONObject("show_rate");
                        if (show_rateObj != null) {
                            Show_rate show_rate = new Show_rate();
                            show_rate.setSummary(show_rateObj.getString("Summary"));
                            show_rate.setValue(show_rateObj.getInt("value"));
                            flags.setShow_rate(show_rate);

                        }
                        JSONObject rateObj = flagsObj.optJSONObject("rate_flag");
                        if (rateObj != null) {
                            rate_flag rate_flag = new rate_flag();
                            rate_flag.setSummary(rateObj.getString("Summary"));
                            rate_flag.setValue(rateObj.getString("value"));
                            flags.setRate_flag(rate_flag);
                            // rate_flag is saved as a string, and the stored value is then
                            // mirrored into the static AppUtils.var_rate.
                            viraniPrefUtils.putString(AppUtils.rate_screen, rate_flag.getValue());
                            AppUtils.var_rate = viraniPrefUtils.getString(AppUtils.rate_screen);
                            Log.e("rrrrrr1", "rrrr1" + rate_flag.getValue());
                        }

                        JSONObject liveUserRangeObj = flagsObj.optJSONObject("live_user_range");
                        if (liveUserRangeObj != null) {
                            live_user_rang live_user_rang1 = new live_user_rang();
                            live_user_rang1.setSummary(liveUserRangeObj.getString("Summary"));
                            live_user_rang1.setValue(liveUserRangeObj.getString("value"));

                            flags.setLive_user_rang(live_user_rang1);
                            // live_user_range is saved as a string under the show_user key.
                            viraniPrefUtils.putString(AppUtils.show_user, live_user_rang1.getValue());
                            Log.e("rrrrrr", "rrrr" + live_user_rang1.getValue());
                        }

                        // ads_sequence is a comma-separated list that becomes the rotation read by
                        // AppUtils.getNextAds. For "f,u,f" this stores AdsType "f,u,f", position 0
                        // and total 3; a missing or empty value restores the defaults.
                        JSONObject ads_sequenceObj = flagsObj.optJSONObject("ads_sequence");
                        if (ads_sequenceObj != null) {
                            Ads_sequence ads_seq = new Ads_sequence();
                            ads_seq.setSummary(ads_sequenceObj.getString("Summary"));
                            ads_seq.setValue(ads_sequenceObj.getString("value"));
                            flags.setAds_sequence(ads_seq);
                            if (ads_seq.getValue() != null && !ads_seq.getValue().equals("")) {
                                String[] array = ads_seq.getValue().split(",");
                                if (array != null && array.length > 0) {
                                    viraniPrefUtils.putString(AppUtils.AdsType, ads_seq.getValue());
                                    viraniPrefUtils.putInt(AppUtils.AdsPosition, 0);
                                    viraniPrefUtils.putInt(AppUtils.AdsTotalPosition, array.length);
                                }
                                else setDefaultAds();
                            }
                            else setDefaultAds();
                        }
                        else setDefaultAds();
                        appManage.setFlags(flags);
                    }

                    // getJSONArray throws JSONException when Popup_Ads is missing, so this array
                    // is required; each entry must have all six fields, and an empty array yields
                    // an empty list.
                    JSONArray jPop_Ads = obj.getJSONArray("Popup_Ads");
                    if (jPop_Ads != null) {
                        ArrayList<Popup_Ads> popup_adsArrayList = new ArrayList<>();
                        for (int i = 0; i < jPop_Ads.length(); i++) {
                            JSONObject popup_adsObj = jPop_Ads.getJSONObject(i);
                            Popup_Ads popup_ads = new Popup_Ads();
                            popup_ads.setApp_id(popup_adsObj.getString("app_id"));
                            popup_ads.setApp_name(popup_adsObj.getString("app_name"));
                            popup_ads.setApp_description(popup_adsObj.getString("app_description"));
                            popup_ads.setApp_icon(popup_adsObj.getString("app_icon"));
                            popup_ads.setAds_image(popup_adsObj.getString("ads_image"));
                            popup_ads.setIs_redirect(popup_adsObj.getInt("is_redirect"));

                            popup_adsArrayList.add(popup_ads);
                        }
                        appManage.setPopup_Ads(popup_adsArrayList);
                    }

                    // Trending_Apps is required in the same way, with four fields per entry;
                    // exitApp checks this list before finishing TradingAppActivity.
                    JSONArray jTrending_Apps = obj.getJSONArray("Trending_Apps");
                    if (jTrending_Apps != null) {
                        ArrayList<Trending_Apps> trending_appsArrayList = new ArrayList<>();
                        for (int i = 0; i < jTrending_Apps.length(); i++) {
                            JSONObject trending_appsObj = jTrending_Apps.getJSONObject(i);
                            Trending_Apps trending_app = new Trending_Apps();
                            trending_app.setApp_id(trending_appsObj.getString("app_id"));
                            trending_app.setApp_name(trending_appsObj.getString("app_name"));
                            trending_app.setApp_description(trending_appsObj.getString("app_description"));
                            trending_app.setApp_icon(trending_appsObj.getString("app_icon"));
                            trending_appsArrayList.add(trending_app);
                        }
                        appManage.setTrending_Apps(trending_appsArrayList);
                    }
                    // The shared list is replaced only after a successful parse, with exactly one
                    // AppManage. A failed parse keeps the configuration loaded before.
                    AppUtils.appManageArrayList = new ArrayList<AppManage>();
                    AppUtils.appManageArrayList.add(appManage);
                    Log.e(TAG, "doInBackground:Complate Ads Responce ");
                    // The broadcast action is the package name plus ".response", sent only after
                    // the shared list holds the new configuration.
                    Intent in = new Intent(getPackageName()+".response");
                    sendBroadcast(in);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Adds nothing to the superclass; completion is signalled by the broadcast in
         * doInBackground instead.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Promo dialog for one popup ad; a null ad shows none. It cannot be dismissed by back or
     * outside touch, only by its buttons.
     */
    public void adsDialog(Popup_Ads adData) {
        Log.e(TAG, "adsDialog: ");
        if (adData == null) {
            return;
        }
        final Dialog dialog = new Dialog(AdsApiActivity.this, R.style.ThemeWithCorners);
        dialog.setCancelable(false);
        // The feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.new_ads_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button btnFree = dialog.findViewById(R.id.btnFree);
        ImageView imgLogo = dialog.findViewById(R.id.imgLogo);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtDescription = dialog.findViewById(R.id.txtDescription);
        VButton btnOpen = dialog.findViewById(R.id.btnInstall);
        ImageView img_close = dialog.findViewById(R.id.img_close);
        LinearLayout mainView = dialog.findViewById(R.id.mainView);
        String url = "";
        // The icon path is preferred over ads_image, and either is appended to halfUrl; if both
        // are null or empty, no URL is built.
        if (adData != null) {
            if (adData.getApp_icon() != null && !adData.getApp_icon().equalsIgnoreCase("")) {
                url = AppUtils.halfUrl + adData.getApp_icon();
            } else if (adData.getAds_image() != null && !adData.getAds_image().equalsIgnoreCase("")) {
                url = AppUtils.halfUrl + adData.getAds_image();
            }
        }
        Glide.with(AdsApiActivity.this).load(url).into(imgLogo);
        txtTitle.setText(adData.getApp_name());
        txtDescription.setText(adData.getApp_description());
        // When is_redirect is 1 the close icon is hidden, so the dialog can be left only through
        // btnFree or a tap on mainView, both of which call rateApp with the ad's app_id before
        // dismissing.
        if (adData.getIs_redirect() == 1) {
            img_close.setVisibility(View.GONE);
        } else {
            img_close.setVisibility(View.VISIBLE);
        }
        btnFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViraniConstant.rateApp(AdsApiActivity.this, adData.getApp_id());
                dialog.dismiss();
            }
        });
        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViraniConstant.rateApp(AdsApiActivity.this, adData.getApp_id());
                dialog.dismiss();
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks the user to rate this app. Only the rate-it choice calls rateApp with this package name
     * and stores isRated as 1; not now just closes the dialog and leaves isRated unchanged. Back
     * press cannot close it because it is not cancelable.
     */
    public void rateDialog() {
        final Dialog dialog = new Dialog(this, R.style.ThemeWithCorners);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.rateapp_dialog);

        RelativeLayout rlrateit = dialog.findViewById(R.id.rel_rateit);
        RelativeLayout rlnotnow = dialog.findViewById(R.id.rel_notnow);

        rlrateit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViraniConstant.rateApp(AdsApiActivity.this, AdsApiActivity.this.getPackageName());
                viraniPrefUtils.putInt(AppUtils.isRated, 1);
                dialog.dismiss();
            }
        });

        rlnotnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Exit prompt; a native ad is requested into adsContainer only when ConnectivityReceiver
     * reports a connection. No setCancelable call is made, so unlike the other dialogs it keeps
     * the Dialog default and back press can close it.
     */
    public void exitApp(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.exit_app);
        VTextView btnRate = dialog.findViewById(R.id.btnRate);
        VTextView closeApp = dialog.findViewById(R.id.closeApp);
        ImageView btnContinue = dialog.findViewById(R.id.btnContinue);
        CardView adsCard= dialog.findViewById(R.id.ads_cardview);
        LinearLayout adsContainer = dialog.findViewById(R.id.adslayout);
        if (ConnectivityReceiver.isConnected()) {
            Ads_Management_Java.loadFacebookNativeAdWithMedia(AdsApiActivity.this, adsContainer, 250, adsCard);
        }

        closeApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Closing kills this app's own process outright rather than finishing activities.
                int pid = android.os.Process.myPid();
                android.os.Process.killProcess(pid);
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Continue always dismisses, and finishes TradingAppActivity.activity only when
                // the device is online and the loaded configuration has at least one trending app.
                if (ViraniConstant.isConnected(AdsApiActivity.this) && AppUtils.appManageArrayList != null &&
                        !AppUtils.appManageArrayList.isEmpty() &&
                        AppUtils.appManageArrayList.get(0).getTrending_Apps() != null &&
                        AppUtils.appManageArrayList.get(0).getTrending_Apps().size() > 0) {
                    if (TradingAppActivity.activity != null) {
                        TradingAppActivity.activity.finish();
                    }
                }
            }
        });

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rate leaves the dialog open and, unlike rateDialog, does not record isRated.
                ViraniConstant.rateApp(AdsApiActivity.this, AdsApiActivity.this.getPackageName());
            }
        });
        dialog.show();
    }
}
