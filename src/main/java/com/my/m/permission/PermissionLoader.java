/*
 * A lazily created, app-wide loader for permission plans. Its requests are select tasks on the
 * permission endpoint built by UserManager, so they carry the shared session cookie.
 */
package com.my.m.permission;

import android.content.Context;

import com.lf.app.App;
import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.FenYeMapLoader2;
import com.my.m.user.UserManager;

public class PermissionLoader extends FenYeMapLoader2<Permission> {
    private static PermissionLoader mInstance;

    public PermissionLoader(Context context) {
        super(context);
    }

    /**
     * Unlike UserPermissionsLoader, this class has no release override, so the instance survives
     * sign-out.
     */
    public static PermissionLoader getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionLoader(App.mContext);
        }
        return mInstance;
    }

    @Override
    protected DownloadCheckTask initDownloadTask() {
        return UserManager.newSelectTask("/permission.json");
    }
}
