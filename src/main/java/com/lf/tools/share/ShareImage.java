/*
 * Pairs a context with a resource id for an image to share.
 */
package com.lf.tools.share;

import android.content.Context;

public class ShareImage {
    public final Context context;
    public final int resId;

    public ShareImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }
}
