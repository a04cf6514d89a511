/*
 * Drives the main screen's account, camera, trial, VIP, share and update actions against the local
 * backend, and each test starts from the fresh state that AppTestBase restores. Most tests call
 * the main activity's click handlers with a null view and check the next started activity's class,
 * the latest toast or the latest dialog. Signing in with different phone numbers gives users with
 * and without rights. waitFor covers loads that finish on other threads. Because toast and dialog
 * checks read the latest one shown, the order of actions decides what each assertion sees.
 */
package com.my;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lf.app.App;
import com.lf.controler.tools.Config;
import com.my.app.R;
import com.my.m.im.ImManager;
import com.my.m.user.UserManager;
import com.my.monitor.ui.AddCameraActivity;
import com.my.monitor.ui.MCameraCodeActivity;
import com.my.monitor.ui.MonitorMainActivity;
import com.my.monitor.ui.SystemSettingsActivity;
import com.my.ui.SettingsActivity;
import com.my.ui.UserAccountActivity;
import com.my.ui.UserHeadPickFragment;
import com.my.ui.UserLoginActivityJG;
import com.my.ui.m.VipActivity;
import com.lf.view.tools.activity.WebActivity;
import com.zw.zuji.right.RightsManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;

import cn.jiguang.verifysdk.api.LoginAuthActivity;

public class MeTest extends AppTestBase {
    private static String nextClass(MonitorMainActivity main) {
        // Each call consumes one started intent, so it must follow the handler that started it.
        return next(main).getComponent().getClassName();
    }

