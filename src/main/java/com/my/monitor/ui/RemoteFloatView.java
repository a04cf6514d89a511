/*
 * Shows a floating overlay during a remote session, with a running elapsed-time label, a stop
 * button and a toggle that slides the content panel mostly off-screen or back again. getInstance
 * lazily creates one shared instance, and its constructor inflates the layout, builds the window
 * parameters and wires the touch and click handlers. showView attaches the window and starts the
 * once-a-second timer, and hideView detaches it and stops the timer. Vertical drags move the
 * window. A separate 1x1 overlay that keeps the screen on is added or dropped by setScreenOnOrOff,
 * depending on a shared preference.
 */
package com.my.monitor.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lf.app.App;
import com.lf.view.tools.QMUIDisplayHelper;
import com.lf.view.tools.TimeFormatUtils;
import com.my.app.R;

import java.text.SimpleDateFormat;

public class RemoteFloatView {

    private static RemoteFloatView mInstance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static RemoteFloatView getInstance() {
        if (mInstance == null) {
            mInstance = new RemoteFloatView();
        }
        return mInstance;
    }

    private View mLayout;
    /**
     * Read while fields are initialized, so App.mContext must already be set before the first
     * instance is built.
     */
    private WindowManager mWindowManager = (WindowManager) App.mContext.getSystemService(Context.WINDOW_SERVICE);
    /**
     * Blocks the toggle while a slide is running, so a second tap within the 400 ms animation is
     * ignored; it is cleared when the animation ends and in hideView.
     */
    boolean isAnimating = false;
    boolean mIsOpen = true;
    /**
     * Slide distance, computed on the first toggle as content width minus 44dp; e.g. a 300px panel
     * at density 3 gives 300 - 132 = 168px.
     */
    int mX = 0;
    int mMeasuredWidth = 0;
    Handler mHandler = new Handler();
    long mRemoteStartTime;
    SimpleDateFormat mFormat = new SimpleDateFormat("mm:ss");
    /**
     * Reposts itself every second, so it runs until hideView removes its callbacks; it shows the
     * time elapsed since mRemoteStartTime.
     */
    Runnable mRunnable = new Runnable() {
        public void run() {
            if (mLayout == null) {
                return;
            }
            TextView titleTV = mLayout.findViewById(R.id.remote_menu_text_time);
            titleTV.setText(TimeFormatUtils.longToString(System.currentTimeMillis() - mRemoteStartTime, mFormat));
            mHandler.postDelayed(this, 1000);
        }
    };

    WindowManager.LayoutParams param;

