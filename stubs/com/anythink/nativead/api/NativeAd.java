/* Stand-in for the TopOn SDK (not served here): a loaded native ad. */
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public class NativeAd {
    private final CustomNativeAd customNativeAd;
    private ATNativeEventListener listener;

    NativeAd(String placementId) {
        customNativeAd = new CustomNativeAd(placementId);
    }

    public CustomNativeAd getCustomNativeAd() {
        return customNativeAd;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.listener = listener;
    }

    /**
     * A tap on the view reports a click.
     */
    public void prepare(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v, new ATAdInfo(customNativeAd.getTitle()));
                }
            }
        });
    }
}
