/*
 * Launches the splash activity with each kind of splash ad under Robolectric, checking the states
 * reported on eventAdvObjectLifeCycle and that the game activity opens afterwards. Before each
 * test the agreement is stored, so no dialog blocks the splash, and a listener collects each
 * report's state in order. launch writes the splash key into the config, builds the activity and
 * drains the main looper, so a load answer posted there has arrived before the test goes on.
 */
package cn.norrovia.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norrovia.base.ULConfig;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.sdk.ULAdvToponNativeSplash;
import cn.norrovia.utils.ULSharedInfo;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.calronia.gameapp.game70.GameActivity;
import com.calronia.gameapp.game70.R;
import com.eclipsesource.json.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ULSplashActivityTest {
    private final List<String> reports = new ArrayList<>();

    @Before
    public void agreeAndListenToTheReports() {
        // A stored agreement lets the splash skip its dialog and go straight to the ad.
        ULSharedInfo.getInstance().putBoolean(RuntimeEnvironment.getApplication(), "ul_agreement", "isAgree", true);
        ULEventDispatcher.getInstance().addEventListener("eventAdvObjectLifeCycle", 0,
                event -> reports.add(((JsonObject) event.data).getString("state", "")));
    }

    private static ULSplashActivity launch(String splashKey) {
        // Keys take the form class name, underscore, placement, as in
        // ULAdvToponSplash_splash-placement; an empty key selects no splash ad.
        ULConfig.getConfigJsonObject().set("s_splash_adv_key", splashKey);
        ULSplashActivity splash = Robolectric.buildActivity(ULSplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private static void assertGameOpened(ULSplashActivity splash) {
        // getNextStartedActivity takes the intent off the queue, so this may be called only once
        // per launch.
        assertEquals(GameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void toponSplashIsShownAndItsDismissOpensTheGame() {
        ULSplashActivity splash = launch("ULAdvToponSplash_splash-placement");
        // The content's first child is the ad's container: child 0 is the ad view and child 1 the
        // skip control, in the order the splash ad adds them.
        ViewGroup ad = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        ad.getChildAt(0).performClick();
        // A second tap on the ad must not add a second click report.
        ad.getChildAt(0).performClick();
        ad.getChildAt(1).performClick();
        // Half a second of looper time lets delayed steps after the dismiss run before the game is
        // opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Trace: load request, load success, show, success, one click despite two taps, then close
        // from the skip.
        assertEquals(Arrays.asList("request", "requestSuccess", "show", "success", "click", "close"), reports);
        assertGameOpened(splash);
    }

    @Test
    public void nativeSplashShowsTheAdAndItsSkipOpensTheGame() throws InterruptedException {
        ULSplashActivity splash = launch("ULAdvToponNativeSplash_native-placement");
        // Built from the same placement, so its texts are the ones the splash should display.
        CustomNativeAd ad = new CustomNativeAd("native-placement");
        assertEquals(ad.getTitle(), ((TextView) splash.findViewById(R.id.ul_native_title)).getText().toString());
        assertEquals(ad.getDescriptionText(), ((TextView) splash.findViewById(R.id.ul_native_desc)).getText().toString());
        assertEquals(ad.getAdFrom(), ((TextView) splash.findViewById(R.id.ul_native_ad_source)).getText().toString());
        splash.findViewById(R.id.ul_native_content_layout).performClick();
        splash.findViewById(R.id.ul_native_skip_text).performClick();
        // A real wait, then a drain of the looper, so work handed between threads has finished
        // before the checks.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Open and show, then the tap on the content reports clickNative_1 and click; the skip
        // itself reports nothing.
        assertEquals(Arrays.asList("openNative_1", "show", "success", "clickNative_1", "click"), reports);
        assertGameOpened(splash);
    }

    @Test
    public void nativeSplashTimeoutAfterTheSplashIsReleasedStillSkips() throws InterruptedException {
        // An empty key means no splash ad, so the native object is shown by hand below.
        launch("");
        ULAdvManager.getAdvObjectByAdvKey("ULAdvToponNativeSplash_native-placement").showAdv(new JsonObject());
        // The splash is released before the native ad's timer ends, which must still report skip
        // without it.
        ULSplashActivity.splashActivity = null;
        // 3.5 seconds outlasts the native splash's wait, so its timeout fires.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("skip"), reports);
    }

    @Test
    public void failedLoadSkipsToTheGame() {
        ULAdvManager.initModules();
        // An empty placement makes every load answer no-fill.
        ULAdvToponNativeSplash unfilled = new ULAdvToponNativeSplash("");
        // Added to the TopOn list so getAdvKey's lookup finds it, then marked as initialised so
        // the splash requests it.
        ULAdvManager.mainName_2_advObjectList.get("ULAdvTopon").add(unfilled);
        unfilled.receiveInitState(true);
        ULSplashActivity splash = launch(unfilled.getAdvKey());
        // The failed load reports only skip, with no request states.
        assertEquals(Arrays.asList("skip"), reports);
        assertGameOpened(splash);
    }
}
