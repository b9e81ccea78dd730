/* Stand-in for the TopOn SDK (not served here): what happens to a shown native ad. */
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeEventListener {
    void onAdClicked(View view, ATAdInfo atAdInfo);
}
