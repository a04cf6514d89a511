/*
 * A static helper, not an activity, that shows a non-cancelable agreement dialog unless the
 * agreement_ok preference is set. Agreeing stores that flag, so later calls return at once, and
 * refusing finishes the calling activity. A link view inside the dialog opens WebActivity on the
 * agreement page.
 */
package com.my.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.lf.app.App;
import com.lf.controler.tools.Config;
import com.lf.view.tools.QMUIDisplayHelper;
import com.lf.view.tools.activity.WebActivity;
import com.my.app.R;

// Asks for the user agreement once, on the first start.
public class AgreementActivity {

    public static void show(final Activity activity) {
        // A missing key counts as not agreed, so the dialog shows on the first start.
        if (App.getSharedPreferences().getBoolean("agreement_ok", false)) {
            return;
        }
        TextView link = new TextView(activity);
        link.setText("查看《用户协议与隐私政策》");
        link.setTextColor(activity.getResources().getColor(R.color.main));
        int pad = QMUIDisplayHelper.dp2px(activity, 20);
        link.setPadding(pad, pad / 2, pad, 0);
        link.setOnClickListener(v -> {
            Intent intent = new Intent(activity, WebActivity.class);
            // The URL is the configured host, or R.string.org_url when no host is set, joined
            // directly to the agreement path with no separator added.
            intent.putExtra("showUri", Config.getConfig().getString("host", activity.getString(R.string.org_url))
                    + activity.getString(R.string.org_url_agreement));
            intent.putExtra("title", "用户协议与隐私政策");
            activity.startActivity(intent);
        });
        // Back and outside taps cannot dismiss it. Only the positive button writes the flag, so
        // after a refusal the dialog shows again on the next call.
        new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage("请您在使用前仔细阅读并同意《用户协议》和《隐私政策》。")
                .setView(link)
                .setCancelable(false)
                .setPositiveButton("同意", (d, w) ->
                        App.getSharedPreferences().edit().putBoolean("agreement_ok", true).apply())
                .setNegativeButton("不同意", (d, w) -> activity.finish())
                .show();
    }
}
