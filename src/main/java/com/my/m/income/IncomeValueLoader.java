/*
 * An app-wide loader for income values. The only part specific to it is the request: a select task
 * on the income endpoint built by UserManager, so it carries the shared session cookie and the
 * universal parameters.
 */
package com.my.m.income;

import android.content.Context;

import com.lf.app.App;
import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.FenYeMapLoader2;
import com.my.m.user.UserManager;

// The LoadParam carries content_key.
public class IncomeValueLoader extends FenYeMapLoader2<IncomeValue> {
    private static IncomeValueLoader mInstance;

    public IncomeValueLoader(Context context) {
        super(context);
    }

    /**
     * The instance is created lazily with the application context, so it outlives any single
     * activity.
     */
    public static IncomeValueLoader getInstance() {
        if (mInstance == null) {
            mInstance = new IncomeValueLoader(App.mContext);
        }
        return mInstance;
    }

    @Override
    protected DownloadCheckTask initDownloadTask() {
        return UserManager.newSelectTask("/income_value.json");
    }
}
