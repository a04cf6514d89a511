/*
 * Counts named events in the private data_collect preferences, one int per event key.
 */
package com.lf.tools.datacollect;

import android.content.Context;
import android.content.SharedPreferences;

public class DataCollect {
    private static DataCollect sInstance;

    public static synchronized DataCollect getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DataCollect();
        }
        return sInstance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("data_collect", Context.MODE_PRIVATE);
    }

    public void addEvent(Context context, String event) {
        prefs(context).edit().putInt(event, getCount(context, event) + 1).apply();
    }

    /**
     * Bumps both the plain event and a combined key, e.g. event "open" with value "home"
     * increments open and open_home.
     */
    public void addEvent(Context context, String event, String value) {
        addEvent(context, event);
        addEvent(context, event + "_" + value);
    }

    /**
     * Counts the event only when its count is 0, so these calls alone leave it at 1.
     */
    public void onceEvent(Context context, String event) {
        if (getCount(context, event) == 0) {
            addEvent(context, event);
        }
    }

    public int getCount(Context context, String event) {
        return prefs(context).getInt(event, 0);
    }
}
