/*
 * Shared static state and helpers for the ad code: service URLs, preference key names, the last
 * parsed configuration and the ad rotation. AdsApiActivity writes the sequence, position and total
 * under AdsType, AdsPosition and AdsTotalPosition, and getNextAds reads and advances them.
 * appManageArrayList is replaced by the background fetch and read from click handlers on the main
 * thread.
 */
package com.belrotor.gallery.AdsModel;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.virani.socialshare.ViraniPrefUtils;

import java.util.ArrayList;

public class AppUtils {

    public static String adsManageUrl = "https://ads.example/Ads/Services/app_services.php?app_id=";
    /**
     * Prefix joined to the icon and image paths of popup ads.
     */
    public static String halfUrl = "https://ads.example/Ads/";
    private static final String TAG = AppUtils.class.getSimpleName();
    public static ArrayList<AppManage> appManageArrayList = new ArrayList<>();
    public static String extraparameter = "extraparameter";
    String CSV = "Google, Apple, Microsoft";
    public static String unity = "unity";
    public static final String isRated="isRated";
    public static String facebook = "facebook";

    public static String Priority = "Priority";

    public static String feedback_id = "feedback@mail.example";
    public static String type = "type";
    public static String IdentifyActivity = "";

    public static String adsphotofrag="adsphotofrag";
    public static String adsinnerimgact="adsinnerimgact";
    public static String adsinnervideoact="adsinnervideoact";
    public static String adsvideofrag="adsvideofrag";
    public static String adshidephotofrag="adshidephotofrag";
    public static String adshidevideofrag="adshidevideofrag";

    public static String strplay = "strplay";
    public static String strResult = "false";

    /**
     * Passed to UnityAds.initialize as its test-mode flag.
     */
    public static boolean Unity_TestMode=false;

    public static String rate_screen = "ratescreen";
    public static String show_user = "showuser";

    public static String var_rate = "";

    public static String privacy_policy = "extraparameter";

    public static final String AdsType = "AdsType";
    public static final String AdsPosition = "AdsPosition";
    public static final String AdsTotalPosition = "AdsTotalPosition";

    /**
     * Returns the next entry of the stored comma-separated sequence and advances the stored
     * position; once the position reaches the total, it wraps, returning the first entry and
     * storing position 1. With "f,u" and total 2, calls return f, u, f, u. With no sequence stored
     * it returns "f" and writes nothing.
     */
    public static String getNextAds(Activity activity){
        ViraniPrefUtils viraniPrefUtils = new ViraniPrefUtils(activity);
        String adsType = viraniPrefUtils.getString(AdsType);
        if (adsType!=null && !adsType.equals("")){
            String[] array = adsType.split(",");
            if (array!=null && array.length>0){
                int position = viraniPrefUtils.getInt(AdsPosition,0);
                int totalPosition = viraniPrefUtils.getInt(AdsTotalPosition,0);
                if(position<totalPosition){
                    String adtype = array[viraniPrefUtils.getInt(AdsPosition,0)];
                    viraniPrefUtils.putInt(AdsPosition,viraniPrefUtils.getInt(AdsPosition,0)+1);
                    Log.e(TAG, "getNextAds: "+adtype);
                    return adtype;
                }else {
                    String adtype = array[0];
                    viraniPrefUtils.putInt(AdsPosition,1);
                    Log.e(TAG, "getNextAds: "+adtype);
                    return adtype;
                }
            }
        }
        return "f";
    }
    /**
     * True only when there is an active network that reports itself connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }
}
