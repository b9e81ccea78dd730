/*
 * Shows a TopOn full-screen splash ad through the SDK's ATSplashAd and turns its callbacks into
 * ULAdvManager lifecycle reports. Each showAdv adds a fresh full-screen FrameLayout over the
 * splash activity's content and resets the click and timeout flags. It then shows a ready ad at
 * once, or else starts a load. A timeout or no-ad error removes the container and reports a skip.
 * A dismiss reports the close and, after 500 ms, passes control to ULSplashActivity.calcCanJump
 * unless the activity is paused.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.adv.ULAdvRecord;
import cn.norrovia.launch.ULSplashActivity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * topon开屏广告
 */
public class ULAdvToponSplash extends ULAdvObjectBase {
    private static final String TAG = ULAdvToponSplash.class.getSimpleName();
    private ATSplashAd atSplashAd;
    private FrameLayout splashContainer;
    /**
     * Lets only the first click of each showing reach the manager; showAdv clears it again.
     */
    private boolean clicked = false;
    /**
     * Set by onAdLoadTimeout; a load that completes afterwards is then not shown. Reset on each
     * showAdv, so a new request's ad is shown.
     */
    private boolean isLoadTimeout = false;

    public ULAdvToponSplash(String param) {
        super(param, ULAdvManager.typeExp.splash.name(), String.format("%s%s%s", ULAdvToponSplash.class.getSimpleName(), "_", param));
        // Lifecycle statistics for this object are recorded under the TopOn normal advertiser.
        setStatisticsAdvertiser(ULAdvTopon.NORMAL_ADVERTISER);
    }

    @Override
    protected void receiveSetVersion() {

    }

    @Override
    protected void initAdv() {
        // Marks the preload state right away; loadAdv does nothing, and loading happens inside
        // showAdv.
        this.preLoadState = 1;
    }

    @Override
    protected void loadAdv() {

    }

    @Override
    protected void receiveMainActivityCreate() {

    }

    @Override
    public void onInitModule() {

    }

    @Override
    public void onDisposeModule() {

    }

    @Override
    public String getMainClassName() {
        // Ties this ad object to the ULAdvTopon module by class name.
        return ULAdvTopon.class.getSimpleName();
    }

    @Override
    public void receiveInitState(boolean isSuccess) {
        this.initState = isSuccess;
        if (isSuccess) {
            this.initAdv();
        }

    }

    @Override
    public void showAdv(JsonObject showAdvData) {

        Activity splashActivity = ULSplashActivity.splashActivity;

        if (splashActivity == null) {
            ULLog.e(TAG, "开屏activity载体已被释放，无法展示开屏广告");
            return;
        }


        if (!this.initState) {
            ULLog.e(TAG, "sdk未初始化，或初始化失败");
            ULAdvManager.onAdvObjectLifeCycleSkip(this.getAdvKey(), "sdk未初始化，或初始化失败", showAdvData);
            return;
        }

        // Stored so that the later SDK callbacks report against this request's data.
        this.setShowData(showAdvData);
        // Set before loading, so the object counts as open while the request is in flight;
        // failures clear it.
        this.setOpened(true);
        ULAdvManager.onAdvObjectLifeCycleRequest(this.getAdvKey());
        splashContainer = new FrameLayout(splashActivity);
        // View.generateViewId exists only from API 17, so older devices take an id from ULAdvTopon
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            splashContainer.setId(View.generateViewId());
        } else {
            splashContainer.setId(ULAdvTopon.generateViewId());
        }
        FrameLayout.LayoutParams wrapperParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // addContentView lays the container over the activity's existing views, filling the whole
        // screen.
        splashActivity.addContentView(splashContainer, wrapperParams);

        //被点击状态重置，表示为可点击状态
        this.clicked = false;
        this.isLoadTimeout = false;

        atSplashAd = new ATSplashAd(splashActivity, this.getArg(), new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                ULLog.i(TAG, "onAdLoaded");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", "onAdLoaded", getArg()));

                // Reports the request as successful even when the ad is then dropped for a
                // timeout.
                ULAdvManager.onAdvObjectLifeCycleRequestSuccess(getAdvKey());

                // After a timeout the skip has already been reported and the container removed, so
                // a late ad is not shown. Clearing the flag afterwards lets the next load show.
                if(!isLoadTimeout) {
                    atSplashAd.show(splashActivity, splashContainer);
                }
                isLoadTimeout = false;
            }

            @Override
            public void onAdLoadTimeout() {
                ULLog.i(TAG, "onAdLoadTimeout");
                isLoadTimeout = true;

                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", "onAdLoadTimeout", getArg()));

                // The container removal is posted to the main thread, so it runs after this
                // callback returns.
                removeSplashView();
                setOpened(false);
                ULAdvManager.onAdvObjectLifeCycleRequestFailed(getAdvKey(), "onAdLoadTimeout");
                // advSkip reports the skip with the data stored for this request.
                advSkip(getShowData(), "onAdLoadTimeout");

            }

            @Override
            public void onNoAdError(AdError adError) {
                String errorMsg = ULAdvTopon.getErrorMessage(adError);
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", "onNoAdError", errorMsg, getArg()));
                ULLog.e(TAG, "onNoAdError:" + errorMsg);
                setOpened(false);
                removeSplashView();

                ULAdvManager.onAdvObjectLifeCycleRequestFailed(getAdvKey(), errorMsg);
                advSkip(getShowData(), errorMsg);
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                ULLog.i(TAG, "onAdShow");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", "onAdShow", getArg()));
                // Marks the ad open again at show time, in case the ready-ad path skipped the load
                // callbacks.
                setOpened(true);
                ULAdvManager.onAdvObjectLifeCycleShow(getAdvKey(), "展示广告成功", getShowData());
                ULAdvManager.onAdvObjectLifeCycleSuccess(getAdvKey(), "展示广告成功", null, getShowData());
                ULSplashActivity.setSplashShown(true);
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                ULLog.i(TAG, "onAdClick");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", "onAdClick", getArg()));
                if (!clicked) {
                    clicked = true;
                    ULAdvManager.onAdvObjectLifeCycleClick(getAdvKey(), "点击广告", null, getShowData());
                }
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
                ULLog.i(TAG, "onAdDismiss");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", "onAdDismiss", getArg()));
                setOpened(false);
                ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), getShowData());
                // The 500 ms delay runs on the main thread after the close is reported.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A paused splash activity gets no jump call from this dismissal.
                        if (!ULSplashActivity.isPaused()) {
                            ULSplashActivity.calcCanJump(true);
                        }
                    }
                }, 500);
            }
        });
        // A cached ad is shown without a new load, so onAdLoaded is not called in that case.
        if (atSplashAd.isAdReady()) {
            atSplashAd.show(splashActivity, splashContainer);
        } else {
            atSplashAd.loadAd();
        }
    }

    private void removeSplashView() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The container is set to null only once it has been detached from a parent. A
                // container that never got a parent keeps its reference.
                if (splashContainer != null) {
                    splashContainer.removeAllViews();
                    splashContainer.removeAllViewsInLayout();
                    ViewGroup parent = (ViewGroup) splashContainer.getParent();
                    if (parent != null) {
                        parent.removeView(splashContainer);
                        splashContainer = null;
                    }
                }
            }
        });
    }

    /**
     * The splash closes itself through SDK dismissal, so this entry point does nothing; the three
     * API calls below likewise return null.
     */
    @Override
    public void closeAdv(JsonValue params) {
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject info) {
        return null;
    }

    @Override
    public String onJsonAPI(String data) {
        return null;
    }

    @Override
    public String onJsonRpcCall(String data) {
        return null;
    }
}
