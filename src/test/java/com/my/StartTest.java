/*
 * Robolectric tests for app start-up and the main screen: the splash screen's open count,
 * agreement dialog, skip button and delayed hand-off with a uri extra; sign-in from a stored
 * cookie with a wait dialog; the password lock; and how the main screen reacts to entry reloads,
 * logout and account cancellation. Tests advance the main looper clock to trigger timed navigation
 * and poll with waitFor for asynchronous loads.
 */
package com.my;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lf.app.App;
import com.lf.controler.tools.SoftwareData;
import com.lf.entry.EntryManager;
import com.my.app.R;
import com.my.m.user.UserManager;
import com.my.monitor.ui.MonitorMainActivity;
import com.my.ui.WelcomeActivity;
import com.zw.zuji.ui.PasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class StartTest extends AppTestBase {
    @Test
    public void splashCountsAsksAgreementAndGoesOnWithUri() {
        WelcomeActivity welcome = start(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN).putExtra("uri", "demo://a"));
        // The splash counts each open; the first start makes it 1.
        assertEquals(1, SoftwareData.getOpenCount(welcome));
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(agreement.isShowing());
        // Accepting the agreement lets the splash continue and then show skip.
        agreement.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        View skip = welcome.findViewById(R.id.welcome_text_skip);
        waitFor(() -> skip.getVisibility() == View.VISIBLE);
        // Nothing is launched yet; three seconds of looper time then trigger the move to the main
        // screen, which receives the same uri extra.
        assertNull(next(welcome));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent main = next(welcome);
        assertEquals(MonitorMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("demo://a", main.getStringExtra("uri"));
        assertTrue(welcome.isFinishing());
        // agreed once: not asked again; a warm start (the main screen released the entries) shows skip again
        EntryManager.getInstance(App.mContext).release();
        WelcomeActivity again = start(WelcomeActivity.class, new Intent());
        // The latest dialog is still the first one, so no new agreement dialog appeared.
        assertEquals(agreement, ShadowAlertDialog.getLatestAlertDialog());
        waitFor(() -> again.findViewById(R.id.welcome_text_skip).getVisibility() == View.VISIBLE);
    }

    @Test
    public void skipGoesAtOnceAndHidesWithoutEntries() {
        WelcomeActivity welcome = start(WelcomeActivity.class, new Intent());
        // skip() goes to the main screen at once, without waiting for the countdown.
        welcome.skip(null);
        assertEquals(MonitorMainActivity.class.getName(), next(welcome).getComponent().getClassName());
        EntryManager.getInstance(App.mContext).release();
        // With the entries released, an entry broadcast for id 131 must hide the skip button.
        welcome.sendBroadcast(new Intent(EntryManager.getInstance(App.mContext).getAction()).putExtra("id", "131"));
        // idle() delivers the broadcast before the visibility check.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, welcome.findViewById(R.id.welcome_text_skip).getVisibility());
    }

    @Test
    public void mainScreenSignsInByCookieWithWaitDialogAndOpensUri() throws Exception {
        signIn("13800000000");
        // Singletons are dropped so the main screen signs in again by cookie, showing a
        // ProgressDialog until that finishes.
        forgetSingletons();
        ActivityController<MonitorMainActivity> controller = Robolectric.buildActivity(MonitorMainActivity.class,
                new Intent().putExtra("uri", "demo://b")).setup();
        MonitorMainActivity main = controller.get();
        // The uri extra is forwarded as the data of the next launched intent.
        assertEquals("demo://b", next(main).getDataString());
        assertEquals("远程", ((TextView) main.getTabLayout().getChildAt(0)).getText());
        assertEquals("我的", ((TextView) main.getTabLayout().getChildAt(1)).getText());
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog);
        waitFor(() -> UserManager.getInstance().isLogin() && !wait.isShowing());
        TextView tab = (TextView) main.getTabLayout().getChildAt(0);
        // The first tab must be tall enough for its top padding plus two lines of text.
        assertTrue(tab.getCompoundPaddingTop() + 2 * tab.getTextSize() <= tab.getHeight());
        // A new intent to the running screen forwards its uri in the same way.
        controller.newIntent(new Intent().putExtra("uri", "demo://c"));
        assertEquals("demo://c", next(main).getDataString());
    }

    @Test
    public void passwordLocksTheMainScreen() {
        // With a password set, opening the main screen launches the lock first.
        PasswordActivity.setPassword("1234");
        MonitorMainActivity main = start(MonitorMainActivity.class, new Intent());
        assertEquals(PasswordActivity.class.getName(), next(main).getComponent().getClassName());
        PasswordActivity lock = start(PasswordActivity.class, new Intent());
        ((TextView) lock.findViewById(R.id.password_edit)).setText("12");
        lock.check(null);
        assertFalse(lock.isFinishing());
        ((TextView) lock.findViewById(R.id.password_edit)).setText("1234");
        lock.check(null);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void mainScreenBroadcasts() {
        MonitorMainActivity main = start(MonitorMainActivity.class, new Intent());
        // Entries for id 31 load on start; after release, onSwitch(true) loads them again.
        waitFor(() -> EntryManager.getInstance(App.mContext).get("31").size() > 0);
        EntryManager.getInstance(App.mContext).release();
        main.onSwitch(true);
        waitFor(() -> EntryManager.getInstance(App.mContext).get("31").size() > 0);
        signIn("13800000000");
        // Sign-in shows a wait dialog, and the logout below runs only after it has closed.
        Dialog wait = ShadowDialog.getLatestDialog();
        waitFor(() -> !wait.isShowing());
        // Logging out finishes the main screen and returns to WelcomeActivity; cancelling the
        // account does the same and leaves the user signed out.
        UserManager.getInstance().logout();
        waitFor(main::isFinishing);
        assertEquals(WelcomeActivity.class.getName(), next(main).getComponent().getClassName());
        MonitorMainActivity again = start(MonitorMainActivity.class, new Intent());
        signIn("13800000000");
        UserManager.getInstance().cancelAccount();
        waitFor(again::isFinishing);
        assertEquals(WelcomeActivity.class.getName(), next(again).getComponent().getClassName());
        assertFalse(UserManager.getInstance().isLogin());
    }
}
