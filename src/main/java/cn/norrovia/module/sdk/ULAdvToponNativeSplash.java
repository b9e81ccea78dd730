/*
 * Shows a TopOn native ad as a custom splash screen inside the splash activity, with a 3-second
 * load timeout and a 5-second on-screen countdown. showAdv starts the timeout and asks the shared
 * native manager for an ad item. Whichever comes first, the load result or the timeout, wins
 * through stopTimer, and the loser is ignored. On a loaded ad, showSplashView fills the container
 * view with title, description, image and ad source, reports the show, and starts a
 * once-per-second tick chain through ScheduledManager. The skip label, or the countdown reaching
 * zero, ends the splash through ULSplashActivity.calcCanJump.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.adv.ULAdvINativeItemCallBack;
import cn.norrovia.base.adv.ULAdvINativeItemProvider;
import cn.norrovia.base.adv.ULAdvINativeObjectItem;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvNativeManager;
import cn.norrovia.base.adv.ULAdvNativeResponseDataItem;
import cn.norrovia.base.adv.ULAdvRecord;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.launch.ULSplashActivity;
import cn.norrovia.utils.CPResourceUtil;
import cn.norrovia.utils.ULTool;
import cn.norrovia.utils.timer.schedule.Job;
import cn.norrovia.utils.timer.schedule.ScheduledManager;
import cn.norrovia.utils.timer.trigger.SimpleTrigger;
import cn.norrovia.utils.timer.trigger.Trigger;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.bumptech.glide.Glide;
import com.eclipsesource.json.JsonObject;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ULAdvToponNativeSplash extends ULAdvToponNativeBase {
    private static final String TAG = "ULAdvToponNativeSplash";
    private ULAdvNativeManager nativeManager;
    private Timer splashRequestTimer;
    private TimerTask timerTask;
    /**
     * Countdown value shown on the splash label. It is decremented by each tick and put back to 5
     * when the count ends or the user skips, so every showing starts from 5.
     */
    private int secondsLeft = 5;
    private String title = "";
    private String desc = "";
    private String url = "";
    private String targetTitle = "";
    /**
     * Ad fields built in showSplashView; the click listener reports them, so a click before any
     * show reports null.
     */
    private JsonObject returnData;
    private TextView timeText;
    /**
     * Request data of the last successful load; the click event reports against it.
     */
    private JsonObject splashShowData;

    public ULAdvToponNativeSplash(String param) {
        // The third argument joins the class's simple name and param with an underscore, e.g.
        // param "p1" gives "ULAdvToponNativeSplash_p1".
        super(param, ULAdvManager.typeExp.splash.name(), String.format("%s%s%s", ULAdvToponNativeSplash.class.getSimpleName(), "_", param));
    }

    @Override
    protected void receiveSetVersion() {
    }

    @Override
    public void receiveInitState(boolean isSuccess) {
        initState = isSuccess;
        if (isSuccess) {
            initAdv();
        }
    }

    @Override
    protected void initAdv() {
        // No preload runs here, because the ad is requested only when showAdv is called.
        setPreLoadState(1);
        nativeManager = ULAdvTopon.getNativeManager();
        // A provider is bound only if none exists for this param. A repeated init, or another
        // object sharing the param, keeps the first binding.
        if (nativeManager.getProviderByParam(getArg()) == null) {
            // The native manager uses this provider to build a ULAdvToponNativeItem for each
            // request on this param.
            nativeManager.bindNativeObjectItem(getArg(), new ULAdvINativeItemProvider() {
                @Override
                public ULAdvINativeObjectItem getItem(Activity activity, String param, ULAdvINativeItemCallBack callback) {
                    return new ULAdvToponNativeItem(activity, param, callback);
                }
            });
        }
        // The click reaches this object only as a dispatched event, not through a listener on the
        // splash view.
        addListener();
    }

    private void addListener() {
        ULEventDispatcher.getInstance().addEventListener("eventOnToponNativeSplashClick", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                // Keeps any other listener registered for the same event name from also handling
                // this click.
                event.stopImmediatePropagation();
                ULLog.i(TAG, "点击");
                ULAdvManager.responseClickNativeAdvResult(splashShowData, 1, "点击成功");
                ULAdvManager.onAdvObjectLifeCycleClick(getAdvKey(), "点击", returnData, splashShowData);
            }
        });
    }

    @Override
    protected void receiveMainActivityCreate() {
    }

    @Override
    public void showAdv(JsonObject showAdvData) {
        // The ad is drawn into the splash activity, so without it there is nothing to show on.
        // Nothing is reported to the manager in that case.
        if (ULSplashActivity.splashActivity == null) {
            ULLog.e(TAG, "开屏activity载体已被释放，无法展示开屏广告");
            return;
        }
        if (!initState) {
            ULLog.e(TAG, "sdk未初始化，或初始化失败");
            ULAdvManager.onAdvObjectLifeCycleSkip(getAdvKey(), "sdk未初始化，或初始化失败", showAdvData);
            return;
        }
        // Started before the request so the 3-second window covers the whole load.
        startSplashRequestTimer(showAdvData);
        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", getArg()));
        nativeManager.getAdvItem(ULSplashActivity.splashActivity, getArg(), showAdvData, new ULAdvNativeManager.ULAdvINativeCallBack() {
            @Override
            public void onLoadSuccess(JsonObject data, String msg, ULAdvNativeResponseDataItem advNativeResponseDataItem) {
                ULLog.i(TAG, "onLoadSuccess:" + msg);
                splashShowData = data;
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", "onLoadSuccess", getArg()));
                // If the splash activity is gone, the timer is left running, so the timeout still
                // reports the skip.
                if (ULSplashActivity.splashActivity == null) {
                    return;
                }
                // stopTimer succeeds only while the timeout has not fired. Once it fires the skip
                // is already reported, so a late result is dropped here rather than shown.
                if (stopTimer()) {
                    ULLog.d(TAG, "定时任务内有回调，取消定时");
                    // Marks the ad open before drawing it; the countdown ticks check this flag.
                    setOpened(true);
                    showSplashView(ULSplashActivity.splashActivity, advNativeResponseDataItem, data);
                }


            }

            @Override
            public void onLoadFailed(JsonObject data, String msg, String errorMsg) {
                ULLog.e(TAG, "onLoadFailed:" + errorMsg);
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", "onLoadFailed", getArg(), errorMsg));
                if (ULSplashActivity.splashActivity == null) {
                    return;
                }
                // A failure counts only if the timeout has not already reported a skip, so the
                // manager sees one skip per request.
                if (stopTimer()) {
                    ULLog.d(TAG, "定时任务内有回调，取消定时");
                    ULAdvManager.onAdvObjectLifeCycleSkip(getAdvKey(), errorMsg, data);
                }
            }
        });

    }

    private void startSplashRequestTimer(final JsonObject showData) {
        ULLog.i(TAG, "startSplashRequestTimer: 启动一个定时");
        splashRequestTimer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                ULLog.i(TAG, "startSplashRequestTimer: 定时时间到了还未取消");
                // Cancelling on the first run means the 1 ms period never produces a second run,
                // so the skip is reported once; a load result that stopped it first has no skip.
                if (!stopTimer()) {
                    return;
                }
                // TimerTask runs on the Timer's own background thread, so the skip callback is
                // moved to the UI thread, also when the splash activity is already released.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        ULAdvManager.onAdvObjectLifeCycleSkip(getAdvKey(), "request time is too lang", showData);
                    }
                });

            }
        };
        // The timeout fires 3000 ms after the request starts. The 1 ms period is never used,
        // because the first run cancels the timer.
        long delay = 3 * 1000L;
        long period = 1;
        splashRequestTimer.schedule(timerTask, delay, period);
    }

    /**
     * Stops a pending timeout, once: the load callbacks and the timer thread may both call it, and
     * only the first gets true. Nulling the timer is what marks the timeout as settled.
     */
    private synchronized boolean stopTimer() {
        if (splashRequestTimer == null) {
            return false;
        }
        splashRequestTimer.cancel();
        timerTask.cancel();
        splashRequestTimer = null;
        timerTask = null;
        return true;
    }


    @Override
    public void onDisposeModule() {

    }

    private void showSplashView(Activity activity, ULAdvNativeResponseDataItem advNativeResponseDataItem, JsonObject showAdvData) {
        // The cast assumes the response of a TopOn native item is a CustomNativeAd; any other type
        // throws ClassCastException here.
        CustomNativeAd customNativeAd = (CustomNativeAd) advNativeResponseDataItem.getResponse();
        ULLog.i(TAG, "title:" + getTitle(customNativeAd));
        ULLog.i(TAG, "desc:" + getDesc(customNativeAd));
        ULLog.i(TAG, "iconImageUrl:" + customNativeAd.getIconImageUrl());
        ULLog.i(TAG, "mainImageUrl:" + customNativeAd.getMainImageUrl());
        ULLog.i(TAG, "adType:" + customNativeAd.getAdType());
        ULLog.i(TAG, "callToActionText:" + customNativeAd.getCallToActionText());
        ULLog.i(TAG, "adFrom:" + getAdSource(customNativeAd));
        ViewGroup splashView = advNativeResponseDataItem.getContainerView();
        // The resource ids are looked up by name at runtime, so the container layout must define
        // each of these names.
        timeText = splashView.findViewById(CPResourceUtil.getId(activity, "ul_native_time_text"));
        // Matches the starting secondsLeft of 5; scheduleCountdownTick then ticks the label down
        // once per second.
        timeText.setText("5s");
        scheduleCountdownTick();
        TextView skipView = splashView.findViewById(CPResourceUtil.getId(activity, "ul_native_skip_text"));
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the countdown so it does not dismiss a second time after the skip; a tick
                // already posted sees the ad closed. The next showing counts from 5 again.
                ScheduledManager.getInstance().cancel("scheduleCountdownTick");
                secondsLeft = 5;
                onNativeSplashAdDismissedDelay();
            }
        });
        RelativeLayout contentLayout = splashView.findViewById(CPResourceUtil.getId(activity, "ul_native_content_layout"));
        contentLayout.setVisibility(View.VISIBLE);
        ImageView logoView = splashView.findViewById(CPResourceUtil.getId(activity, "ul_native_logo_image"));
        // The URL is kept for returnData and also loaded as the logo image.
        url = getUrl(customNativeAd);
        Glide.with(activity)
                .load(getUrl(customNativeAd))
                .into(logoView);
        TextView titleText = splashView.findViewById(CPResourceUtil.getId(activity, "ul_native_title"));
        title = getTitle(customNativeAd);
        titleText.setText(title);
        TextView descView = splashView.findViewById(CPResourceUtil.getId(activity, "ul_native_desc"));
        desc = getDesc(customNativeAd);
        descView.setText(desc);
        targetTitle = getTargetTitle(customNativeAd);
        String adSource = getAdSource(customNativeAd);
        TextView adSourceText = activity.findViewById(CPResourceUtil.getId(activity, "ul_native_ad_source"));
        // The source label stays in its layout's default visibility when the ad has no source,
        // either null or empty.
        if (adSource != null && !"".equals(adSource)) {
            adSourceText.setText(adSource);
            adSourceText.setVisibility(View.VISIBLE);
        }
        // Flags the splash activity that an ad has been put on screen.
        ULSplashActivity.setSplashShown(true);
        returnData = new JsonObject();
        returnData.set("title", title);
        returnData.set("desc", desc);
        returnData.set("url", url);
        returnData.set("targetTitle", targetTitle);
        returnData.set("adSource", getAdSource(customNativeAd));
        ULLog.i(TAG, returnData.toString());
        // Attaching any click listener makes the container clickable, so taps on it are consumed
        // here and go no further. Ad clicks come back through the dispatched event instead.
        splashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // For a module check, the ad fields go out as an event message, and no open, show or
        // success lifecycle call is made.
        if (ULTool.GetJsonValBoolean(showAdvData, "isModuleCheck", false)) {
            dispatchFailMsgToMc("eventShowToponAdvCallBack", returnData.toString());
        } else {
            ULAdvManager.responseOpenNativeAdvResult(showAdvData, getAdvType(), 1, "加载原生广告数据成功", returnData);
            ULAdvManager.onAdvObjectLifeCycleShow(getAdvKey(), "展示广告成功", showAdvData);
            ULAdvManager.onAdvObjectLifeCycleSuccess(getAdvKey(), "展示广告成功", returnData, showAdvData);
        }
    }

    private void scheduleCountdownTick() {
        // Drops any pending tick under the same name, so a repeated show never runs two countdown
        // chains at once.
        ScheduledManager.getInstance().cancel("scheduleCountdownTick");
        Trigger trigger = new SimpleTrigger("scheduleCountdownTick", new Date(System.currentTimeMillis() + 1000L), new Job() {
            @Override
            public void execute(Trigger trigger) {
                // ScheduledManager jobs do not run on the UI thread, so the label update is posted
                // to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Skipping sets the ad closed, so a tick posted before the skip ends here
                        // without touching the label.
                        if (!isOpened()) {
                            return;
                        }
                        secondsLeft--;
                        timeText.setText(secondsLeft + "s");
                        // Trace from 5: ticks at 1 s to 5 s show "4s", "3s", "2s", "1s", "0s". The
                        // fifth tick reaches 0, resets to 5 and dismisses.
                        if (secondsLeft > 0) {
                            scheduleCountdownTick();
                        } else {
                            secondsLeft = 5;
                            // While the splash activity is paused, the countdown ends without a
                            // dismissal; the count is still reset.
                            if (!ULSplashActivity.isPaused()) {
                                onNativeSplashAdDismissed();
                            }
                        }
                    }
                });

            }
        });
        ScheduledManager.getInstance().schedule(trigger);
    }

    public void onNativeSplashAdDismissed() {
        ULSplashActivity.calcCanJump(true);
    }

    private void onNativeSplashAdDismissedDelay() {
        // Closing the ad first stops any countdown tick that is already queued.
        setOpened(false);
        ScheduledManager.getInstance().cancel("onNativeSplashAdDismissedDelay");
        // The dismissal runs 200 ms after the skip tap, on the main thread. Cancelling by name
        // first keeps a double tap from queueing it twice.
        Trigger trigger = new SimpleTrigger("onNativeSplashAdDismissedDelay", new Date(System.currentTimeMillis() + 200L), new Job() {
            @Override
            public void execute(Trigger trigger) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onNativeSplashAdDismissed();
                    }
                });

            }
        });
        ScheduledManager.getInstance().schedule(trigger);
    }
}
