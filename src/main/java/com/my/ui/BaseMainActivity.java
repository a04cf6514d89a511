package com.my.ui;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.LoadUtils;
import com.lf.view.tools.update.UpdateManager;
import com.my.app.R;

public class BaseMainActivity extends TabActivity {
    public static Class LOGIN_ACTIVITIE = UserLoginActivityJG.class;

    protected UpdateManager mManager;

    protected DownloadCheckTask getUpdateDownloadTask() {
        DownloadCheckTask task = new DownloadCheckTask();
        task.mIsSimple = true;
        task.mUrl = getString(R.string.app_host) + "/update.json";
        LoadUtils.addUniversalParam(this, task);
        return task;
    }
}
