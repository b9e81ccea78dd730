/* Stand-in for the TopOn SDK (not served here): the consent page's answer. */
package com.anythink.core.api;

public interface ATGDPRAuthCallback {
    void onAuthResult(int level);

    void onPageLoadFail();
}
