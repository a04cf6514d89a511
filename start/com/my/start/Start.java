/*
 * Starts the backend on port 18931 first, then hands the nested Run class to JUnit so that
 * Robolectric can host the app on SDK 35. Run resolves the launcher activity from the manifest and
 * accepts the agreement dialog if one is up. It then follows the intent the welcome screen starts
 * and lets the next screen load for about five seconds. Finally it prints that screen's class name
 * and every visible, non-empty text in its view tree, depth first.
 */
package com.my.start;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.backend.Backend;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

// The start command: runs the launcher activity from the manifest under Robolectric, with the backend stand-in, and prints the screen.
public class Start {
    public static void main(String[] a) {
        // With false, Robolectric instruments the Android framework jar itself at run time instead
        // of using prebuilt instrumented jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // the backend runs before the application starts, as the app's server would
        Backend.start(18931);
        // JUnitCore.main exits the JVM with the run's result, so nothing placed after this call
        // would run.
        JUnitCore.main(Run.class.getName());
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35)
    public static class Run {
        @Test
        public void start() throws Exception {
            Context app = RuntimeEnvironment.getApplication();
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // The first launcher match is used; a manifest with none makes get(0) throw.
            ActivityInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo;
            Activity welcome = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch).setup().get();
            // The user agrees to the agreement dialog shown on the first start.
            AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
            if (agreement != null && agreement.isShowing()) {
                agreement.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            // Runs main-looper tasks posted up to 3 seconds ahead, so a delayed move to the next
            // screen can fire; if none was started, next is null and the build below throws.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(welcome).getNextStartedActivity();
            Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // 100 rounds of 50 ms advance the looper clock by 5 s while also sleeping 5 s of real
            // time, so work on other threads can finish and post its results back.
            for (int i = 0; i < 100; i++) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            System.out.println("\n" + main.getClass().getName());
            print(main.getWindow().getDecorView());
        }

        private static void print(View v) {
            // isShown is false if the view or any ancestor is not visible, so hidden branches
            // print nothing, though their children are still walked.
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
                System.out.println(((TextView) v).getText());
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
