/*
 * Shows this device's camera code only after camera permission is granted. On grant it fills
 * camera_code_text from MCameraCodeActivity.getCode and calls MCameraCodeActivity.register; on
 * refusal it toasts and finishes, so a refused request closes the screen.
 */
package com.my.monitor.ui;

import android.Manifest;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.lf.view.tools.activity.PermissionHelper;
import com.my.app.R;
import com.my.ui.BaseActivity;

import java.util.ArrayList;

// Camera mode: this phone waits to be added by its code (no video here).
public class StreamActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_camera_code);
        PermissionHelper.requestPermissions(this, Manifest.permission.CAMERA, "相机", "用于拍摄监控画面",
                new PermissionHelper.PermissionCallBack() {
                    @Override
                    public void onGetPermissions(ArrayList<String> permissions) {
                        ((TextView) findViewById(R.id.camera_code_text)).setText(MCameraCodeActivity.getCode(getContext()));
                        // Registration follows showing the code, and both happen only inside the
                        // grant callback.
                        MCameraCodeActivity.register(getContext());
                    }

                    @Override
                    public void onRefusedPermissions(ArrayList<String> permissions) {
                        Toast.makeText(getContext(), "未获得相机权限", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }, true);
    }
}
