/*
 * Base activity whose getContext and getActivity both return the activity itself, so code can call
 * them as a fragment would.
 */
package com.my.ui;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }
}
