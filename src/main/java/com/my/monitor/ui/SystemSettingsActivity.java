/*
 * Shows whether the app may draw overlays and offers a button that opens the system
 * overlay-permission page for this package.
 */
package com.my.monitor.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.my.app.R;
import com.my.ui.BaseActivity;

// Explains and opens the overlay permission the remote menu needs.
public class SystemSettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_system_settings);
    }

    @Override
    protected void onResume() {
        // The status is read in onResume rather than onCreate, so it updates when the user returns
        // from the settings page opened by openOverlaySettings.
        super.onResume();
        ((TextView) findViewById(R.id.system_settings_text_status))
                .setText(Settings.canDrawOverlays(this) ? "悬浮窗权限：已开启" : "悬浮窗权限：未开启");
    }

    public void openOverlaySettings(View view) {
        // The package URI opens the settings page for this app alone.
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
    }
}
