package com.belrotor.gallery.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small string store, one file for every Context. The sorting dialogues keep their choice here.
 */
public class LoginPreferenceManager {
    private static final String PREFS_NAME = "login_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when the key was never saved.
     */
    public static String GetStringData(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void SaveStringData(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }
}