    public RemoteFloatView() {
        if (mLayout != null) {
            return;
        }
        mLayout = LayoutInflater.from(getContext()).inflate(R.layout.m_layout_remote_menu, null);
        param = new WindowManager.LayoutParams();
        // From Android O, apps must use TYPE_APPLICATION_OVERLAY for overlays, so the older alert
        // type is kept only for earlier releases.
        param.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            param.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        param.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input stays with the app underneath; not touch-modal, so touches
        // outside the overlay pass through; no-limits lets the window sit partly beyond the screen
        // edge.
        param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        param.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        param.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        param.gravity = Gravity.LEFT | Gravity.TOP;
        param.width = WindowManager.LayoutParams.WRAP_CONTENT;
        param.height = WindowManager.LayoutParams.WRAP_CONTENT;
        param.x = 0;
        param.y = 200;
        // Saved coordinates, when present, replace the defaults of x 0 and y 200.
        param.x = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("float_btn_x",
                param.x);
        param.y = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("float_btn_y",
                param.y);
        // onDown records the window's current y, and onScroll then moves the window vertically
        // only; x is never changed by dragging.
        GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            public boolean mScroll;
            int y;

            @Override
            public boolean onDown(MotionEvent e) {
                if (mLayout == null) {
                    return true;
                }
                mScroll = false;
                y = ((WindowManager.LayoutParams) mLayout.getLayoutParams()).y;
                return super.onDown(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The straight-line distance from the down point must exceed the touch slop before
                // a drag starts; e.g. with a 24px slop, a move of 10px right and 10px down (about
                // 14.1px) still counts as no drag.
                if (!mScroll && (Math.sqrt((e1.getX() - e2.getX()) * (e1.getX() - e2.getX())
                        + (e1.getY() - e2.getY()) * (e1.getY() - e2.getY())) > ViewConfiguration
                        .get(getContext()).getScaledTouchSlop())) {
                    mScroll = true;
                }
                if (!mScroll) {
                    return false;
                }
                WindowManager.LayoutParams param = (WindowManager.LayoutParams) mLayout.getLayoutParams();
                // Raw screen coordinates are used because the window moves under the finger; e.g.
                // y 200, down at rawY 500, now at 650, gives a new y of 350.
                param.y = (int) (y + e2.getRawY() - e1.getRawY());
                mWindowManager.updateViewLayout(mLayout, param);
                return true;
            }
        });
        mLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        mLayout.findViewById(R.id.remote_menu_button_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoteManager.getInstance().stop();
            }
        });

        mLayout.findViewById(R.id.remote_menu_button_control).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAnimating) {
                    return;
                }
                isAnimating = true;
                mIsOpen = !mIsOpen;
                final View content = mLayout.findViewById(R.id.remote_menu_layout_content);
                // Measured only once, on the first toggle while the panel is still open, and
                // cached; later changes to the content width are not picked up.
                if (mMeasuredWidth == 0) {
                    mMeasuredWidth = content.getMeasuredWidth();
                    mX = content.getMeasuredWidth() - QMUIDisplayHelper.dp2px(getContext(), 44);
                }
                // Widen the window to match its parent while the content slides, so the translated
                // content is not clipped by a wrap-content window; onAnimationEnd restores
                // wrap-content.
                param.width = WindowManager.LayoutParams.MATCH_PARENT;
                mWindowManager.updateViewLayout(mLayout, param);
                TranslateAnimation animation;
                // mIsOpen has already been flipped, so true means reopening, which slides right by
                // mX, and false means closing, which slides left by mX.
                if (mIsOpen) {
                    animation = new TranslateAnimation(0, mX, 0, 0);
                    ((ImageView) mLayout.findViewById(R.id.remote_menu_button_control))
                            .setImageResource(com.my.monitor.R.drawable.arrow_left_s_line);
                } else {
                    animation = new TranslateAnimation(0, -mX, 0, 0);
                    ((ImageView) mLayout.findViewById(R.id.remote_menu_button_control))
                            .setImageResource(com.my.monitor.R.drawable.arrow_right_s_line);
                }
                animation.setDuration(400);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        // The translation is visual only, so once it is cleared the final position
                        // is made real by toggling leftMargin between 0 and -mX.
                        content.clearAnimation();
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
                        if (params.leftMargin == 0) {
                            params.leftMargin = -mX;
                        } else {
                            params.leftMargin = 0;
                        }
                        content.setLayoutParams(params);
                        param.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        mWindowManager.updateViewLayout(mLayout, param);
                        isAnimating = false;
                    }
                });
                content.startAnimation(animation);
            }
        });

        setScreenOnOrOff();
    }

    /**
     * addView throws if the view is already attached; the exception is caught, and the timer and
     * start time are then left untouched.
     */
    public void showView() {
        try {
            mWindowManager.addView(mLayout, param);
            // post only queues the runnable, so when called on the handler's thread, the start
            // time set on the next line is in place before its first run.
            mHandler.post(mRunnable);
            mRemoteStartTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the view is not attached, removeView throws and the later resets are skipped silently.
     */
    public void hideView() {
        try {
            mWindowManager.removeView(mLayout);
            mHandler.removeCallbacks(mRunnable);
            mRemoteStartTime = 0;
            isAnimating = false;
        } catch (Exception e) {
        }
    }

    private Context getContext() {
        return App.mContext;
    }

    View mScreenOnView;

    /**
     * Any existing keep-screen-on view is removed first, so repeated calls never stack windows;
     * the removal throws when the view is not attached, and that is printed and ignored.
     */
    public void setScreenOnOrOff() {
        boolean screenOn = App.getSharedPreferences().getBoolean("remote_screen_on", false);
        if (mScreenOnView == null) {
            mScreenOnView = new TextView(getContext());
        }
        try {
            mWindowManager.removeView(mScreenOnView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (screenOn) {
            // a 1x1 overlay window that keeps the screen on
            WindowManager.LayoutParams param = new WindowManager.LayoutParams();
            param.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                param.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
            param.format = PixelFormat.RGBA_8888;
            param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            param.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            param.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            // The screen stays on only while this window is attached, so setting the preference to
            // false and calling again drops the effect.
            param.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            param.gravity = Gravity.LEFT | Gravity.TOP;
            param.width = 1;
            param.height = 1;
            param.x = 0;
            param.y = 0;
            mWindowManager.addView(mScreenOnView, param);
        }
    }
}
