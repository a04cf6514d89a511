/*
 * Callback for a click on a dialog item, given the clicked view and a key.
 */
package com.lf.view.tools;

import android.view.View;

public interface DialogClickListener {
    void onDialogItemClick(View v, String tag);
}
