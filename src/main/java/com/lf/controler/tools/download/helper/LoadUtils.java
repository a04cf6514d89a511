/*
 * Adds the params each request carries: version code and build flavor, plus the stored user_id
 * unless withUser is false.
 */
package com.lf.controler.tools.download.helper;

import android.content.Context;

import com.lf.app.App;
import com.lf.controler.tools.download.DownloadCheckTask;
import com.my.app.BuildConfig;

public class LoadUtils {
    public static void addUniversalParam(Context context, DownloadCheckTask task) {
        addUniversalParam(context, task, true);
    }

    public static void addUniversalParam(Context context, DownloadCheckTask task, boolean withUser) {
        task.addParams("version", String.valueOf(BuildConfig.VERSION_CODE));
        task.addParams("channel", BuildConfig.FLAVOR);
        if (withUser) {
            // A missing user_id is added as null, which DownloadCheckTask leaves out of the body.
            task.addParams("user_id", App.getSharedPreferences().getString("user_id", null));
        }
    }
}
