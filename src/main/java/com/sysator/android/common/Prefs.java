/*
 * Reads and writes boolean flags in the app's private SharedPreferences file "prefs", fetched
 * through Application.getInstance on every call, so it works only after Application.onCreate has
 * run.
 */
package com.sysator.android.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysator.android.Application;

public class Prefs {
    private static SharedPreferences preferences() {
        return Application.getInstance().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
