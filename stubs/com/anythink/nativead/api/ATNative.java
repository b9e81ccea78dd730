/* Stand-in for the TopOn SDK's native ad request (the SDK is not served here): no network. */
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd nativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Answers later on the main thread: loaded, or no-fill.
     */
    public void makeAdRequest() {
        // No network request here: the answer comes from ATSDK.loadError on the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdError error = ATSDK.loadError(placementId);
                if (error != null) {
                    listener.onNativeAdLoadFail(error);
                } else {
                    nativeAd = new NativeAd(placementId);
                    listener.onNativeAdLoaded();
                }
            }
        });
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
