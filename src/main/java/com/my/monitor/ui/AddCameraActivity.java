/*
 * A screen that adds a camera. addCamera trims the code and remark fields and asks the operate
 * loader to insert them, keeping the returned LoadParam. A receiver on the operate loader's action
 * reports the outcome: success closes the screen, and failure shows the loader's message for that
 * parameter.
 */
package com.my.monitor.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lf.controler.tools.download.helper.LoadParam;
import com.my.app.R;
import com.my.monitor.camera.MCamera;
import com.my.monitor.camera.MCameraOperateLoader;
import com.my.ui.BaseActivity;

public class AddCameraActivity extends BaseActivity {
    /**
     * This is the key of the last insert, used to look up its error message; it is null until
     * addCamera runs.
     */
    private LoadParam mParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_add_camera);
        // The receiver is registered in onCreate and removed in onDestroy, so results arrive for
        // the activity's whole life, including while it is in the background.
        registerReceiver(mReceiver, new IntentFilter(MCameraOperateLoader.getInstance().getAction()));
    }

    /**
     * The public signature that takes a View matches what an android:onClick layout attribute
     * requires.
     */
    public void addCamera(View view) {
        MCamera camera = new MCamera();
        camera.code = ((EditText) findViewById(R.id.add_camera_edit_code)).getText().toString().trim();
        camera.remarks = ((EditText) findViewById(R.id.add_camera_edit_remark)).getText().toString().trim();
        // insert returns at once, and the outcome arrives later through mReceiver.
        mParam = MCameraOperateLoader.getInstance().insert(camera);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The status extra defaults to false, so a broadcast without it is treated as a
            // failure.
            if (intent.getBooleanExtra("baseloader_status", false)) {
                Toast.makeText(getContext(), "添加成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(getContext(), MCameraOperateLoader.getInstance().getMessage(mParam), Toast.LENGTH_SHORT).show();
            }
        }
    };
}
