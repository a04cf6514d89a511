/*
 * The player screen for one camera, rebuilt from the JSON in the "data" extra. The title shows the
 * remarks, or the related name when the remarks are empty. Tapping the remote-control area opens
 * VipActivity when RightsManager denies the right; otherwise RemoteManager starts a request for
 * this camera.
 */
package com.my.monitor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lf.controler.tools.GsonUtil;
import com.my.app.databinding.MActivityPlayerBinding;
import com.my.monitor.camera.MCamera;
import com.my.ui.BaseActivity;
import com.my.ui.m.VipActivity;
import com.zw.zuji.right.RightsManager;

public class MCameraDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MActivityPlayerBinding binding = MActivityPlayerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The extra is parsed with the shared Gson instance, so its JSON field names must match
        // MCamera's fields.
        MCamera camera = GsonUtil.getGson().fromJson(getIntent().getStringExtra("data"), MCamera.class);
        binding.playerTextName.setText(TextUtils.isEmpty(camera.remarks) ? camera.getRelated_name() : camera.remarks);
        binding.playerLayoutRemoteControl.setOnClickListener(v -> {
            if (!RightsManager.getRight(this, "40")) {
                startActivity(new Intent(this, VipActivity.class));
            } else {
                RemoteManager.getInstance().request(this, camera);
            }
        });
    }
}
