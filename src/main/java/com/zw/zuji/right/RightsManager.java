package com.zw.zuji.right;

import android.content.Context;

import com.lf.app.App;
import com.lf.controler.tools.download.helper.FenYeMapLoader2;
import com.my.m.permission.Right;
import com.my.m.permission.UserPermission;
import com.my.m.permission.UserPermissionsLoader;

// A right comes from an active permission holding it, or from the one-day trial while it runs.
public class RightsManager {
    private static final long DAY = 24 * 3600 * 1000L;

    public static boolean getRight(Context context, String id) {
        if (getSyStatus() == 2) {
            return true;
        }
        for (UserPermission permission : UserPermissionsLoader.getInstance().get(FenYeMapLoader2.mEmptyLoadParam)) {
            if (permission.isActive()) {
                for (Right right : permission.getPermission().getRightsList()) {
                    if (id.equals(right.getId())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // 1 not started, 2 running, 3 expired
    public static int getSyStatus() {
        long start = App.getSharedPreferences().getLong("sy_start", 0);
        if (start == 0) {
            return 1;
        }
        long used = System.currentTimeMillis() - start;
        // A clock set back before the start does not extend the trial.
        return used >= 0 && used < DAY ? 2 : 3;
    }

    public static void setSY() {
        if (getSyStatus() == 1) {
            App.getSharedPreferences().edit().putLong("sy_start", System.currentTimeMillis()).apply();
        }
    }
}
