/*
 * Tabbed main-screen base that names the login activity class and builds the update check task
 * from UserManager.newTask on the update.json path; mManager is left for subclasses.
 */
package com.my.ui;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.view.tools.update.UpdateManager;
import com.my.m.user.UserManager;

public class BaseMainActivity extends TabActivity {
    public static Class LOGIN_ACTIVITY = UserLoginActivityJG.class;

    protected UpdateManager mManager;

    protected DownloadCheckTask getUpdateDownloadTask() {
        return UserManager.newTask("/update.json");
    }
}
