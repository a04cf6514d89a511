/*
 * Lets a user choose between two modes, monitor and camera. Each choice opens its activity, closes
 * this screen, saves the chosen activity's class name under "mode" in the "monitor" preferences,
 * and records a click event through DataCollect.
 */
package com.my.monitor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.lf.app.App;
import com.lf.tools.datacollect.DataCollect;
import com.my.app.R;
import com.my.ui.BaseActivity;

public class SwitchActivity extends BaseActivity {

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.m_activity_switch);
    // Records the "new_user" event each time this screen is created.
    DataCollect.getInstance(App.mContext).onceEvent(this, "new_user");
  }

  public void startMonitor(View view) {
    Intent intent = new Intent();
    intent.setClass(getContext(), MonitorMainActivity.class);
    startActivity(intent);
    finish();
    // Stores the fully qualified class name, so the saved value names the activity itself.
    // commit() writes synchronously on the UI thread.
    getSharedPreferences("monitor", MODE_PRIVATE).edit()
        .putString("mode", MonitorMainActivity.class.getName()).commit();
    DataCollect.getInstance(App.mContext).addEvent(getContext(), "click_switch_start_monitor");
  }

  /**
   * Same steps as startMonitor, with StreamActivity as the target and its own event name.
   */
  public void startCamera(View view) {
    Intent intent = new Intent();
    intent.setClass(getContext(), StreamActivity.class);
    startActivity(intent);
    finish();
    getSharedPreferences("monitor", MODE_PRIVATE).edit()
        .putString("mode", StreamActivity.class.getName()).commit();
    DataCollect.getInstance(App.mContext).addEvent(getContext(), "click_switch_start_camera");
  }
}
