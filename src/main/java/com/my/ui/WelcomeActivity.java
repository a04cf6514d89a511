/*
 * Splash screen that, once the base class finishes its wait, opens MonitorMainActivity and
 * forwards the launching intent's "uri" extra. It registers a receiver for EntryManager's
 * broadcast before starting the entry load. That broadcast hides the skip button when entry "31"
 * has an empty list and shows it otherwise. The receiver is unregistered in onDestroy. The
 * agreement screen is also shown during onCreate.
 */
package com.my.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lf.app.App;
import com.lf.controler.tools.SoftwareData;
import com.lf.entry.EntryManager;
import com.lf.view.tools.activity.BaseWelcomeActivity;
import com.my.app.R;
import com.my.monitor.ui.MonitorMainActivity;

public class WelcomeActivity extends BaseWelcomeActivity {
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String id = intent.getStringExtra("id");
            if (!TextUtils.isEmpty(id)) {
                // The id is matched as a substring, so any broadcast id that contains "31"
                // triggers the check.
                if (id.contains("31")) {
                    if (EntryManager.getInstance(App.mContext).get("31").size() == 0) {
                        findViewById(R.id.welcome_text_skip).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.welcome_text_skip).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShortTime(3000);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.base_activity_welcome);

        SoftwareData.userOpen(getApplicationContext());


        Bundle extras = new Bundle();
        extras.putString("uri", getIntent().getStringExtra("uri"));
        setGoToClass(MonitorMainActivity.class.getName(), extras);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(EntryManager.getInstance(this).getAction());
        // The receiver is registered before load is called, so a result broadcast sent during
        // loading is not missed.
        registerReceiver(mReceiver, intentFilter);
        EntryManager.getInstance(this).load(MyApplication.ENTRY_IDS);

        AgreementActivity.show(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    /**
     * Click handler for the skip button; it calls the base class's goToNext straight away.
     */
    public void skip(View view) {
        goToNext();
    }
}
