/*
 * Singleton that keeps at most one open dialog per tag and activity, keyed by the tag joined with
 * the activity's string form. onShow dismisses any dialog under the same key before building a new
 * one from the given view, and onCancel dismisses and forgets it.
 */
package com.lf.view.tools;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class DialogManager {
    private static DialogManager sInstance;
    private final HashMap<String, Dialog> mDialogs = new HashMap<>();

    public static synchronized DialogManager getDialogManager() {
        if (sInstance == null) {
            sInstance = new DialogManager();
        }
        return sInstance;
    }

    // the listener gets tag + activity, so each activity's dialog is told apart
    public void onShow(Activity activity, View view, Map<Integer, String> texts, String tag, DialogClickListener listener) {
        onCancel(activity, tag);
        String key = tag + activity;
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        View.OnClickListener click = v -> listener.onDialogItemClick(v, key);
        // Each map key is a view id in the given layout and must exist there: text views get the
        // string, and each found view is made visible and wired to the listener.
        for (Map.Entry<Integer, String> text : texts.entrySet()) {
            View v = view.findViewById(text.getKey());
            if (v instanceof TextView) {
                ((TextView) v).setText(text.getValue());
            }
            v.setVisibility(View.VISIBLE);
            v.setOnClickListener(click);
        }
        // A dialog the user closes stays in the map until onCancel or the next onShow with the
        // same key.
        mDialogs.put(key, dialog);
        dialog.show();
    }

    public void onCancel(Activity activity, String tag) {
        Dialog dialog = mDialogs.remove(tag + activity);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
