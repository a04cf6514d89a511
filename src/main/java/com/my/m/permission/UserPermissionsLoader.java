/*
 * A lazily created loader for the signed-in user's permissions, fetched by a select task on the
 * user-permission endpoint. getUserPermission scans the list cached under the empty LoadParam.
 * UserManager refreshes that key after sign-in and on an icon update, and releases the loader on
 * sign-out.
 */
package com.my.m.permission;

import android.content.Context;

import com.lf.app.App;
import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.FenYeMapLoader2;
import com.my.m.user.UserManager;

public class UserPermissionsLoader extends FenYeMapLoader2<UserPermission> {
    private static UserPermissionsLoader mInstance;

    public UserPermissionsLoader(Context context) {
        super(context);
    }

    public static UserPermissionsLoader getInstance() {
        if (mInstance == null) {
            mInstance = new UserPermissionsLoader(App.mContext);
        }
        return mInstance;
    }

    @Override
    protected DownloadCheckTask initDownloadTask() {
        return UserManager.newSelectTask("/user_permission.json");
    }

    public UserPermission getUserPermission() {
        // Only the empty-parameter key is checked. When several entries are active, the first one
        // in the list wins, and null means none is active.
        for (UserPermission permission : get(mEmptyLoadParam)) {
            if (permission.isActive()) {
                return permission;
            }
        }
        return null;
    }

    // Sign-out: the next getInstance starts empty, so no right stays.
    @Override
    public void release() {
        super.release();
        mInstance = null;
    }
}
