/*
 * Robolectric tests for the remote-viewing features: the camera list on the main screen, the VIP
 * gate on the remote button, a remote session with its floating menu window, session response
 * parsing, and the float view's toggle, drag and keep-screen-on handling. Floating windows are
 * found through Robolectric's shadow window manager, and the menu is the window that contains the
 * stop button.
 */
package com.my;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lf.app.App;
import com.my.app.R;
import com.my.monitor.camera.MCamera;
import com.my.monitor.camera.MCameraOperateLoader;
import com.my.monitor.ui.MCameraDetailActivity;
import com.my.monitor.ui.MonitorMainActivity;
import com.my.monitor.ui.RemoteFloatView;
import com.my.monitor.ui.RemoteManager;
import com.my.remote.RemoteSessionLoader;
import com.my.ui.m.VipActivity;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

public class RemoteTest extends AppTestBase {
    /**
     * Lists every view currently added to the shadow window manager of the app context.
     */
    private static List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(App.mContext.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /**
     * Finds the floating remote menu by its stop button; null means no menu window is attached,
     * which the tests use to check that it was removed.
     */
    private static View remoteMenu() {
        for (View v : windows()) {
            if (v.findViewById(R.id.remote_menu_button_stop) != null) {
                return v;
            }
        }
        return null;
    }

    /**
     * Reaches the RecyclerView inside the camera list fragment nested in the main screen's
     * fragment at index 0.
     */
    private static RecyclerView cameraList(MonitorMainActivity main) {
        Fragment list = main.getFragment(0).getChildFragmentManager().findFragmentById(R.id.camera_list_fragment);
        return list.getView().findViewById(R.id.base_recycler);
    }

    @Test
    public void cameraListReloadsAfterSignInAndOpensDetail() {
        MonitorMainActivity main = start(MonitorMainActivity.class, new Intent());
        RecyclerView list = cameraList(main);
        // The list starts empty before sign-in and fills only after signIn leads to a reload.
        assertEquals(0, list.getAdapter().getItemCount());
        signIn("13800000000");
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("客厅", ((TextView) list.getChildAt(0).findViewById(R.id.related_name)).getText().toString());
        // Clicking the row launches the detail screen, and that intent alone lets the page show
        // the same name.
        list.getChildAt(0).performClick();
        Intent detail = next(main);
        assertEquals(MCameraDetailActivity.class.getName(), detail.getComponent().getClassName());
        MCameraDetailActivity page = start(MCameraDetailActivity.class, detail);
        assertEquals("客厅", ((TextView) page.findViewById(R.id.player_text_name)).getText().toString());
    }

    @Test
    public void remoteButtonWithoutRightOpensVip() {
        // A second account inserts a camera by code and waits for the insert result before the
        // main screen loads its list.
        signIn("13900000001");
        MCamera camera = new MCamera();
        camera.code = "100002";
        MCameraOperateLoader.getInstance().insert(camera);
        waitFor(() -> MCameraOperateLoader.getInstance().getLastResult() != null);
        MonitorMainActivity main = start(MonitorMainActivity.class, new Intent());
        RecyclerView list = cameraList(main);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("门店手机", ((TextView) list.getChildAt(0).findViewById(R.id.related_name)).getText().toString());
        // This account has no remote right, so the remote button opens VipActivity instead of
        // starting a session.
        list.getChildAt(0).findViewById(R.id.camera_button_remote).performClick();
        assertEquals(VipActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void remoteSessionShowsMenuWithTimerUntilStopped() throws Exception {
        signIn("13800000000");
        MCamera camera = new MCamera();
        camera.id = "1";
        // request() completes asynchronously, so the test polls until the menu window appears.
        RemoteManager.getInstance().request(App.mContext, camera);
        waitFor(() -> remoteMenu() != null);
        assertTrue(RemoteManager.getInstance().getSessionId().startsWith("100001-"));
        View menu = remoteMenu();
        // The real sleep lets wall-clock time pass while idleFor advances the looper clock, so the
        // timer tick shows one elapsed second as 00:01.
        Thread.sleep(1100);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:01", ((TextView) menu.findViewById(R.id.remote_menu_text_time)).getText().toString());
        // Stop removes the menu window at once and clears the session id to an empty string.
        menu.findViewById(R.id.remote_menu_button_stop).performClick();
        assertNull(remoteMenu());
        assertEquals("", RemoteManager.getInstance().getSessionId());
        // An unknown camera id ends in an error toast and no menu window.
        camera.id = "9";
        RemoteManager.getInstance().request(App.mContext, camera);
        waitFor(() -> "设备不存在".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertNull(remoteMenu());
    }

    @Test
    public void sessionParse() {
        RemoteSessionLoader loader = RemoteSessionLoader.getInstance();
        // On an ok status parse returns "OK" and stores data.session_id.
        assertEquals("OK", loader.parse("{\"status\":\"ok\",\"data\":{\"session_id\":\"s1\"}}"));
        assertEquals("s1", loader.session_id);
        // An error status returns the server message and resets session_id to empty.
        assertEquals("未登录", loader.parse("{\"status\":\"error\",\"message\":\"未登录\"}"));
        assertEquals("", loader.session_id);
        // Malformed input returns the exception text and leaves the previous session_id untouched.
        loader.session_id = "s2";
        assertTrue(loader.parse("<html>").startsWith("org.json.JSONException"));
        assertEquals("s2", loader.session_id);
    }

    @Test
    public void floatViewTogglesDragsAndKeepsScreenOn() {
        RemoteFloatView.getInstance().showView();
        View menu = remoteMenu();
        ImageView control = menu.findViewById(R.id.remote_menu_button_control);
        // Clicking control toggles the menu, which switches its icon to the right arrow.
        control.performClick();
        assertEquals(R.drawable.arrow_right_s_line, shadowOf(control.getDrawable()).getCreatedFromResId());
        long t = SystemClock.uptimeMillis();
        // DOWN at (10,10) then MOVE to (10,110) drags the menu 100 px downward.
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 110, 0));
        assertEquals(300, ((WindowManager.LayoutParams) menu.getLayoutParams()).y);
        // No window keeps the screen on until the remote_screen_on preference is set and
        // setScreenOnOrOff reads it.
        assertFalse(windows().stream().anyMatch(v -> (((WindowManager.LayoutParams) v.getLayoutParams()).flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0));
        App.getSharedPreferences().edit().putBoolean("remote_screen_on", true).apply();
        RemoteFloatView.getInstance().setScreenOnOrOff();
        assertTrue(windows().stream().anyMatch(v -> (((WindowManager.LayoutParams) v.getLayoutParams()).flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0));
    }
}
