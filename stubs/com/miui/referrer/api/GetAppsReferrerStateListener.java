/* Stand-in: AppsFlyer's classes load only where this interface exists; no registry serves it. Its client stays absent. */
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
