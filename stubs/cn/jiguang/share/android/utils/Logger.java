// Stand-in for the JiGuang share SDK: its third-party sign-in services can't be reached here.
package cn.jiguang.share.android.utils;

import android.util.Log;

public class Logger {
    public static void dd(String tag, String msg) {
        Log.d(tag, msg);
    }
}
