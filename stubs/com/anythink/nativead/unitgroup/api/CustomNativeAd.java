/* Stand-in for the TopOn SDK (not served here): a native ad's material, made from its placement. */
package com.anythink.nativead.unitgroup.api;

public class CustomNativeAd {
    private final String placementId;

    public CustomNativeAd(String placementId) {
        this.placementId = placementId;
    }

    public String getTitle() {
        // Made from the placement here, where the TopOn SDK returns the loaded ad's own title.
        return "Ad " + placementId;
    }

    public String getDescriptionText() {
        return "An ad of placement " + placementId;
    }

    /**
     * Nothing serves it: this machine has no ad server, so loading the image fails quietly.
     */
    public String getIconImageUrl() {
        return "http://localhost/anythink/" + placementId + "/icon.png";
    }

    public String getMainImageUrl() {
        return "http://localhost/anythink/" + placementId + "/main.png";
    }

    public String getAdType() {
        return "native";
    }

    public String getCallToActionText() {
        return "Open";
    }

    public String getAdFrom() {
        return "stand-in network";
    }
}
