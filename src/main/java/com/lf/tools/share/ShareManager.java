/*
 * Singleton that shares a ShareBean as plain text through the system chooser.
 */
package com.lf.tools.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ShareManager {
    private static ShareManager sInstance;

    public static synchronized ShareManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ShareManager();
        }
        return sInstance;
    }

    // the system share sheet lets the user pick the platform
    public void openShare(Activity activity, ShareBean bean, String platform) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, bean.getTitle());
        // Content and url are joined by one space; a null part appears as the text "null".
        send.putExtra(Intent.EXTRA_TEXT, bean.getContent() + " " + bean.getUrl());
        // The title is both the subject extra and the chooser's heading.
        activity.startActivity(Intent.createChooser(send, bean.getTitle()));
    }
}
