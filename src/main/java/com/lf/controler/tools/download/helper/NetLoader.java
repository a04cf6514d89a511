/*
 * Subclasses supply a DownloadCheckTask and a parse that returns "OK" on success. refreshResource
 * sends the LoadParam's params as extras and records Loading; the main-thread callback then
 * records LoadSuccess or LoadFail with the message and broadcasts. loadResource only starts a
 * request when the key is UnLoad or LoadFail, while refreshResource always does. release drops all
 * status and messages and makes callbacks that arrive afterwards be ignored.
 */
package com.lf.controler.tools.download.helper;

import android.content.Context;
import android.content.Intent;
import com.lf.controler.tools.download.DownloadCheckTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads its task off the main thread, parses the answer on the main thread and broadcasts
 * getAction() with "baseloader_status". State is kept per LoadParam.
 */
public abstract class NetLoader {
    public enum EnumLoadingStatus {UnLoad, Loading, LoadSuccess, LoadFail}

    private final Context mContext;
    private final Map<LoadParam, EnumLoadingStatus> mStatus = new HashMap<>();
    private final Map<LoadParam, String> mMessages = new HashMap<>();
    private boolean mReleased;

    public NetLoader(Context context) {
        // The application context is kept when there is one, so the loader does not hold an
        // activity.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    protected abstract DownloadCheckTask initDownloadTask();

    public abstract String parse(String content, Object... others);

    public String getAction() {
        // Defaults to the runtime class name, so each loader type broadcasts its own action.
        return getClass().getName();
    }

    public void loadResource() {
        loadResource(FenYeMapLoader2.mEmptyLoadParam);
    }

    public void loadResource(LoadParam param) {
        EnumLoadingStatus status = getLoadingStatus(param);
        if (status != EnumLoadingStatus.Loading && status != EnumLoadingStatus.LoadSuccess) {
            refreshResource(param);
        }
    }

    public void refreshResource() {
        refreshResource(FenYeMapLoader2.mEmptyLoadParam);
    }

    public void refreshResource(final LoadParam param) {
        // Clears the release flag, so requests made after release deliver their results again.
        mReleased = false;
        mStatus.put(param, EnumLoadingStatus.Loading);
        // initDownloadTask is called on every refresh, and the param's params are merged over the
        // task's own.
        initDownloadTask().requestAsync(param.getParams(), new DownloadCheckTask.Callback() {
            @Override
            public void onResult(String body, Exception error) {
                if (mReleased) {
                    return;
                }
                // A transport error's text or parse's return value becomes the message; only the
                // exact string "OK" counts as success.
                String result = error != null ? error.toString() : parse(body, param);
                boolean ok = "OK".equals(result);
                mStatus.put(param, ok ? EnumLoadingStatus.LoadSuccess : EnumLoadingStatus.LoadFail);
                mMessages.put(param, result);
                // Sent after the status is stored, so a receiver calling getLoadingStatus sees the
                // new value; the intent does not say which LoadParam finished.
                mContext.sendBroadcast(new Intent(getAction()).putExtra("baseloader_status", ok));
            }
        });
    }

    public EnumLoadingStatus getLoadingStatus() {
        return getLoadingStatus(FenYeMapLoader2.mEmptyLoadParam);
    }

    public EnumLoadingStatus getLoadingStatus(LoadParam param) {
        EnumLoadingStatus status = mStatus.get(param);
        // Keys never loaded, or cleared by release, read as UnLoad.
        return status == null ? EnumLoadingStatus.UnLoad : status;
    }

    public String getMessage(LoadParam param) {
        return mMessages.get(param);
    }

    public void release() {
        mReleased = true;
        mStatus.clear();
        mMessages.clear();
    }
}
