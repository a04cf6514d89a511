package com.lf.controler.tools.download.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lf.controler.tools.download.DownloadCheckTask;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads its task off the main thread, parses the answer on the main thread and broadcasts
 * getAction() with "baseloader_status". State is kept per LoadParam.
 */
public abstract class NetLoader {
    public enum EnumLoadingStatus {UnLoad, Loading, LoadSuccess, LoadFail}

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<LoadParam, EnumLoadingStatus> mStatus = new HashMap<>();
    private final Map<LoadParam, String> mMessages = new HashMap<>();
    private boolean mReleased;

    public NetLoader(Context context) {
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    protected abstract DownloadCheckTask initDownloadTask();

    public abstract String parse(String content, Object... others);

    public String getAction() {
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
        mReleased = false;
        mStatus.put(param, EnumLoadingStatus.Loading);
        final DownloadCheckTask task = initDownloadTask();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String content = null;
                String error = null;
                try {
                    content = task.request(param.getParams());
                } catch (Exception e) {
                    error = e.toString();
                }
                final String body = content;
                final String failure = error;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mReleased) {
                            return;
                        }
                        String result = failure != null ? failure : parse(body, param);
                        boolean ok = "OK".equals(result);
                        mStatus.put(param, ok ? EnumLoadingStatus.LoadSuccess : EnumLoadingStatus.LoadFail);
                        mMessages.put(param, result);
                        mContext.sendBroadcast(new Intent(getAction()).putExtra("baseloader_status", ok));
                    }
                });
            }
        });
    }

    public EnumLoadingStatus getLoadingStatus() {
        return getLoadingStatus(FenYeMapLoader2.mEmptyLoadParam);
    }

    public EnumLoadingStatus getLoadingStatus(LoadParam param) {
        EnumLoadingStatus status = mStatus.get(param);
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
