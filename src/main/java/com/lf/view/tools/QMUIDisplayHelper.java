/*
 * Screen-size helpers built on the display metrics and system resources.
 */
package com.lf.view.tools;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class QMUIDisplayHelper {

    public static int dp2px(Context context, int dp) {
        // Adds 0.5 before truncating to round to nearest, e.g. 3 dp at density 1.5 gives 4.5 + 0.5
        // = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int[] getRealScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        // Real metrics include system bar areas, unlike getScreenWidth, which uses the resources'
        // metrics.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform dimen is not found.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
