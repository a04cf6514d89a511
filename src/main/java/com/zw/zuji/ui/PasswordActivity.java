/*
 * needPassword starts this lock screen only when a non-empty password is stored. check compares
 * the typed text with it and finishes on a match. setPassword stores null as empty, which turns
 * the lock off.
 */
package com.zw.zuji.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lf.app.App;
import com.my.app.R;

// App lock: shown over the main screen while an app password is set.
public class PasswordActivity extends Activity {
    private static final String KEY = "app_password";

    public static void needPassword(Activity activity) {
        if (!TextUtils.isEmpty(App.getSharedPreferences().getString(KEY, ""))) {
            activity.startActivity(new Intent(activity, PasswordActivity.class));
        }
    }

    public static void setPassword(String password) {
        App.getSharedPreferences().edit().putString(KEY, password == null ? "" : password).apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_activity);
    }

    public void check(View view) {
        String typed = ((EditText) findViewById(R.id.password_edit)).getText().toString();
        // Exact, case-sensitive comparison with the stored text; a mismatch only toasts and keeps
        // the screen open.
        if (typed.equals(App.getSharedPreferences().getString(KEY, ""))) {
            finish();
        } else {
            Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing only this screen would uncover the locked one, so finishAffinity closes it
        // along with the activities under it.
        finishAffinity();
    }
}
