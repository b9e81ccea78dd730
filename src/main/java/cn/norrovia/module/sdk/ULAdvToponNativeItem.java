/*
 * Starts a TopOn native ad request as soon as it is constructed. On load it inflates the
 * ul_native_splash layout, lays it full size over the activity's content, and binds the ad to the
 * ul_native_content_layout view. It then reports the SDK ad and the container as success; on
 * failure it reports ULAdvTopon's error text.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norrovia.base.adv.ULAdvINativeItemCallBack;
import cn.norrovia.base.adv.ULAdvINativeObjectItem;
import cn.norrovia.base.adv.ULAdvNativeResponseDataItem;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.CPResourceUtil;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;

/**
 * Loads one TopOn native ad for its param and puts the native splash layout on the activity for
 * it; a click on the ad dispatches eventOnToponNativeSplashClick.
 */
public class ULAdvToponNativeItem implements ULAdvINativeObjectItem {
    private final ATNative atNative;

    public ULAdvToponNativeItem(final Activity activity, final String param, final ULAdvINativeItemCallBack callBack) {
        // The listener reads atNative, which is assigned when this constructor call returns,
        // before makeAdRequest can set off a callback.
        atNative = new ATNative(activity, param, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                NativeAd nativeAd = atNative.getNativeAd();
                int layout = activity.getResources().getIdentifier("ul_native_splash", "layout", activity.getPackageName());
                // Inflated with no parent, so the root's own layout params are dropped and the
                // full-screen ones below take their place.
                ViewGroup container = (ViewGroup) LayoutInflater.from(activity).inflate(layout, null);
                activity.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                nativeAd.setNativeEventListener(new ATNativeEventListener() {
                    @Override
                    public void onAdClicked(View view, ATAdInfo atAdInfo) {
                        ULEventDispatcher.getInstance().dispatchEvent("eventOnToponNativeSplashClick", param);
                    }
                });
                // The click listener is set before prepare, and the view is already on screen when
                // success is reported.
                nativeAd.prepare(container.findViewById(CPResourceUtil.getId(activity, "ul_native_content_layout")));
                callBack.onSuccess(new ULAdvNativeResponseDataItem(nativeAd.getCustomNativeAd(), container));
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                callBack.onFailed(ULAdvTopon.getErrorMessage(adError));
            }
        });
        // Each instance makes one request.
        atNative.makeAdRequest();
    }
}
