/*
 * Reads and writes typed values in the private preferences file tp_pref, looked up through
 * BaseUtil's app context on every call, so BaseUtil.init must have run first. Getters return
 * defValue for a missing key; setters use apply, which updates memory at once and writes to disk
 * in the background.
 */
package com.daltedex.dialer.base.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * Key-value settings in the app context's SharedPreferences.
 */
public class PrefUtil {
    private static final String PREF_NAME = "tp_pref";

    private static SharedPreferences prefs() {
        return BaseUtil.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getKeyBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static int getKeyInt(String key, int defValue) {
        // A key stored with another type, e.g. a long read here, makes getInt throw
        // ClassCastException.
        return prefs().getInt(key, defValue);
    }

    public static long getKeyLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static String getKeyString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void setKey(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void setKey(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void setKey(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void setKey(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
