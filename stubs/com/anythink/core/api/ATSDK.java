/*
 * Stand-in for the TopOn ad SDK's entry point (the SDK is not served here): no network. It records
 * init, its consent page can't load, and ads load only after init.
 */
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class ATSDK {
    private static final String TAG = "anythink";
    private static final List<String> EU_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI",
            "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE");
    private static String appId;
    private static String appKey;
    private static boolean networkLogDebug = false;
    private static Integer gdprLevel;

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
        log("init appId=" + appId);
    }

    /**
     * What a load of the placement answers: null once init had an app id and key, else no-fill.
     */
    public static AdError loadError(String placementId) {
        if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty() || placementId == null || placementId.isEmpty()) {
            return new AdError("4001", "no fill for placement '" + placementId + "'");
        }
        log("load " + placementId);
        return null;
    }

    public static boolean isCnSDK() {
        return false;
    }

    public static boolean isEUTraffic(Context context) {
        return EU_COUNTRIES.contains(context.getResources().getConfiguration().getLocales().get(0).getCountry());
    }

    /**
     * The consent page can't load here: it answers page-load-fail, or the level that a call to
     * setGDPRUploadDataLevel has set.
     */
    public static void showGdprAuth(Context context, ATGDPRAuthCallback callback) {
        // Never shows a page here, where the TopOn SDK opens its consent page and answers from the
        // user's choice.
        if (gdprLevel == null) {
            callback.onPageLoadFail();
        } else {
            callback.onAuthResult(gdprLevel);
        }
    }

    public static void setGDPRUploadDataLevel(Context context, int level) {
        gdprLevel = level;
        log("setGDPRUploadDataLevel " + level);
    }

    public static String getSDKVersionName() {
        // A fixed text here, where the TopOn SDK returns its own version name.
        return "stand-in";
    }

    public static void integrationChecking(Context context) {
        log("integrationChecking: stand-in SDK, no network");
    }

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
        log("setNetworkLogDebug " + debug);
    }

    static void log(String msg) {
        if (networkLogDebug) {
            Log.i(TAG, msg);
        }
    }
}
