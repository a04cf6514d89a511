/*
 * Base for Robolectric tests against a local backend on a fixed port. The backend starts once per
 * class. After every test, the listed singletons are cleared by reflection, a paid flag is reset
 * and the backend is restarted. Helpers run the main looper until a condition holds, sign in a
 * phone number and wait for the matching user, start fully set-up activities, and read the next
 * activity an activity started.
 */
package com.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.backend.Backend;
import com.lf.app.App;
import com.my.m.user.UserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

// Each test starts like a new process: fresh backend state and no singletons left from the test before.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Each name must resolve through Class.forName, or forgetSingletons throws and the test fails.
     */
    private static final String[] SINGLETONS = {"com.lf.pay.PayManager", "com.lf.controler.tools.Config",
            "com.lf.controler.tools.NetWorkManager", "com.lf.entry.EntryManager", "com.lf.tools.share.ShareManager",
            "com.lf.tools.datacollect.DataCollect", "com.lf.view.tools.DialogManager", "com.my.m.user.UserManager",
            "com.my.m.user.HeadLoader", "com.my.m.im.ImManager", "com.my.m.exchange.ExchangeLoader",
            "com.my.m.collect.CollectionLoader", "com.my.m.permission.UserPermissionsLoader",
            "com.my.m.permission.PermissionLoader", "com.my.m.income.IncomeValueLoader",
            "com.my.monitor.ui.TestFloatView", "com.my.monitor.ui.RemoteManager", "com.my.monitor.ui.RemoteFloatView",
            "com.my.monitor.camera.MCameraLoader", "com.my.monitor.camera.MCameraOperateLoader",
            "com.my.remote.RemoteSessionLoader", "com.im.kit.IMKit"};

    @BeforeClass
    public static void startBackend() {
        // The same port is used here and in freshProcess, and tests that override the host config
        // point at it.
        Backend.start(18931);
    }

    // After each test, so that the next test's application starts against them.
    @After
    public void freshProcess() throws Exception {
        forgetSingletons();
        // The static paid flag is not among the cleared singleton fields, so it is reset
        // separately.
        com.billing.Billing.sPaid = false;
        // The backend is stopped through the object start returns and then started again, so the
        // next test gets fresh backend state.
        Backend.start(18931).stop();
        Backend.start(18931);
    }

    protected static void forgetSingletons() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> c = Class.forName(name);
            for (Field f : c.getDeclaredFields()) {
                // The type check picks out each class's own instance field, e.g.
                // RemoteManager.mInstance, and leaves static fields of other types alone; the next
                // getInstance then builds a new object.
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    // Runs the main looper until the condition holds (loads run on other threads).
    protected static void waitFor(BooleanSupplier condition) {
        // At most 500 rounds, each an idle of the main looper plus a 10 ms sleep, so about 5
        // seconds before the final check.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last idle lets callbacks posted during the final round run before the condition is
        // judged; if it still fails, the wait throws.
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    protected static void signIn(String phone) {
        UserManager.getInstance(App.mContext).login(phone);
        // The name must end with the digits after the seventh, e.g. 13700001111 must give a name
        // ending in 1111.
        waitFor(() -> UserManager.getInstance().isLogin()
                && UserManager.getInstance().getUser().getName().endsWith(phone.substring(7)));
    }

    protected static <T extends Activity> T start(Class<T> c, Intent intent) {
        // setup drives the activity through create, start, resume and becoming visible.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    protected static Intent next(Activity a) {
        // Takes the next started intent off the recorded queue, so each call sees a later one.
        return shadowOf(a).getNextStartedActivity();
    }
}
