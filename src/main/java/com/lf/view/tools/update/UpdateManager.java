/*
 * Asks a server endpoint for version data and, when the reported version_code is higher than this
 * build's, offers a dialog whose positive button opens the returned URL. The body must be JSON
 * whose "status" is "ok" and which carries a "data" object. Anything else counts as a failed
 * check, which produces a toast only in non-silent mode.
 */
package com.lf.view.tools.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.my.app.BuildConfig;

import org.json.JSONObject;


public class UpdateManager {
    private final Activity mActivity;

    public UpdateManager(Activity activity) {
        mActivity = activity;
    }

    // silent: say nothing unless there is a newer version
    public void checkUpdate(DownloadCheckTask task, boolean silent) {
        task.requestAsync(null, (body, error) -> {
            JSONObject version = null;
            try {
                // A parse error, a missing status or any status other than "ok" leaves version
                // null, and the code below reads null as a failed check.
                JSONObject json = new JSONObject(body);
                if ("ok".equals(json.getString("status"))) {
                    version = json.getJSONObject("data");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The callback can arrive after the activity has started finishing, and a dialog
            // cannot then be attached to it, so nothing is shown.
            if (mActivity.isFinishing()) {
                return;
            }
            // optInt returns 0 for a missing field, so data without version_code never offers an
            // update. For example, a server code of 12 against a build code of 11 shows the
            // dialog.
            if (version != null && version.optInt("version_code") > BuildConfig.VERSION_CODE) {
                String url = version.optString("url");
                new AlertDialog.Builder(mActivity)
                        .setTitle("发现新版本 " + version.optString("version_name"))
                        .setPositiveButton("立即更新", (d, w) -> mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))))
                        .setNegativeButton("取消", null)
                        .show();
            } else if (!silent) {
                // Only non-silent checks reach this line. A null version shows the failure text,
                // and a non-null version that is not newer shows the up-to-date text.
                Toast.makeText(mActivity, version == null ? "检查更新失败" : "已是最新版本", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
