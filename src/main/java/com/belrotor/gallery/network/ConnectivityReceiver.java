package com.belrotor.gallery.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belrotor.gallery.AdsModel.AppUtils;
import com.belrotor.gallery.MyApplication;

/**
 * Network state check that needs no Context: it goes through the application instance.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Nothing registers this receiver; only the static check is used.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /**
     * False before MyApplication.onCreate has run.
     */
    public static boolean isConnected() {
        MyApplication application = MyApplication.getInstance();
        return application != null && AppUtils.isNetworkAvailable(application);
    }
}
