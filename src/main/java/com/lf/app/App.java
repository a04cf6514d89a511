/*
 * Keeps the application context in a static field once the process starts, and hands out the
 * private "app" preferences from it.
 */
package com.lf.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class App extends Application {
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    /**
     * Usable only after onCreate has set mContext; earlier calls throw NullPointerException.
     */
    public static SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences("app", Context.MODE_PRIVATE);
    }
}
