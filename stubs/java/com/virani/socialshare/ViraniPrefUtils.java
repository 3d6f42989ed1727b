// Stand-in for com.virani.socialshare.ViraniPrefUtils from the social-share helper library:
// one SharedPreferences file shared by every Context.
package com.virani.socialshare;

import android.content.Context;
import android.content.SharedPreferences;

public class ViraniPrefUtils {

    private final SharedPreferences preferences;

    public ViraniPrefUtils(Context context) {
        preferences = context.getSharedPreferences("virani_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key is unset.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
