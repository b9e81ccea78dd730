/*
 * Exercises the ad manager's TopOn module against the SDK classes under stubs: init with the
 * configured ids and word to every registered slot, the GDPR consent flow for an EU locale, and
 * the warning toast that a show event gives when its param matches no ad object.
 */
package cn.norrovia.base.adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.sdk.ULAdvTopon;
import cn.norrovia.utils.ULSharedInfo;

import com.anythink.core.api.ATSDK;
import com.calronia.gameapp.game70.GameActivity;
import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ULAdvManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static boolean logged(String tag, String msg) {
        // Matches the whole message exactly, and only among logs of that tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(msg));
    }

    @Test
    public void toponInitUsesTheConfiguredIdsAndTellsTheSlots() {
        // Fills mainName_2_advObjectList, whose ULAdvTopon slots are checked below.
        ULAdvManager.initModules();
        // The SDK under stubs logs only with network debug on, so the init line can appear only if
        // this flag makes the module turn it on.
        ULSharedInfo.getInstance().putBoolean(app, "ul_mc_config", "isLogcatOpen", true);
        for (ULAdvObjectBase slot : ULAdvManager.mainName_2_advObjectList.get("ULAdvTopon")) {
            // Cleared first so that true afterwards shows onInitModule itself set each slot's
            // state.
            slot.initState = false;
        }
        new ULAdvTopon().onInitModule();
        assertTrue(logged("anythink", "init appId=topon-app-id"));
        for (ULAdvObjectBase slot : ULAdvManager.mainName_2_advObjectList.get("ULAdvTopon")) {
            assertTrue(slot.initState);
        }
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void gdprConsentIsAskedForEuTrafficUntilAResultIsStored() {
        // No level set yet, so the consent page answers onPageLoadFail and nothing is stored.
        new ULAdvTopon().onInitModule();
        assertTrue(logged("ULAdvTopon", "onPageLoadFail"));
        assertFalse(ULSharedInfo.getInstance().getBoolean(app, "GDPR", "isSet", false));

        // With level 1 set, the next ask answers onAuthResult(1) and the module stores GDPR isSet.
        ATSDK.setGDPRUploadDataLevel(app, 1);
        new ULAdvTopon().onInitModule();
        assertTrue(logged("ULAdvTopon", "onAuthResult:level=1"));
        assertTrue(ULSharedInfo.getInstance().getBoolean(app, "GDPR", "isSet", false));

        // Logs are cleared so the absence below proves the third init, with isSet stored, did not
        // ask again.
        ShadowLog.clear();
        new ULAdvTopon().onInitModule();
        assertFalse(logged("ULAdvTopon", "onAuthResult:level=1"));
    }

    @Test
    public void showEventWithAnUnknownParamShowsTheToastOnTheGame() {
        ULAdvManager.initModules();
        // The game activity registers itself through NorroViaManager, giving the toast a screen.
        Robolectric.buildActivity(GameActivity.class).setup();
        // A param of "unknown" matches no ad object's key, so the manager shows its warning toast
        // instead of an ad.
        ULEventDispatcher.getInstance().dispatchEvent("eventShowToponVideoAdv", new JsonObject().add("param", "unknown"));
        assertEquals("该参数无对应的广告对象，请检查是否与cop配置的参数一致或相应模板是否有正常使用", ShadowToast.getTextOfLatestToast());
    }
}
