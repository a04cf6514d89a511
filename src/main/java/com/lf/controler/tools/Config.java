/*
 * Lazily created singleton that reads and writes string values in private preferences, with an int
 * getter that parses the stored string.
 */
package com.lf.controler.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.lf.app.App;

/**
 * Settings store of the app, kept in the "config" preferences.
 */
public class Config {
    private static Config mConfig;

    public static Config getConfig() {
        if (mConfig == null) {
            mConfig = new Config();
        }
        return mConfig;
    }

    /**
     * Reads App.mContext on every call, so App.onCreate must have run first.
     */
    private SharedPreferences prefs() {
        return App.mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    /**
     * Ints are stored as strings: a missing key parses String.valueOf(def) back to def, and a
     * non-numeric value such as "abc" also yields def.
     */
    public int getInt(String key, int def) {
        try {
            return Integer.parseInt(prefs().getString(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
