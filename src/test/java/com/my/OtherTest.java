/*
 * Robolectric tests for several smaller features: the monitor and camera mode switch, the
 * permission request screen in its optional and necessary flows, the camera-mode code display,
 * keyboard-height overlay sizing, the collection and exchange list loaders, and the income message
 * handler. Each test drives real activities or loaders through helpers inherited from AppTestBase
 * and checks the resulting intents, views, windows or stored values. Loaders are reached through
 * their getInstance singletons, so a test that releases one expects a fresh instance afterwards.
 */
package com.my;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lf.app.App;
import com.lf.controler.tools.download.helper.FenYeMapLoader2;
import com.lf.controler.tools.download.helper.NetLoader.EnumLoadingStatus;
import com.lf.tools.comm.MsgBean;
import com.lf.tools.datacollect.DataCollect;
import com.lf.view.tools.QMUIDisplayHelper;
import com.lf.view.tools.activity.PermissionHelper;
import com.my.app.R;
import com.my.m.collect.CollectionLoader;
import com.my.m.exchange.ExchangeLoader;
import com.my.monitor.ui.MCameraCodeActivity;
import com.my.monitor.ui.MonitorMainActivity;
import com.my.monitor.ui.StreamActivity;
import com.my.monitor.ui.SwitchActivity;
import com.my.monitor.ui.TestKeyboardActivity;
import com.my.ui.m.IncomeUpdateHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;

public class OtherTest extends AppTestBase {
    @Test
    public void switchStoresTheModeAndCountsEvents() {
        // A separate SwitchActivity is started for each button, so each launch is checked against
        // the activity that made it.
        SwitchActivity monitor = start(SwitchActivity.class, new Intent());
        monitor.startMonitor(null);
        assertEquals(MonitorMainActivity.class.getName(), next(monitor).getComponent().getClassName());
        SwitchActivity camera = start(SwitchActivity.class, new Intent());
        camera.startCamera(null);
        assertEquals(StreamActivity.class.getName(), next(camera).getComponent().getClassName());
        // Only the camera choice is checked in the "monitor" preferences; the stored mode is the
        // class name of the screen that was launched.
        assertEquals(StreamActivity.class.getName(), camera.getSharedPreferences("monitor", 0).getString("mode", null));
        // Each count is exactly 1: one new_user event plus one click per button, even though two
        // SwitchActivity instances were created.
        DataCollect events = DataCollect.getInstance(App.mContext);
        assertEquals(1, events.getCount(camera, "new_user"));
        assertEquals(1, events.getCount(camera, "click_switch_start_monitor"));
        assertEquals(1, events.getCount(camera, "click_switch_start_camera"));
    }

    /**
     * Records the lists the permission helper hands back; a field stays null when its callback
     * never fires, which the necessary-mode test relies on.
     */
    private static final class Calls implements PermissionHelper.PermissionCallBack {
        ArrayList<String> got;
        ArrayList<String> refused;

        public void onGetPermissions(ArrayList<String> permissions) {
            got = permissions;
        }

        public void onRefusedPermissions(ArrayList<String> permissions) {
            refused = permissions;
        }
    }

