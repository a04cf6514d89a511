/*
 * Keeps one shared loader for the collection list, built on first use from the App-wide context,
 * and describes the request the parent loader sends. That request goes to coll.json under the app
 * host with method=select, the universal parameters, the app key and a cookie file in internal
 * storage. Parsing is left to the parent.
 */
package com.my.m.collect;

import android.content.Context;

import com.lf.app.App;
import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.FenYeMapLoader2;
import com.lf.controler.tools.download.helper.LoadUtils;
import com.lf.controler.tools.download.helper.Result;
import com.my.m.R;

import java.io.File;
import java.util.ArrayList;

public class CollectionLoader extends FenYeMapLoader2<Collection> {
    private static CollectionLoader mInstance;
    private static final String ACTION = "collection_loader";

    public CollectionLoader(Context context) {
        super(context);
    }

    public static CollectionLoader getInstance() {
        if (mInstance == null) {
            mInstance = new CollectionLoader(App.mContext);
        }
        return mInstance;
    }

    @Override
    protected DownloadCheckTask initDownloadTask() {
        DownloadCheckTask task = new DownloadCheckTask();
        task.mIsSimple = true;
        // The host comes from a string resource, so only the path is fixed in code.
        task.mUrl = App.mContext.getString(R.string.app_absolute_host) + "/coll.json";
        task.addMustParams("method");
        task.addParams("method", "select");
        task.cookiePath = App.mContext.getFilesDir() + File.separator + "cookie";
        task.cookieStatus = 2;

        LoadUtils.addUniversalParam(App.mContext, task, false);
        task.addParams("appKey", App.mContext.getString(R.string.app_key));

        return task;
    }


    @Override
    protected Result<ArrayList<Collection>> onParse(String inJson) {
        // Delegates unchanged to the parent's parser.
        return super.onParse(inJson);
    }

    @Override
    public String getAction() {
        // Returns the same constant, "collection_loader", on every call.
        return ACTION;
    }

}
