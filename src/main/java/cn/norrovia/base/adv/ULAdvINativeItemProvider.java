/*
 * Providers are bound per param in ULAdvNativeManager, which calls getItem to load.
 */
package cn.norrovia.base.adv;

import android.app.Activity;

/**
 * Makes the native ad items of one param.
 */
public interface ULAdvINativeItemProvider {
    ULAdvINativeObjectItem getItem(Activity activity, String param, ULAdvINativeItemCallBack callback);
}
