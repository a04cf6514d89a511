/*
 * Account screen. It binds the current user to user_account_layout_user, and saveHead sends the
 * selected head from UserHeadPickFragment to UserManager. cancelAccount asks for confirmation
 * before cancelling. The receiver, registered in onCreate and unregistered in onDestroy, finishes
 * the screen on the logout or cancel action.
 */
package com.my.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.lf.view.tools.Bean2View;
import com.my.app.R;
import com.my.m.user.HeadLoader;
import com.my.m.user.UserManager;

public class UserAccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_account_activity);
        Bean2View.show(this, UserManager.getInstance().getUser(), findViewById(R.id.user_account_layout_user));
        IntentFilter filter = new IntentFilter(UserManager.getInstance().getActionLogout());
        filter.addAction(UserManager.getInstance().getCancelAction());
        registerReceiver(mReceiver, filter);
    }

    public void saveHead(View view) {
        UserHeadPickFragment fragment = (UserHeadPickFragment) getSupportFragmentManager().findFragmentById(R.id.user_head_fragment);
        // Scans from the first item and stops at the first selected one; with no selection nothing
        // is saved or shown.
        for (int i = 0; i < fragment.getItemCounts(); i++) {
            HeadLoader.IconUrl icon = fragment.getItem(i);
            if (icon.isSelected) {
                UserManager.getInstance().updateIcon(icon.url);
                // The new icon is shown locally right after the update call, without waiting for a
                // broadcast.
                Bean2View.showView(this, icon.url, findViewById(R.id.user_account_image_icon));
                return;
            }
        }
    }

    public void cancelAccount(View view) {
        // The negative button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage("注销后账号、设备和会员记录都将删除，确定注销吗？")
                .setPositiveButton("确定", (d, w) -> UserManager.getInstance().cancelAccount())
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
}
