/*
 * Shows a full-width overlay window at the bottom of the screen that cannot be touched or focused,
 * with its height taken from the keyboard height that TestKeyboardActivity measures. A lazily
 * created shared instance holds the window manager, the inflated layout and its layout params.
 * showView adds the layout to the window manager and hideView removes it, and mIsOpen keeps either
 * one from acting twice in a row. When overlay permission is missing on Android M and later, setup
 * stops early and leaves mLayout and param null. In that case showView fails inside its try block
 * and the view stays closed.
 */
package com.my.monitor.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.lf.app.App;
import com.lf.view.tools.QMUIDisplayHelper;
import com.my.app.R;

public class TestFloatView {
  private static TestFloatView mInstance;
  boolean isAnimating = false;
  boolean mIsOpen = false;
  int mX = 0;
  int mMeasuredWidth = 0;
  private View mLayout;
  WindowManager.LayoutParams param;
  private WindowManager mWindowManager = null;

  /**
   * The constructor, and so the permission check, runs only on the first call. If permission is
   * granted later, this instance still has no layout.
   */
  public static TestFloatView getInstance() {
    if (mInstance == null) {
      mInstance = new TestFloatView();
    }
    return mInstance;
  }

  public TestFloatView() {
    mWindowManager = (WindowManager) App.mContext.getSystemService(Context.WINDOW_SERVICE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (!Settings.canDrawOverlays(getContext())) {
        return;
      }
    }
    if (mLayout != null) {
      return;
    }

    mLayout = LayoutInflater.from(getContext()).inflate(R.layout.test, null);
    param = new WindowManager.LayoutParams();
    // TYPE_SYSTEM_ALERT is used before Android O. From O on, app overlays must use
    // TYPE_APPLICATION_OVERLAY.
    param.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      param.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    }
    param.format = PixelFormat.RGBA_8888;//设置图片格式，效果为背景透明
    // Together with the next two flags, this lets focus and touches pass through to the windows
    // below, so the overlay only displays.
    param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    param.flags = param.flags | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    param.flags = param.flags | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    param.gravity = Gravity.TOP;//调整悬浮窗口至顶部
    param.width = WindowManager.LayoutParams.MATCH_PARENT;
  }

  public void showView() {
    if (mIsOpen) {
      return;
    }
    try {
      int[] realScreenSize = QMUIDisplayHelper.getRealScreenSize(getContext());
      // The height and vertical offset come from KB_H, so the overlay covers the keyboard area.
      // For example, on a 2400 px screen with KB_H = 900, the overlay starts at y = 1500. If KB_H
      // is still 0, the height is 0.
      param.height = TestKeyboardActivity.KB_H;
      param.x = 0;
      param.y = realScreenSize[1] - TestKeyboardActivity.KB_H;
      // Saved "float_btn_x" and "float_btn_y" values override the computed position when they
      // exist.
      param.x = PreferenceManager.getDefaultSharedPreferences(getContext())
          .getInt("float_btn_x", param.x);
      param.y = PreferenceManager.getDefaultSharedPreferences(getContext())
          .getInt("float_btn_y", param.y);
      mWindowManager.addView(mLayout, param);
      // Set only after addView succeeds, so a failed add leaves the view marked closed and a later
      // call can try again.
      mIsOpen = true;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void hideView() {
    if (!mIsOpen) {
      return;
    }
    try {
      mWindowManager.removeView(mLayout);
      // The state is cleared only when removeView succeeds. On a failure the exception is
      // swallowed and mIsOpen stays true.
      mIsOpen = false;
      isAnimating = false;
    } catch (Exception e) {

    }
  }

  private Context getContext() {
    return App.mContext;
  }
}
