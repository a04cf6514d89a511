/*
 * Shows this device's 8-character code. Each time the screen is created, it registers that code
 * and the device model with the backend's device endpoint and ignores the answer.
 */
package com.my.monitor.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.my.app.R;
import com.my.m.user.UserManager;
import com.my.ui.BaseActivity;


public class MCameraCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_camera_code);
        ((TextView) findViewById(R.id.camera_code_text)).setText(getCode(this));
        register(this);
    }

    public static String getCode(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The code is derived from the Android ID: it is hashed, widened to long before abs so
        // that even Integer.MIN_VALUE turns positive, padded with zeros and cut to 8 characters.
        // For example, a hash of -4521 becomes "45210000", while a 10-digit hash keeps its first 8
        // digits. A null ID hashes the text "null".
        return (Math.abs((long) String.valueOf(id).hashCode()) + "00000000").substring(0, 8);
    }

    // registers this phone's code with the backend, so a monitor can add it
    static void register(Context context) {
        DownloadCheckTask task = UserManager.newTask("/device.json");
        task.addParams("method", "insert");
        task.addParams("code", getCode(context));
        task.addParams("name", Build.MODEL);
        // The answer is discarded, so a failed registration is not retried here.
        task.requestAsync(null, (body, error) -> {
        });
    }
}
