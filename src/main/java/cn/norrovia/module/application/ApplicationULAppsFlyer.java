/*
 * Initialises the AppsFlyer attribution SDK while the application is created and connects it to
 * the framework's privacy agreement and event dispatcher. onFakeCreate reads the dev key from the
 * config JSON, sets the collection options and calls init with a listener that only logs
 * attribution results, then calls addListener. Tracking itself starts only when the privacy
 * agreement reports consent, and game events posted as "eventAppsflyerEventReport" are forwarded
 * to logEvent. The other lifecycle hooks do nothing.
 */
package cn.norrovia.module.application;

import android.content.Context;
import android.content.res.Configuration;

import cn.norrovia.base.ULAgreement;
import cn.norrovia.base.ULApplication;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.myinterface.ULIApplication;
import cn.norrovia.base.myinterface.ULIPrivacyPolicyListener;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

public class ApplicationULAppsFlyer implements ULIApplication {
    private static final String TAG = "ApplicationULAppsFlyer";
    @Override
    public void onFakeTerminate() {

    }

    @Override
    public void onFakeLowMemory() {

    }

    @Override
    public void onFakeTrimMemory(int level) {

    }

    @Override
    public void onFakeConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onFakeCreate() {
        // The dev key is read from the config under s_sdk_appsflyer_appkey, with a default used
        // when the key is absent.
        String devKey= ULTool.GetJsonVal(ULConfig.getConfigJsonObject(),"s_sdk_appsflyer_appkey","");
        // The callbacks only write results to the log, and nothing else in this class reads the
        // conversion or attribution data.
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                ULLog.i(TAG,"onConversionDataSuccess:"+conversionData.toString());
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                ULLog.i(TAG,"onConversionDataFail:"+errorMessage);

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                ULLog.i(TAG,"onAppOpenAttribution:"+attributionData.toString());
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                ULLog.i(TAG,"onAttributionFailure:"+errorMessage);
            }
        };
        AppsFlyerLib.getInstance().setCollectOaid(true);
        AppsFlyerLib.getInstance().setCollectIMEI(true);
        AppsFlyerLib.getInstance().setCollectAndroidID(true);
        AppsFlyerLib.getInstance().setMinTimeBetweenSessions(2);
        // init only configures the SDK, and measurement begins once start is called in the
        // agreement callback registered by addListener.
        AppsFlyerLib.getInstance().init(devKey, conversionDataListener, ULApplication.getMApplication().getApplicationContext());
        // This runs after init, so the forwarded events and the start call reach an already
        // configured instance.
        addListener();
    }

    @Override
    public void onFakeAttachBaseContext(Context context) {

    }
    private void addListener() {
        ULEventDispatcher.getInstance().addEventListener("eventAppsflyerEventReport", -1,
                new ULEvent.EventCallBack() {
                    @Override
                    public void callEvent(ULEvent event) {
                        // Stopping propagation keeps any other listener of the same event name
                        // from also handling it.
                        event.stopImmediatePropagation();
                        ULLog.i(TAG, "上报事件:" + event.data.toString());
                        // event.data must be a Map that holds a String under "eventName" and a Map
                        // under "data", because any other shape makes these unchecked casts throw
                        // ClassCastException.
                        Map<String,Object> map = (Map<String, Object>) event.data;
                        String eventName = (String) map.get("eventName");
                        Map<String,Object> data = (Map<String, Object>) map.get("data");
                        AppsFlyerLib.getInstance().logEvent(ULApplication.getMApplication(),eventName, data);
                    }
                });
        ULAgreement.getInstance().addListener(new ULIPrivacyPolicyListener() {
            @Override
            public void agree() {
                // start is deferred until consent, and refuse leaves the SDK initialised but never
                // started.
                AppsFlyerLib.getInstance().start(ULApplication.getMApplication());
            }

            @Override
            public void refuse() {
            }
        });
    }
}
