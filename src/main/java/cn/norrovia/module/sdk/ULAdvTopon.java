/*
 * Integrates the TopOn ad SDK (ATSDK) as an ad module. onInitModule registers show-ad event
 * listeners, creates the shared native manager, applies logging and a direct-download switch, and
 * then initialises the SDK. For EU traffic on the non-CN SDK with no stored consent choice, init
 * waits for the GDPR dialog callback. After init, notifyInitState tells every ad object registered
 * under this class name. Show events reach ad objects through a key built from the ad type and the
 * event's param. Static helpers format ad errors and hand out view IDs from an atomic counter.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.ULApplication;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvBase;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvNativeManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.adv.ULAdvRecord;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULSharedInfo;
import cn.norrovia.utils.ULTool;

import com.anythink.core.api.ATGDPRAuthCallback;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.eclipsesource.json.JsonObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ULAdvTopon extends ULAdvBase {
    private static final String TAG = ULAdvTopon.class.getSimpleName();
    public final static String NORMAL_ADVERTISER = "ULToponAdv", NATIVE_ADVERTISER = "ULToponNativeAdv";
    /**
     * This is static so ad objects can reach it through getNativeManager, and it stays null until
     * onInitModule calls bindNativeManager.
     */
    private static ULAdvNativeManager nativeManager;

    @Override
    public void addListener() {
        // Each type gets its own event name, for example "eventShowToponInterAdv" or
        // "eventShowToponNativeBannerAdv".
        String[] names = {"Inter", "Video", "Banner", "NativeEmbed", "NativeInter", "NativeBanner"};
        for (int i = 0; i < names.length; ++i) {
            final String name = names[i];
            ULEventDispatcher.getInstance().addEventListener("eventShowTopon" + name + "Adv", -1, new ULEvent.EventCallBack() {
                @Override
                public void callEvent(ULEvent event) {
                    event.stopImmediatePropagation();
                    JsonObject data = (JsonObject) event.data;
                    String param = ULTool.GetJsonVal(data, "param", "");
                    // For example, name "Video" with param "reward" gives
                    // "ULAdvToponVideo_reward", which must equal the key under which ULAdvManager
                    // registered the ad object.
                    String key = ULAdvTopon.class.getSimpleName() + name + "_" + param;
                    ULAdvObjectBase object = ULAdvManager.getAdvObjectByAdvKey(key);
                    if (object == null) {
                        // An unmatched key shows nothing but a toast asking to check that the
                        // param agrees with the configuration.
                        ULTool.showToast(NorroViaManager.getGameActivity(), "该参数无对应的广告对象，请检查是否与cop配置的参数一致或相应模板是否有正常使用");
                    } else {
                        object.showAdv(data);
                    }
                }
            });
        }
    }

    @Override
    public void notifyInitState(boolean isInited) {
        // Ad objects are grouped by the simple name "ULAdvTopon", and a null list means none are
        // registered, so no object is notified.
        ArrayList<ULAdvObjectBase> objects = ULAdvManager.mainName_2_advObjectList.get(ULAdvTopon.class.getSimpleName());
        if (objects != null)
            for (ULAdvObjectBase object : objects) {
                object.receiveMainClassInitState(isInited);
            }
    }

    @Override
    public void onDisposeModule() {

    }

    @Override
    public void onInitModule() {
        ULLog.i(TAG, "onInitModule!");
        addListener();
        // The native manager exists before any init path can notify ad objects.
        bindNativeManager();
        ATSDK.integrationChecking(ULApplication.getMApplication());
        ULLog.i(TAG, "SDK_VERSION:" + ATSDK.getSDKVersionName());
        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat
                (TAG, "onInitModule",
                        "SDK_VERSION:" + ATSDK.getSDKVersionName()));
        String app_id = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_adv_topon_appid", "");
        String app_key = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_adv_topon_appkey", "");
        boolean config_logcat = ULTool.GetJsonValBoolean(ULConfig.getConfigJsonObject(),
                "debug", false);
        boolean sp_logcat_swich = ULSharedInfo.getInstance().getBoolean(ULApplication.getMApplication(),
                "ul_mc_config", "isLogcatOpen", false);
        // Network logging is enabled when either the config "debug" flag or the stored
        // isLogcatOpen switch in "ul_mc_config" is true.
        ATSDK.setNetworkLogDebug(config_logcat || sp_logcat_swich);

		try {
            // The default "1" turns direct download on, and any other configured value turns it
            // off.
            String isOpenDirectDownload = ULTool.getMergeJsonConfigString("s_sdk_adv_direct_download", "1");
            // TTATInitManager may be absent, so it is reached by reflection
            Class c = Class.forName("com.anythink.network.toutiao.TTATInitManager");
            Method method = c.getDeclaredMethod("getInstance");
            method.setAccessible(true);
            Object object = method.invoke(null);
            // The lookup uses Boolean.class, so it finds only a method declared with a boxed
            // Boolean parameter, and the boolean argument below is autoboxed to match.
            method = c.getDeclaredMethod("setIsOpenDirectDownload", new Class[]{Boolean.class});
            method.invoke(object, "1".equals(isOpenDirectDownload));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // The flag becomes true only after the consent dialog reports a result, so the dialog is
        // shown at most until a choice is stored.
        boolean isSet = ULSharedInfo.getInstance().getBoolean(ULApplication.getMApplication(), "GDPR", "isSet", false);
        if (!ATSDK.isCnSDK() && ATSDK.isEUTraffic(ULApplication.getMApplication()) && !isSet) {
            ATSDK.showGdprAuth(ULApplication.getMApplication(), new ATGDPRAuthCallback() {
                @Override
                public void onAuthResult(int level) {
                    ULLog.i(TAG, "onAuthResult:level=" + level);
                    // The chosen consent level is applied before init so that the SDK starts with
                    // it.
                    ATSDK.setGDPRUploadDataLevel(ULApplication.getMApplication(), level);
                    ULSharedInfo.getInstance().putBoolean(ULApplication.getMApplication(), "GDPR", "isSet", true);
                    ATSDK.init(ULApplication.getMApplication(), app_id, app_key);
                    // In the dialog path, init and the notification happen asynchronously when the
                    // callback fires, not before onInitModule returns.
                    notifyInitState(true);
                }

                @Override
                public void onPageLoadFail() {
                    ULLog.e(TAG, "onPageLoadFail");
                    // A load failure still initialises the SDK but stores no choice, so the dialog
                    // is tried again on a later launch.
                    ATSDK.init(ULApplication.getMApplication(), app_id, app_key);
                    notifyInitState(true);
                }
            });
        } else {
            ATSDK.init(ULApplication.getMApplication(), app_id, app_key);
            notifyInitState(true);
        }
    }

    private void bindNativeManager() {
        nativeManager = new ULAdvNativeManager();
    }

    public static ULAdvNativeManager getNativeManager() {
        return nativeManager;
    }

    @Override
    public String onJsonRpcCall(String data) {
        return null;
    }

    @Override
    public String onJsonAPI(String data) {
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject info) {
        return null;
    }

    public static String getErrorMessage(AdError error) {
        // A null error gives the fixed "unknown error" text instead of throwing.
        return (error != null) ? error.getFullErrorInfo() : "未知错误";
    }


    /**
     * Returns the current counter value and advances it, so IDs run from 1 to 0x00FFFFFF. For
     * example, a counter at 0x00FFFFFF returns 0x00FFFFFF and resets to 1.
     */
    public static int generateViewId() {
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            // Keep IDs at or below 0x00FFFFFF.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            // compareAndSet fails when another thread advanced the counter first, and the loop
            // then rereads and retries so that no ID is handed out twice.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * Starting at 1 makes the first ID returned 1.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
}
