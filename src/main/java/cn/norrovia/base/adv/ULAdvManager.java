/*
 * Builds every ad slot and main module by reflection from ul_config.json, groups the slots by the
 * simple name of their network's main module, and starts them. Slots report changes through the
 * static onAdvObjectLifeCycle methods. All of these go through tellGame, which builds one JSON
 * object with the state, key, message, the slot's advertiser and any extra data, logs it and
 * dispatches it. Lookups by key scan every group.
 */
package cn.norrovia.base.adv;

import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.launch.ULSplashActivity;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Creates the ad modules and slots that the config names and tells the game, by the event
 * eventAdvObjectLifeCycle, everything that happens to a slot.
 */
public class ULAdvManager {
    private static final String TAG = "ULAdvManager";

    /**
     * Ad type names compared against a slot's getAdvType; a skipped splash slot lets the launcher
     * move on.
     */
    public enum typeExp {
        splash
    }

    /**
     * Main module simple name -> its slots.
     */
    public static final HashMap<String, ArrayList<ULAdvObjectBase>> mainName_2_advObjectList = new HashMap<>();
    private static boolean modulesInited = false;

    /**
     * Creates the slots of s_adv_objects ([class, param] pairs) and the main modules of
     * s_adv_modules, then starts them; only the first call does so.
     */
    public static void initModules() {
        if (modulesInited) {
            return;
        }
        // Set before any work, so a later call does not retry after a failure below.
        modulesInited = true;
        JsonObject config = ULConfig.getConfigJsonObject();
        try {
            for (JsonValue slot : config.get("s_adv_objects").asArray()) {
                JsonArray pair = slot.asArray();
                // Each entry is [class name, param]; the class needs a public constructor that
                // takes the param string.
                ULAdvObjectBase object = (ULAdvObjectBase) Class.forName(pair.get(0).asString())
                        .getConstructor(String.class).newInstance(pair.get(1).asString());
                // A group is created on the first slot of each main module, and slots keep config
                // order within their group.
                if (!mainName_2_advObjectList.containsKey(object.getMainClassName())) {
                    mainName_2_advObjectList.put(object.getMainClassName(), new ArrayList<ULAdvObjectBase>());
                }
                mainName_2_advObjectList.get(object.getMainClassName()).add(object);
            }
            // Every main module runs onInitModule before any slot runs its own.
            for (JsonValue name : config.get("s_adv_modules").asArray()) {
                ((ULAdvBase) Class.forName(name.asString()).getConstructor().newInstance()).onInitModule();
            }
        } catch (ReflectiveOperationException e) {
            // One failed creation ends the creation of the rest in both lists; slots already built
            // are still started below.
            ULLog.e(TAG, "an ad module can't be created: " + e);
        }
        for (ArrayList<ULAdvObjectBase> objects : mainName_2_advObjectList.values()) {
            for (ULAdvObjectBase object : objects) {
                object.onInitModule();
            }
        }
    }

    /**
     * Returns a slot whose key equals advKey, or null when none matches.
     */
    public static ULAdvObjectBase getAdvObjectByAdvKey(String advKey) {
        for (ArrayList<ULAdvObjectBase> objects : mainName_2_advObjectList.values()) {
            for (ULAdvObjectBase object : objects) {
                if (object.getAdvKey().equals(advKey)) {
                    return object;
                }
            }
        }
        return null;
    }

    /**
     * Example: tellGame("request", "k1", "m", null, null) for a known slot dispatches
     * {state:request, advKey:k1, msg:m, advertiser:...}; the returnData and showData keys appear
     * only when they are non-null.
     */
    private static void tellGame(String state, String advKey, String msg, JsonObject returnData, JsonObject showData) {
        JsonObject data = new JsonObject().add("state", state).add("advKey", advKey).add("msg", msg);
        ULAdvObjectBase object = getAdvObjectByAdvKey(advKey);
        if (object != null) {
            data.add("advertiser", object.getStatisticsAdvertiser());
        }
        if (returnData != null) {
            data.add("returnData", returnData);
        }
        if (showData != null) {
            data.add("showData", showData);
        }
        ULLog.i(TAG, data.toString());
        // Listeners run synchronously on the caller's thread before this returns.
        ULEventDispatcher.getInstance().dispatchEvent("eventAdvObjectLifeCycle", data);
    }

    public static void onAdvObjectLifeCycleRequest(String advKey) {
        tellGame("request", advKey, "", null, null);
    }

    public static void onAdvObjectLifeCycleRequestSuccess(String advKey) {
        tellGame("requestSuccess", advKey, "", null, null);
    }

    public static void onAdvObjectLifeCycleRequestFailed(String advKey, String msg) {
        tellGame("requestFailed", advKey, msg, null, null);
    }

    public static void onAdvObjectLifeCycleShow(String advKey, String msg, JsonObject showData) {
        tellGame("show", advKey, msg, null, showData);
    }

    public static void onAdvObjectLifeCycleSuccess(String advKey, String msg, JsonObject returnData, JsonObject showData) {
        tellGame("success", advKey, msg, returnData, showData);
    }

    public static void onAdvObjectLifeCycleClick(String advKey, String msg, JsonObject returnData, JsonObject showData) {
        tellGame("click", advKey, msg, returnData, showData);
    }

    public static void onAdvObjectLifeCycleClose(String advKey, JsonObject showData) {
        tellGame("close", advKey, "", null, showData);
    }

    /**
     * A skipped splash slot lets the splash activity go on to the game.
     */
    public static void onAdvObjectLifeCycleSkip(String advKey, String msg, JsonObject showData) {
        tellGame("skip", advKey, msg, null, showData);
        // The skip is reported first; the jump does nothing if the splash activity is gone or has
        // already jumped.
        ULAdvObjectBase object = getAdvObjectByAdvKey(advKey);
        if (object != null && typeExp.splash.name().equals(object.getAdvType())) {
            ULSplashActivity.calcCanJump(true);
        }
    }

    public static void responseOpenNativeAdvResult(JsonObject showData, String advType, int code, String msg, JsonObject returnData) {
        // The state carries the code, so code 2 gives openNative_2; advType fills the advKey field
        // and is the value used for the advertiser lookup.
        tellGame("openNative_" + code, advType, msg, returnData, showData);
    }

    public static void responseClickNativeAdvResult(JsonObject showData, int code, String msg) {
        // Passes an empty advKey, with the code in the state as clickNative_ followed by the code.
        tellGame("clickNative_" + code, "", msg, null, showData);
    }
}
