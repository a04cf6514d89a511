/*
 * A lazily created, app-wide loader for a list of IconUrl entries, fetched through a select task
 * on the head endpoint so that each request carries the shared session cookie.
 */
package com.my.m.user;

import android.content.Context;

import com.lf.app.App;
import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.FenYeMapLoader2;

public class HeadLoader extends FenYeMapLoader2<HeadLoader.IconUrl> {
    private static HeadLoader mInstance;

    public HeadLoader(Context context) {
        super(context);
    }

    public static HeadLoader getInstance() {
        if (mInstance == null) {
            mInstance = new HeadLoader(App.mContext);
        }
        return mInstance;
    }

    @Override
    protected DownloadCheckTask initDownloadTask() {
        return UserManager.newSelectTask("/head.json");
    }

    public static class IconUrl {
        public String url;
        /**
         * Being transient, this flag is skipped by Gson on both parsing and serialization, so it
         * is only an in-memory mark.
         */
        public transient boolean isSelected;

        public String getUrl() {
            return url;
        }
    }
}