    @Test
    public void addCameraNeedsLoginAndRightThenShowsInList() {
        // While signed out, adding a camera is expected to open the login activity.
        MonitorMainActivity main = start(MonitorMainActivity.class, new Intent());
        main.showAddCamera(null);
        assertEquals(UserLoginActivityJG.class.getName(), nextClass(main));
        // This number signs in without right 40, so the same action leads to the VIP page instead.
        signIn("13900000001");
        main.showAddCamera(null);
        assertEquals(VipActivity.class.getName(), nextClass(main));
        signIn("13800000000");
        // getRight reads the loader's cached list, so the test waits until the second user's
        // permissions load and grant right 40.
        waitFor(() -> RightsManager.getRight(App.mContext, "40"));
        main.showAddCamera(null);
        assertEquals(AddCameraActivity.class.getName(), nextClass(main));
        // next only returns the intent, so AddCameraActivity is started here directly; the first
        // code is expected to be rejected with a toast.
        AddCameraActivity add = start(AddCameraActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.add_camera_edit_code)).setText("999");
        add.addCamera(null);
        waitFor(() -> "设备码不存在".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) add.findViewById(R.id.add_camera_edit_code)).setText("100002");
        ((EditText) add.findViewById(R.id.add_camera_edit_remark)).setText("门店");
        // A valid code with a remark is expected to make the activity finish, which the test waits
        // for.
        add.addCamera(null);
        waitFor(add::isFinishing);
        // The camera list sits in a child fragment of the first page. It is expected to grow to
        // two rows, with the second showing the remark.
        RecyclerView list = main.getFragment(0).getChildFragmentManager().findFragmentById(R.id.camera_list_fragment)
                .getView().findViewById(R.id.base_recycler);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("门店", ((TextView) list.getChildAt(1).findViewById(R.id.related_name)).getText().toString());
        // showCameraCode and showCode are both expected to reach MCameraCodeActivity, and
        // showSystemSettings its own screen.
        main.showCameraCode(null);
        assertEquals(MCameraCodeActivity.class.getName(), nextClass(main));
        main.showCode(null);
        assertEquals(MCameraCodeActivity.class.getName(), nextClass(main));
        main.showSystemSettings(null);
        assertEquals(SystemSettingsActivity.class.getName(), nextClass(main));
        // The guide layout is expected to be hidden at this point.
        assertEquals(View.GONE, main.findViewById(R.id.camera_layout_guide).getVisibility());
    }

    @Test
    public void headOpensLoginOrAccountWithOneHeadSelected() {
        MonitorMainActivity main = start(MonitorMainActivity.class, new Intent());
        // While signed out, tapping the name opens login; after sign-in the same tap opens the
        // account screen.
        main.onClickHead(main.findViewById(R.id.me_text_name));
        assertEquals(UserLoginActivityJG.class.getName(), nextClass(main));
        signIn("13800000000");
        main.onClickHead(main.findViewById(R.id.me_text_name));
        assertEquals(UserAccountActivity.class.getName(), nextClass(main));
        UserAccountActivity account = start(UserAccountActivity.class, new Intent());
        UserHeadPickFragment heads = (UserHeadPickFragment) account.getSupportFragmentManager().findFragmentById(R.id.user_head_fragment);
        RecyclerView grid = heads.getRecyclerView();
        // The head picker is a four-column grid, and the test waits until four heads are bound.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        waitFor(() -> grid.getChildCount() == 4);
        // Each head is found by the view tag "url", and its image must load before its size is
        // checked.
        ImageView head = grid.getChildAt(0).findViewWithTag("url");
        waitFor(() -> head.getDrawable() != null);
        assertEquals(80, head.getHeight()); // 80dp at mdpi, not the image's own size
        // Clicking two heads in turn must leave only the second selected, because saveHead saves
        // the first selected item it finds.
        grid.getChildAt(1).performClick();
        grid.getChildAt(2).performClick();
        assertFalse(heads.getItem(1).isSelected);
        assertTrue(heads.getItem(2).isSelected);
        account.saveHead(null);
        // The save counts as done when the user's icon url equals the chosen head's url.
        waitFor(() -> heads.getItem(2).url.equals(UserManager.getInstance().getUser().getIcon_url()));
    }

    /**
     * Depth-first search for the first TextView whose text contains the given text. It checks the
     * view itself before its children in order and returns null when nothing matches. Buttons and
     * CheckBoxes extend TextView, so they can be found too.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        // The instanceof test in the condition makes the loop skip views that are not groups.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void oneClickLoginPageMasksLoginUntilAgreedThenSignsIn() {
        UserLoginActivityJG login = start(UserLoginActivityJG.class, new Intent());
        // The login activity is expected to start the SDK's LoginAuthActivity, which the test then
        // starts itself from that intent.
        LoginAuthActivity page = start(LoginAuthActivity.class, next(login));
        // 100 ms of looper time lets the page add its custom views before they are searched.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // The login button's parent is taken as the root that holds the custom views, including
        // the remote-control text and the change-number link.
        ViewGroup root = (ViewGroup) find(page.getWindow().getDecorView(), "一键注册登录").getParent();
        assertTrue(find(root, "远程控制") != null && find(root, "更换手机号") != null);
        // Tapping the agreement text is expected to open WebActivity.
        find(root, "用户协议").performClick();
        assertEquals(WebActivity.class.getName(), next(page).getComponent().getClassName());
        // The root's last child is taken as the mask over the login button; tapping it before
        // agreeing should toast the no-agreement message.
        View mask = root.getChildAt(root.getChildCount() - 1);
        mask.performClick();
        assertEquals(page.getString(R.string.login_no_agreement), ShadowToast.getTextOfLatestToast());
        // The loop keeps the last CheckBox among the root's children. Checking it should hide the
        // mask once the looper runs.
        CheckBox box = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            box = root.getChildAt(i) instanceof CheckBox ? (CheckBox) root.getChildAt(i) : box;
        }
        box.setChecked(true);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, mask.getVisibility());
        // Every EditText in the root gets the phone number; the resulting name is expected to be
        // the fixed prefix plus its last four digits, 1111.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof EditText) {
                ((EditText) root.getChildAt(i)).setText("13700001111");
            }
        }
        find(root, "一键注册登录").performClick();
        waitFor(() -> UserManager.getInstance().isLogin());
        assertEquals("用户1111", UserManager.getInstance().getUser().getName());
        // Both branches of the login callback call finish, so the login activity is finishing
        // after a success.
        assertTrue(login.isFinishing());
    }

    @Test
    public void failedSignInToastsTheMessageWithoutWaitDialog() {
        start(MonitorMainActivity.class, new Intent());
        // An empty number is expected to fail with a toast. The latest dialog being null shows
        // that no wait dialog appeared during the attempt.
        UserManager.getInstance().login("");
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void trialNeedsSignInStartsOnceWithinSevenDaysAndGivesRights() {
        MonitorMainActivity main = start(MonitorMainActivity.class, new Intent());
        // While signed out, setSY is expected to open login.
        main.setSY(null);
        assertEquals(UserLoginActivityJG.class.getName(), nextClass(main));
        signIn("13900000001");
        // The first number is expected to be refused with a toast. The status stays 1, so no start
        // time was stored.
        main.setSY(null);
        assertEquals("您已注册超过7天，无法开启试用功能！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, RightsManager.getSyStatus());
        signIn("13700000000");
        // With the second account, right 40 is absent until setSY starts the trial; then status 2
        // makes getRight true without any permission.
        assertFalse(RightsManager.getRight(App.mContext, "40"));
        main.setSY(null);
        assertEquals(2, RightsManager.getSyStatus());
        assertTrue(RightsManager.getRight(App.mContext, "40"));
        // Starting the trial shows a dialog, which its first button is expected to dismiss.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.base_dialog_text_button).performClick();
        assertFalse(dialog.isShowing());
        // A second call while the trial runs toasts that it is already on.
        main.setSY(null);
        assertEquals("试用功能已开启！", ShadowToast.getTextOfLatestToast());
        // Moving the start 25 hours back gives used = 25 h, at least the 24 h DAY, so getSyStatus
        // returns 3 and right 40 is lost.
        App.getSharedPreferences().edit().putLong("sy_start", System.currentTimeMillis() - 25 * 3600 * 1000L).apply();
        main.setSY(null);
        assertEquals("您的试用已过期，继续使用需付费！", ShadowToast.getTextOfLatestToast());
        assertFalse(RightsManager.getRight(App.mContext, "40"));
    }

    @Test
    public void vipAsksForAPayAppFirst() {
        MonitorMainActivity main = start(MonitorMainActivity.class, new Intent());
        // With no pay app installed, showVIP shows the install dialog first; its second button
        // should dismiss it and still open VipActivity.
        main.showVIP(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.base_dialog_text_button_1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(VipActivity.class.getName(), nextClass(main));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // One of the two checked packages is enough for isNeedInstallPlug to be false, so showVIP
        // goes straight to VipActivity.
        shadowOf(main.getPackageManager()).installPackage(wechat);
        main.showVIP(null);
        assertEquals(VipActivity.class.getName(), nextClass(main));
    }

    @Test
    public void shareFeedbackAndConversations() {
        MonitorMainActivity main = start(MonitorMainActivity.class, new Intent());
        main.inviteFriend(null);
        // The started intent wraps the send intent in EXTRA_INTENT. Its subject is me_share_title,
        // and its text is me_share_content, a space and org_url.
        Intent send = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.me_share_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(main.getString(R.string.me_share_content) + " " + main.getString(R.string.org_url),
                send.getStringExtra(Intent.EXTRA_TEXT));
        // While signed out, feedback only toasts the need-login message; after sign-in it opens a
        // chat whose id extra is ImManager.FEEDBACK_ID.
        main.feedback(null);
        assertEquals(main.getString(R.string.login_need_login), ShadowToast.getTextOfLatestToast());
        signIn("13800000000");
        main.feedback(null);
        Intent chat = next(main);
        assertEquals(ImManager.FEEDBACK_ID, chat.getStringExtra("id"));
        // The conversation list is checked by class name string.
        main.showConversation(null);
        assertEquals("com.im.kit.ConversationActivity", nextClass(main));
    }

    @Test
    public void updateSettingsAndHelp() throws Exception {
        MonitorMainActivity main = start(MonitorMainActivity.class, new Intent());
        // checkUpdate toasts the checking message at once, then the up-to-date message once the
        // backend answers.
        main.checkUpdate(null);
        assertEquals(main.getString(R.string.check_update_check), ShadowToast.getTextOfLatestToast());
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        main.showSettings(null);
        assertEquals(SettingsActivity.class.getName(), nextClass(main));
        // The help URL is org_url plus help.html; it is fetched to check that the backend serves
        // it as UTF-8 HTML.
        main.showNote(null);
        String help = next(main).getStringExtra("showUri");
        assertEquals(main.getString(R.string.org_url) + "help.html", help);
        assertEquals("text/html; charset=utf-8", new URL(help).openConnection().getContentType());
        // Once the host config is overridden, the same handler builds the URL from the new host,
        // so a set host takes priority over org_url.
        Config.getConfig().put("host", "http://127.0.0.1:18931/other/");
        main.showNote(null);
        assertEquals("http://127.0.0.1:18931/other/help.html", next(main).getStringExtra("showUri"));
    }
}
