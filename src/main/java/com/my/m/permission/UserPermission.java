/*
 * A permission held by the user, with its end time kept as text.
 */
package com.my.m.permission;

import android.text.TextUtils;

import com.lf.view.tools.TimeFormatUtils;

public class UserPermission {
    private String id;
    private String end_time;
    private Permission permission;

    public String getEnd_time() {
        return end_time;
    }

    public Permission getPermission() {
        return permission;
    }

    public boolean isActive() {
        // The permission is active when no end time is set, or when the end time parses to a
        // moment after now. An end time that fails to parse gives 0, so it counts as expired.
        return TextUtils.isEmpty(end_time)
                || TimeFormatUtils.stringToLong(end_time, TimeFormatUtils.STANDARD_FORMAT_2) > System.currentTimeMillis();
    }
}
