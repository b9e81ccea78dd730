/*
 * Runs the launch sequence on create: ULAgreement's dialog, then on agreement the ad modules start
 * and the configured splash slot shows. With no such slot the game opens at once, and a refusal
 * closes the activity. Static flags shared with the ad code decide when calcCanJump leaves: after
 * a skipped splash, a return from pause after the splash was shown, or a missing slot.
 */
package cn.norrovia.launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.norrovia.base.ULAgreement;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.myinterface.ULIPrivacyPolicyListener;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

/**
 * The launcher: the privacy agreement, then the ad modules start and the splash slot that the
 * config names (s_splash_adv_key) is shown, then the game's activity (s_game_activity).
 */
public class ULSplashActivity extends Activity {
    private static final String TAG = "ULSplashActivity";
    /**
     * This activity while it lives, null once destroyed.
     */
    public static ULSplashActivity splashActivity;
    /**
     * Static, so the ad code can read and set them without this instance; onCreate resets them for
     * each launch.
     */
    private static boolean paused = false;
    private static boolean splashShown = false;
    private static boolean jumped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashActivity = this;
        paused = false;
        splashShown = false;
        jumped = false;
        ULAgreement.getInstance().show(this, new ULIPrivacyPolicyListener() {
            @Override
            public void agree() {
                // Kept in the agree path, so the ad modules start here only after the user
                // accepts.
                ULAdvManager.initModules();
                String key = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_splash_adv_key", "");
                ULAdvObjectBase splash = ULAdvManager.getAdvObjectByAdvKey(key);
                if (splash == null) {
                    ULLog.i(TAG, "no splash slot " + key);
                    calcCanJump(true);
                } else {
                    splash.showAdv(new JsonObject());
                }
            }

            @Override
            public void refuse() {
                finish();
            }
        });
    }

    /**
     * Coming back after a shown ad took the user away goes on to the game.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // paused must already be true, so the first onResume after create never jumps.
        if (paused && splashShown) {
            calcCanJump(true);
        }
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still refers to this instance, so a newer splash activity's reference
        // survives a late destroy of this one.
        if (splashActivity == this) {
            splashActivity = null;
        }
    }

    public static boolean isPaused() {
        return paused;
    }

    public static void setSplashShown(boolean shown) {
        splashShown = shown;
    }

    /**
     * Opens the game's activity and closes the splash, once.
     */
    public static void calcCanJump(boolean canJump) {
        Activity activity = splashActivity;
        // A false canJump does nothing, and so does a call after the activity is gone or after an
        // earlier jump.
        if (!canJump || activity == null || jumped) {
            return;
        }
        // Set before the game starts, so a second call during the jump does nothing.
        jumped = true;
        try {
            activity.startActivity(new Intent(activity, Class.forName(ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_game_activity", ""))));
        } catch (ClassNotFoundException e) {
            ULLog.e(TAG, "the game's activity is missing: " + e);
        }
        // The splash closes even when the game activity class can't be found.
        activity.finish();
    }
}
