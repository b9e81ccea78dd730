/* Stand-in for the TopOn SDK (not served here): the ad that an event is about. */
package com.anythink.core.api;

public class ATAdInfo {
    public final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }
}
