/*
 * A splash activity that moves on to a named activity after a delay. The countdown restarts on
 * each resume and is stopped while the activity is paused. Subclasses set the delay and the target
 * with setShortTime and setGoToClass before onResume. Calling goToNext directly skips the wait.
 */
package com.lf.view.tools.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class BaseWelcomeActivity extends Activity {
    private final Handler mHandler = new Handler();
    private long mShortTime;
    private String mGoToClass;
    private Bundle mExtras;
    /**
     * This flag stops a second departure, for example when a caller skips ahead and the delayed
     * runnable would also fire.
     */
    private boolean mGone;

    private final Runnable mGoRunnable = this::goToNext;

    public void setShortTime(long shortTime) {
        mShortTime = shortTime;
    }

    public void setGoToClass(String className, Bundle extras) {
        mGoToClass = className;
        mExtras = extras;
    }

    public void goToNext() {
        if (mGone) {
            return;
        }
        mGone = true;
        // When goToNext is called early, the pending delayed call is dropped so it cannot run
        // afterwards.
        mHandler.removeCallbacks(mGoRunnable);
        Intent intent = new Intent();
        intent.setClassName(this, mGoToClass);
        intent.putExtras(mExtras);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The full delay restarts on every resume. With the default of 0, the runnable runs on the
        // next pass of the message loop.
        mHandler.postDelayed(mGoRunnable, mShortTime);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mGoRunnable);
    }
}
