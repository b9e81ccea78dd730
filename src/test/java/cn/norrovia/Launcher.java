/*
 * Runs the app under Robolectric from a plain main method. main hands the choice over by a system
 * property and runs the single test through JUnitCore; start builds the splash activity, may tap
 * the agreement dialog, then repeatedly advances the main looper and builds each activity the
 * front one starts. At the end it prints the visible texts of the front activity and of any
 * showing dialog, then the captured log.
 */
package cn.norrovia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norrovia.launch.ULSplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start (not a test): does the host's part. Robolectric creates the app from the manifest and
 * starts the launcher; the main looper runs a few seconds, then the screen and the app's log are
 * printed. With the argument "agree" the agreement is agreed to first.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    public static void main(String[] args) {
        // Robolectric loads this class anew in its own class loader, so the argument goes by a property.
        System.setProperty("launcher.agree", String.valueOf(args.length > 0 && "agree".equals(args[0])));
        Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Traces of any failures are printed first; the exit code is 0 only when the run passed,
        // else 1.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Activity front = Robolectric.buildActivity(ULSplashActivity.class).setup().get();
        // Null when no dialog was shown, as when the agreement is already stored, hence the null
        // check.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (Boolean.getBoolean("launcher.agree") && dialog != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Forty rounds of 100 ms give about four seconds: sleep lets real threads run, idleFor
        // moves the looper clock by the same amount.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Each call takes one started intent off the queue, so at most one new activity is
            // built per round; a second one waits for the next round.
            Intent next = shadowOf(front).getNextStartedActivity();
            if (next != null) {
                // The class is loaded through this class's loader so it is Robolectric's
                // instrumented copy, and the intent is passed so its extras reach the new
                // activity.
                front = (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName(), true,
                        getClass().getClassLoader()).asSubclass(Activity.class), next).setup().get();
            }
        }
        System.out.println("== activity in front: " + front.getClass().getName());
        print(front.getWindow().getDecorView(), "");
        // Read again, since a later activity may have shown its own dialog; isShowing leaves out
        // dismissed ones.
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog:");
            print(dialog.getWindow().getDecorView(), "");
        }
        System.out.println("== log:");
        ShadowLog.getLogs().forEach(log -> System.out.println(log.tag + ": " + log.msg));
    }

    /**
     * A view that is not visible is skipped with its whole subtree; any TextView, buttons
     * included, prints non-empty text in brackets, and the indent is passed on unchanged, so the
     * output stays flat.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "[" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
