/*
 * Settings screen. A switch stores remote_screen_on and tells RemoteFloatView to apply it. A
 * button saves the app password through PasswordActivity. The logout button is shown only when a
 * user is signed in.
 */
package com.my.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.lf.app.App;
import com.my.app.R;
import com.my.m.user.UserManager;
import com.my.monitor.ui.RemoteFloatView;
import com.zw.zuji.ui.PasswordActivity;

public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        CompoundButton screenOn = findViewById(R.id.settings_switch_screen_on);
        // The switch starts from the stored value, false when absent, so it matches the last saved
        // choice.
        screenOn.setChecked(App.getSharedPreferences().getBoolean("remote_screen_on", false));
        screenOn.setOnCheckedChangeListener((button, checked) -> {
            App.getSharedPreferences().edit().putBoolean("remote_screen_on", checked).apply();
            // Runs after the preference is written, and apply updates the in-memory preferences at
            // once, so RemoteFloatView can read the new value.
            RemoteFloatView.getInstance().setScreenOnOrOff();
        });
        // Visibility is decided once at creation; logout then finishes the screen, so it need not
        // change later.
        findViewById(R.id.settings_button_logout).setVisibility(UserManager.getInstance().isLogin() ? View.VISIBLE : View.GONE);
    }

    public void savePassword(View view) {
        // Typed text is stored as is. An empty field stores an empty password, which
        // PasswordActivity.needPassword treats as no lock.
        PasswordActivity.setPassword(((EditText) findViewById(R.id.settings_edit_password)).getText().toString());
        Toast.makeText(this, "已保存", Toast.LENGTH_SHORT).show();
    }

    public void logout(View view) {
        UserManager.getInstance().logout();
        finish();
    }
}
