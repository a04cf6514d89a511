/*
 * Robolectric tests of the VIP page, built on the AppTestBase helpers signIn, start, waitFor and
 * next. The first test signs a member in and checks the end date, the income progress, and the
 * activities that the help and record handlers start. The second walks the pay flow: a guest is
 * sent to login, then a member goes through the renewal popup, the missing-app toasts, and a
 * failed then a successful payment. Results are read from views, toasts, started intents and
 * DataCollect event counts.
 */
package com.my;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.billing.Billing;
import com.lf.app.App;
import com.lf.tools.datacollect.DataCollect;
import com.lf.view.tools.activity.WebActivity;
import com.my.app.R;
import com.my.m.permission.Permission;
import com.my.ui.UserLoginActivityJG;
import com.my.ui.m.VipActivity;
import com.my.ui.m.VipFragment;
import com.my.ui.m.VipUserPermissionsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

public class VipTest extends AppTestBase {
    /**
     * The id must name a TextView or a subclass of it, or the cast throws.
     */
    private static String text(VipActivity vip, int id) {
        return ((TextView) vip.findViewById(id)).getText().toString();
    }

    /**
     * Registers a package with Robolectric's shadow package manager, so a check for whether that
     * app is installed finds it; the pay test uses this to make WeChat present.
     */
    private static void install(VipActivity vip, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(vip.getPackageManager()).installPackage(info);
    }

    @Test
    public void memberSeesEndDateAndIncome() {
        signIn("13800000000");
        VipActivity vip = start(VipActivity.class, new Intent());
        // Waiting on the percent text means the assertions below see the loaded values rather than
        // empty fields.
        waitFor(() -> text(vip, R.id.vip_text_income_percent).length() > 0);
        // The expected end is today plus 30 days (30 × 86,400,000 ms), in the page's yyyy.MM.dd
        // form.
        String end = new SimpleDateFormat("yyyy.MM.dd").format(new Date(System.currentTimeMillis() + 30 * 86400000L));
        assertEquals("有效期至:" + end, text(vip, R.id.vip_text_user_permission));
        assertEquals(View.GONE, vip.findViewById(R.id.vip_layout_user2).getVisibility());
        assertEquals("30", text(vip, R.id.vip_text_income));
        assertEquals("5%", text(vip, R.id.vip_text_income_percent));
        ProgressBar progress = vip.findViewById(R.id.vip_progress_income);
        // Income 30 against a maximum of 600 is 30 / 600 = 5%, the figure the percent text shows.
        assertEquals(600, progress.getMax());
        assertEquals(30, progress.getProgress());
        vip.showHelp(null);
        Intent help = next(vip);
        assertEquals(WebActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(vip.getString(R.string.org_url) + "vip.html", help.getStringExtra("showUri"));
        vip.showVipRecord(null);
        assertEquals(VipUserPermissionsActivity.class.getName(), next(vip).getComponent().getClassName());
    }

    @Test
    public void payGoesThroughRenewalPopupAndBilling() {
        VipActivity guest = start(VipActivity.class, new Intent());
        // A guest who tries to pay is sent to the login page before any billing.
        guest.goToPay(new Permission());
        assertEquals(UserLoginActivityJG.class.getName(), next(guest).getComponent().getClassName());
        signIn("13800000000");
        VipActivity vip = start(VipActivity.class, new Intent());
        waitFor(() -> text(vip, R.id.vip_text_user_permission).startsWith("有效期至"));
        View pop = vip.findViewById(R.id.vip_layout_pop);
        // The cast picks the View overload of goToPay; for a member the first press opens the
        // renewal popup.
        vip.goToPay((View) null);
        assertEquals(View.VISIBLE, pop.getVisibility());
        // Back with the popup open hides the popup and leaves the activity running; 300 ms of
        // looper time lets the hide take effect.
        vip.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, pop.getVisibility());
        assertFalse(vip.isFinishing());
        // One press reopens the popup and the next goes on to pay with the default method, Alipay,
        // which is not installed here.
        vip.goToPay((View) null);
        vip.goToPay((View) null);
        assertEquals("未安装支付宝", ShadowToast.getTextOfLatestToast());
        View fragment2 = ((VipFragment) vip.getSupportFragmentManager().findFragmentById(R.id.vip_fragment_2)).getView();
        // Ticking the WeChat box in the second fragment switches the method, so the next press
        // reports WeChat as missing.
        vip.onChangePay(fragment2.findViewById(R.id.vip_checkbox_wechat));
        vip.goToPay((View) null);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        install(vip, "com.tencent.mm");
        vip.goToPay((View) null);
        // With WeChat installed, billing runs; its unpaid result shows as a toast, leaves the
        // latest dialog closed and counts one order_pay_failed_1 event.
        waitFor(() -> Billing.UNPAID.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, DataCollect.getInstance(App.mContext).getCount(vip, "order_pay_failed_1"));
        // Setting Billing.sPaid makes the next payment succeed, which gives the success toast and
        // one order_pay_success_1 event.
        Billing.sPaid = true;
        vip.goToPay((View) null);
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, DataCollect.getInstance(App.mContext).getCount(vip, "order_pay_success_1"));
    }
}
