/*
 * Shows the user's permission records, one text row each with the permission title and its end
 * time, and toggles an empty-state view. onCreate registers for UserPermissionsLoader's broadcast,
 * starts a load and draws from the loader's current list. Each broadcast redraws, and onDestroy
 * unregisters.
 */
package com.my.ui.m;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lf.controler.tools.download.helper.FenYeMapLoader2;
import com.lf.view.tools.QMUIDisplayHelper;
import com.my.app.R;
import com.my.m.permission.UserPermission;
import com.my.m.permission.UserPermissionsLoader;
import com.my.ui.BaseActivity;

import java.util.ArrayList;

public class VipUserPermissionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_user_permissions_activity);
        registerReceiver(mReceiver, new IntentFilter(UserPermissionsLoader.getInstance().getAction()));
        UserPermissionsLoader.getInstance().loadResource(FenYeMapLoader2.mEmptyLoadParam);
        // Drawn right after the load starts, so cached records, or the empty view, show until the
        // broadcast arrives.
        showRecords();
    }

    private void showRecords() {
        LinearLayout list = findViewById(R.id.vip_records_layout);
        // Cleared first so each redraw replaces the rows rather than appending to them.
        list.removeAllViews();
        int pad = QMUIDisplayHelper.dp2px(this, 14);
        ArrayList<UserPermission> records = UserPermissionsLoader.getInstance().get(FenYeMapLoader2.mEmptyLoadParam);
        for (UserPermission record : records) {
            TextView row = new TextView(this);
            row.setPadding(pad, pad, pad, pad);
            row.setText(record.getPermission().getTitle() + "    "
                    + (TextUtils.isEmpty(record.getEnd_time()) ? "永久" : record.getEnd_time()));
            list.addView(row);
        }
        // The empty view shows only when the list has no records.
        findViewById(R.id.vip_records_empty).setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showRecords();
        }
    };
}
