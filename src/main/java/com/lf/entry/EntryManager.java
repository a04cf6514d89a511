/*
 * Singleton that fetches entry lists for several ids in one POST and caches each id's list in
 * memory. The answer is parsed as a Result whose data maps id to list; then one broadcast per
 * requested id, carrying the id and a success flag, tells receivers to read get(id).
 */
package com.lf.entry;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lf.controler.tools.GsonUtil;
import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.Result;
import com.my.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class EntryManager {
    private static EntryManager sInstance;
    private final Context mContext;
    private final HashMap<String, ArrayList<Entry>> mEntries = new HashMap<>();

    private EntryManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized EntryManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EntryManager(context);
        }
        return sInstance;
    }

    public String getAction() {
        return EntryManager.class.getName();
    }

    public ArrayList<Entry> get(String id) {
        ArrayList<Entry> entries = mEntries.get(id);
        // Unknown ids get a fresh empty list that is not stored in the cache.
        return entries == null ? new ArrayList<>() : entries;
    }

    /**
     * Sends the ids joined by commas, e.g. {"a","b"} becomes ids=a,b, and keeps the session cookie
     * in a file in the app's files dir.
     */
    public void load(String[] ids) {
        DownloadCheckTask task = new DownloadCheckTask();
        task.mIsSimple = true;
        task.mUrl = mContext.getString(R.string.app_host) + "/entry.json";
        task.addParams("ids", TextUtils.join(",", ids));
        task.cookiePath = mContext.getFilesDir() + File.separator + "cookie";
        task.cookieStatus = 2;
        task.requestAsync(null, (body, error) -> {
            Result<HashMap<String, ArrayList<Entry>>> rst = null;
            try {
                rst = GsonUtil.getGson().fromJson(body,
                        new TypeToken<Result<HashMap<String, ArrayList<Entry>>>>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A request error, unparsable body, non-ok status or null data all make ok false;
            // cached lists then stay unchanged but a failure is still broadcast for each id.
            boolean ok = rst != null && rst.isOk() && rst.data != null;
            for (String id : ids) {
                if (ok) {
                    // An id absent from the answer gets an empty list, so a successful load
                    // replaces any older list for it.
                    mEntries.put(id, rst.data.getOrDefault(id, new ArrayList<>()));
                }
                mContext.sendBroadcast(new Intent(getAction()).putExtra("id", id).putExtra("baseloader_status", ok));
            }
        });
    }

    /**
     * Clearing sInstance makes the next getInstance build a new manager with an empty cache.
     */
    public void release() {
        mEntries.clear();
        sInstance = null;
    }
}
