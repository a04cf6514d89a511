/*
 * Keeps one shared loader for the exchange list and describes its request: exchange.json under the
 * app host, the universal parameters, the app key, method=select and the same cookie file as the
 * collection loader. Releasing it also drops the shared instance.
 */
package com.my.m.exchange;

import android.content.Context;

import com.lf.app.App;
import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.FenYeMapLoader2;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.controler.tools.download.helper.LoadUtils;
import com.my.m.R;

import java.io.File;
import java.util.ArrayList;

public class ExchangeLoader extends FenYeMapLoader2<Exchange> {
    private static ExchangeLoader mInstance;

    public ExchangeLoader(Context context) {
        super(context);
    }

    public static ExchangeLoader getInstance() {
        // Built lazily from App.mContext; after release, the next call creates a fresh loader.
        if (mInstance == null) {
            mInstance = new ExchangeLoader(App.mContext);
        }
        return mInstance;
    }

    @Override
    protected DownloadCheckTask initDownloadTask() {
        DownloadCheckTask task = new DownloadCheckTask();
        task.mIsSimple = true;
        task.mUrl = App.mContext.getString(R.string.app_absolute_host) + "/exchange.json";
        // The universal parameters are added first here, and method is added only as a plain
        // parameter, not through addMustParams.
        LoadUtils.addUniversalParam(App.mContext, task, false);
        task.addParams("appKey", App.mContext.getString(R.string.app_key));
        task.addParams("method", "select");
        task.cookiePath = App.mContext.getFilesDir() + File.separator + "cookie";
        task.cookieStatus = 2;
        return task;
    }

    @Override
    protected void onDataRefresh(LoadParam param, ArrayList<Exchange> outs, Object... others) {
        // Passes the refreshed list straight to the parent with no extra handling.
        super.onDataRefresh(param, outs, others);
    }

    @Override
    public void release() {
        super.release();
        // Cleared after the parent releases its resources, so getInstance stops returning the
        // released loader.
        mInstance = null;
    }
}
