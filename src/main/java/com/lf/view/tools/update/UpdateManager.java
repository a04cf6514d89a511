package com.lf.view.tools.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.my.app.BuildConfig;
import com.my.app.R;

import org.json.JSONObject;

import java.util.HashMap;

public class UpdateManager {
    private final Activity mActivity;

    public UpdateManager(Activity activity) {
        mActivity = activity;
    }

    // silent: say nothing unless there is a newer version
    public void checkUpdate(final DownloadCheckTask task, final boolean silent) {
        new Thread() {
            @Override
            public void run() {
                JSONObject data = null;
                try {
                    JSONObject json = new JSONObject(task.request(new HashMap<String, String>()));
                    if ("ok".equals(json.getString("status"))) {
                        data = json.getJSONObject("data");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final JSONObject version = data;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (mActivity.isFinishing()) {
                            return;
                        }
                        if (version != null && version.optInt("version_code") > BuildConfig.VERSION_CODE) {
                            showUpdate(version.optString("version_name"), version.optString("url"));
                        } else if (!silent) {
                            Toast.makeText(mActivity, version == null ? R.string.lf_update_failed : R.string.lf_update_latest,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }.start();
    }

    private void showUpdate(String versionName, final String url) {
        new AlertDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.lf_update_title, versionName))
                .setPositiveButton(R.string.lf_update_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton(R.string.lf_cancel, null)
                .show();
    }
}
