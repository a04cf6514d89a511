/*
 * Has no layout of its own. It configures the verification SDK's full-screen portrait UI, starts
 * its login flow, and on the result either logs in through UserManager with the returned content
 * or toasts that content. It finishes in both cases.
 */
package com.my.ui;

import android.os.Bundle;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.my.m.user.UserManager;

public class UserLoginActivityJG extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom UI is set before loginAuth so the login page opens with it.
        JVerificationInterface.setCustomUIWithConfig(new JverificationViewManager(this).getFullScreenPortraitConfig(this));
        JVerificationInterface.loginAuth(this, (code, content, operator) -> {
            // 6000: the content is the login token
            if (code == 6000) {
                UserManager.getInstance().login(content);
            } else {
                Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();
            }
            finish();
        });
    }
}
