/*
 * Keeps at most one progress dialog per activity in a weak map. show reuses and updates the
 * existing dialog, and cancel dismisses and forgets it. An entry also disappears once its activity
 * is garbage collected.
 */
package com.lf.view.tools;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.WeakHashMap;

public class WaitDialog {
    private static final WeakHashMap<Activity, ProgressDialog> sDialogs = new WeakHashMap<>();

    public static void show(Activity activity, String message, boolean cancelable) {
        ProgressDialog dialog = sDialogs.get(activity);
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            sDialogs.put(activity, dialog);
        }
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void cancel(Activity activity) {
        // The dialog is removed before it is dismissed, so the next show builds a new dialog.
        // Calling cancel when there is no dialog does nothing.
        ProgressDialog dialog = sDialogs.remove(activity);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
