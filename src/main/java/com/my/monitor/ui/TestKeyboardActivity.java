/*
 * Measures the soft keyboard's height on a test screen and lets the user show the overlay sized to
 * it. A layout listener on the root view estimates the visible bottom. When that falls below three
 * quarters of the real screen height, the listener stores the gap in the static KB_H, which
 * TestFloatView reads.
 */
package com.my.monitor.ui;

import android.os.Bundle;
import android.view.View;

import com.lf.view.tools.QMUIDisplayHelper;
import com.my.app.R;
import com.my.ui.BaseTitleActivity;

public class TestKeyboardActivity extends BaseTitleActivity {

  /**
   * Stays 0 until a layout change detects the keyboard. Only the keyboard-shown case writes it, so
   * it keeps its last value after the keyboard closes.
   */
  public static int KB_H = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.kb_activity_test_keyboard);
    final View root = findViewById(com.my.monitor.R.id.root);
    root.addOnLayoutChangeListener(
        new View.OnLayoutChangeListener() {
          @Override
          public void onLayoutChange(View v, int left, int top, int right, int bottom,
              int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // getBottom is relative to the parent, so the status bar height is added to estimate a
            // position in screen coordinates.
            float visibleBottom = root.getBottom() + QMUIDisplayHelper
                .getStatusBarHeight(getContext());
            int[] realScreenSize = QMUIDisplayHelper.getRealScreenSize(getContext());
            // 可见区域不足屏幕3/4时，视为键盘弹出
            if (visibleBottom < realScreenSize[1] * 3 / 4) {
              // For example, on a 2400 px screen with visibleBottom = 1500: 1500 < 1800, so
              // KB_H = 900.
              KB_H = realScreenSize[1] - (int) visibleBottom;
            }
          }
        }
    );
  }

  /**
   * Shows the overlay using whatever KB_H was last measured.
   */
  public void setKBTheme(View view) {
    TestFloatView.getInstance().showView();
  }
}
