package com.my.monitor.camera;

import android.content.Context;

import com.lf.app.App;
import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.OperateLoader;
import com.my.m.user.UserManager;

// insert sends code and remarks, delete the id; the list fragment refreshes on this loader's broadcast.
public class MCameraOperateLoader extends OperateLoader<MCamera> {
    private static MCameraOperateLoader mInstance;

    public MCameraOperateLoader(Context context) {
        super(context);
    }

    public static MCameraOperateLoader getInstance() {
        if (mInstance == null) {
            mInstance = new MCameraOperateLoader(App.mContext);
        }
        return mInstance;
    }

    @Override
    protected DownloadCheckTask initDownloadTask() {
        return UserManager.newTask("/camera.json");
    }
}
