/*
 * A lazily created loader for the signed-in user's camera list, fetched through a select task on
 * the camera endpoint. UserManager releases it on sign-out. MCameraOperateLoader sends changes to
 * the same endpoint without the select method.
 */
package com.my.monitor.camera;

import android.content.Context;

import com.lf.app.App;
import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.FenYeMapLoader2;
import com.my.m.user.UserManager;

public class MCameraLoader extends FenYeMapLoader2<MCamera> {
    private static MCameraLoader mInstance;

    public MCameraLoader(Context context) {
        super(context);
    }

    public static MCameraLoader getInstance() {
        if (mInstance == null) {
            mInstance = new MCameraLoader(App.mContext);
        }
        return mInstance;
    }

    @Override
    protected DownloadCheckTask initDownloadTask() {
        return UserManager.newSelectTask("/camera.json");
    }

    // Sign-out: the next user's list starts empty.
    @Override
    public void release() {
        super.release();
        mInstance = null;
    }
}
