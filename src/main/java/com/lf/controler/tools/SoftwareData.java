/*
 * Counts app launches in the shared "app" preferences: each userOpen call stores the current count
 * plus one.
 */
package com.lf.controler.tools;

import android.content.Context;

import com.lf.app.App;

public class SoftwareData {
    private static final String KEY_OPEN_COUNT = "open_count";

    public static void userOpen(Context context) {
        App.getSharedPreferences().edit().putInt(KEY_OPEN_COUNT, getOpenCount(context) + 1).apply();
    }

    /**
     * Returns 0 before the first userOpen.
     */
    public static int getOpenCount(Context context) {
        return App.getSharedPreferences().getInt(KEY_OPEN_COUNT, 0);
    }
}
