/*
 * Checks the application's AppsFlyer wiring and the agreement dialog under Robolectric: the key
 * given to AppsFlyer at start, that an AppsFlyer event report reaches the SDK and goes no further,
 * and what refusing, agreeing and a stored agreement each lead to. Evidence is AppsFlyer's debug
 * log as captured by ShadowLog, polled by appsFlyerLogged.
 */
package cn.norrovia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.launch.ULSplashActivity;

import com.appsflyer.AppsFlyerLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ULApplicationTest {
    /**
     * AppsFlyer's log holds the text within a few seconds.
     */
    static boolean appsFlyerLogged(String text) throws InterruptedException {
        // Up to 50 rounds of 100 ms, about five seconds: each round first runs work posted to the
        // main looper, then searches every captured message; false after the last round.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text))) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    @Test
    public void startInitialisesAppsFlyerWithTheConfiguredKey() throws Exception {
        // AppsFlyer 6.12.2 keeps the key of init in this static field.
        Field key = Class.forName("com.appsflyer.internal.AFa1aSDK").getDeclaredField("AFLogger");
        key.setAccessible(true);
        assertEquals("appsflyer-dev-key", key.get(null));
    }

    @Test
    public void eventReportReachesAppsFlyerAndNoLaterListener() throws Exception {
        // Debug logging must be on, or AppsFlyer writes none of the lines that appsFlyerLogged
        // looks for.
        AppsFlyerLib.getInstance().setDebugLog(true);
        boolean[] laterCalled = {false};
        // Priority 0 listener: laterCalled stays false only if the app's own handler runs first
        // and stops the event.
        ULEventDispatcher.getInstance().addEventListener("eventAppsflyerEventReport", 0, event -> laterCalled[0] = true);
        Map<String, Object> report = new HashMap<>();
        report.put("eventName", "af_level_achieved");
        // The report carries an event name and an empty data map.
        report.put("data", new HashMap<String, Object>());
        ULEventDispatcher.getInstance().dispatchEvent("eventAppsflyerEventReport", report);
        assertFalse(laterCalled[0]);
        assertTrue(appsFlyerLogged("sendTrackingWithEvent: af_level_achieved"));
    }

    @Test
    public void refusingClosesWithoutAppsFlyerAndAStoredAgreementStartsItWithoutAsking() throws Exception {
        AppsFlyerLib.getInstance().setDebugLog(true);
        Activity splash = Robolectric.buildActivity(ULSplashActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(appsFlyerLogged("Starting AppsFlyer"));
        assertTrue(splash.isFinishing());

        // A dialog shows again here, so the refusal stored no agreement; agreeing now starts
        // AppsFlyer.
        Robolectric.buildActivity(ULSplashActivity.class).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(appsFlyerLogged("Starting AppsFlyer"));

        // Clearing the latest dialog makes the null check below prove that the third launch, after
        // the stored agreement, asked nothing.
        ShadowDialog.reset();
        Robolectric.buildActivity(ULSplashActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
