/*
 * isFree is true only when the is_free config value equals 1; a missing key counts as 0.
 */
package com.zw.zuji;

import android.content.Context;

import com.lf.controler.tools.Config;

public class MyConfig {
    public static boolean isFree(Context context) {
        return Config.getConfig().getInt("is_free", 0) == 1;
    }
}