    @Test
    public void permissionHelperRowsOkAndCancel() {
        Calls calls = new Calls();
        ArrayList<String> wanted = new ArrayList<>(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
        // Two permissions come with matching label and reason lists of the same length; the final
        // false selects the optional flow, unlike the true used further down.
        PermissionHelper.requestPermissions(App.mContext, wanted, new ArrayList<>(Arrays.asList("相机", "录音")),
                new ArrayList<>(Arrays.asList("拍摄", "声音")), calls, false);
        // The helper is built from the intent that requestPermissions started, and recreate()
        // makes the row checks run on a recreated instance.
        PermissionHelper helper = Robolectric.buildActivity(PermissionHelper.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().recreate().get();
        // Row two shows the second label, and the third row is hidden because only two permissions
        // were asked for.
        assertEquals("录音", ((TextView) helper.findViewById(R.id.permission_text_t2)).getText().toString());
        assertEquals(View.GONE, helper.findViewById(R.id.permission_layout_p3).getVisibility());
        // ok() sends a single system request covering both permissions.
        helper.ok(null);
        assertEquals(2, shadowOf(helper).getLastRequestedPermission().requestedPermissions.length);
        // Only CAMERA is granted, and the result arrays passed in are empty, so the helper has to
        // read the real grant state to split the list into got and refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        helper.onRequestPermissionsResult(0x7f, new String[0], new int[0]);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), calls.got);
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), calls.refused);
        Calls now = new Calls();
        // With CAMERA already granted, the necessary-mode call reports it straight away through
        // onGetPermissions, with no result callback involved.
        PermissionHelper.requestPermissions(App.mContext, Manifest.permission.CAMERA, "相机", "拍摄", now, true);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), now.got);
    }

    @Test
    public void necessaryModeReasksThenSendsToSettings() {
        Calls calls = new Calls();
        PermissionHelper.requestPermissions(App.mContext, Manifest.permission.CAMERA, "相机", "拍摄", calls, true);
        PermissionHelper helper = start(PermissionHelper.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // While rationale may still be shown, the dialog's positive button asks for the permission
        // again.
        shadowOf(helper.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        helper.onRequestPermissionsResult(0x7f, new String[0], new int[0]);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted by the click before the new request is checked.
        shadowOf(getMainLooper()).idle();
        assertEquals(Manifest.permission.CAMERA, shadowOf(helper).getLastRequestedPermission().requestedPermissions[0]);
        // With rationale turned off, the same positive button opens the app details settings page
        // instead of asking again.
        shadowOf(helper.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        helper.onRequestPermissionsResult(0x7f, new String[0], new int[0]);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next(helper).getAction());
        // A third refusal dismissed with the negative button reports CAMERA as refused, finishes
        // the helper and never fills got.
        helper.onRequestPermissionsResult(0x7f, new String[0], new int[0]);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), calls.refused);
        assertTrue(helper.isFinishing());
        assertNull(calls.got);
    }

    @Test
    public void cameraModeShowsThisPhonesCodeOnceCameraIsAllowed() {
        // The camera permission is granted before start so the screen can show the code at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        StreamActivity stream = start(StreamActivity.class, new Intent());
        // The displayed text must equal MCameraCodeActivity.getCode for the same context.
        assertEquals(MCameraCodeActivity.getCode(stream), ((TextView) stream.findViewById(R.id.camera_code_text)).getText().toString());
    }

    @Test
    public void keyboardHeightSizesTheOverlay() {
        TestKeyboardActivity activity = start(TestKeyboardActivity.class, new Intent());
        View root = activity.findViewById(com.my.monitor.R.id.root);
        int screen = QMUIDisplayHelper.getRealScreenSize(activity)[1];
        // Laying the root out at half the screen height makes the lower half look taken by a
        // keyboard.
        root.layout(0, 0, root.getWidth(), screen / 2);
        // KB_H is screen minus visible height minus status bar; for example a 1920 px screen with
        // a 48 px status bar gives 1920 - 960 - 48 = 912.
        assertEquals(screen - screen / 2 - QMUIDisplayHelper.getStatusBarHeight(activity), TestKeyboardActivity.KB_H);
        // Overlay drawing is allowed so setKBTheme can add its window.
        ShadowSettings.setCanDrawOverlays(true);
        activity.setKBTheme(null);
        WindowManager.LayoutParams window = null;
        // The loop keeps the last added window, which is taken as the overlay.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(App.mContext.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            window = (WindowManager.LayoutParams) v.getLayoutParams();
        }
        assertEquals(TestKeyboardActivity.KB_H, window.height);
        // The overlay's y is screen - KB_H, so its top meets the keyboard's top edge; with the
        // numbers above that is 1920 - 912 = 1008.
        assertEquals(screen - TestKeyboardActivity.KB_H, window.y);
    }

    @Test
    public void collectionAndExchangeLists() {
        CollectionLoader collections = CollectionLoader.getInstance();
        // Before sign-in the collection load fails and its message is read for the same load
        // parameter.
        collections.loadResource(FenYeMapLoader2.mEmptyLoadParam);
        waitFor(() -> collections.getLoadingStatus() == EnumLoadingStatus.LoadFail);
        assertEquals("请先登录", collections.getMessage(FenYeMapLoader2.mEmptyLoadParam));
        // After signing in, refreshResource reloads and the list then holds one item.
        signIn("13800000000");
        collections.refreshResource(FenYeMapLoader2.mEmptyLoadParam);
        waitFor(() -> collections.getLoadingStatus() == EnumLoadingStatus.LoadSuccess);
        assertEquals(1, collections.get(FenYeMapLoader2.mEmptyLoadParam).size());
        ExchangeLoader exchanges = ExchangeLoader.getInstance();
        exchanges.loadResource(FenYeMapLoader2.mEmptyLoadParam);
        // Exchange loading is polled until its list holds two items.
        waitFor(() -> exchanges.get(FenYeMapLoader2.mEmptyLoadParam).size() == 2);
        // release() drops the singleton, so getInstance builds a new loader.
        exchanges.release();
        assertNotSame(exchanges, ExchangeLoader.getInstance());
    }

    @Test
    public void incomeUpdateHandlerAnswersFalse() {
        // A blank MsgBean is not handled, so onMsg returns false.
        assertFalse(new IncomeUpdateHandler(App.mContext).onMsg(new MsgBean()));
    }
}
