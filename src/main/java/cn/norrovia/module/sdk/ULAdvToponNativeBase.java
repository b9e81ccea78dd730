/*
 * Shared base for TopOn native slots: each is tagged with ULAdvTopon's native advertiser name and
 * grouped under ULAdvTopon's simple name in ULAdvManager. It reads display texts from a loaded
 * CustomNativeAd and lets subclasses send a message as any named event. It gives empty or null
 * defaults for loading, init, close and the JSON hooks.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.events.ULEventDispatcher;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * The base of the TopOn native slots: the texts of a loaded native ad, and the slot members that
 * the native slots share.
 */
public abstract class ULAdvToponNativeBase extends ULAdvObjectBase {

    public ULAdvToponNativeBase(String param, String type, String key) {
        super(param, type, key);
        setStatisticsAdvertiser(ULAdvTopon.NATIVE_ADVERTISER);
    }

    protected String getTitle(CustomNativeAd ad) {
        return ad.getTitle();
    }

    protected String getDesc(CustomNativeAd ad) {
        return ad.getDescriptionText();
    }

    /**
     * Gives the ad's icon image URL.
     */
    protected String getUrl(CustomNativeAd ad) {
        return ad.getIconImageUrl();
    }

    /**
     * Gives the ad's call-to-action text.
     */
    protected String getTargetTitle(CustomNativeAd ad) {
        return ad.getCallToActionText();
    }

    protected String getAdSource(CustomNativeAd ad) {
        return ad.getAdFrom();
    }

    /**
     * Tells the game by the given event, with the message as its data.
     */
    protected void dispatchFailMsgToMc(String event, String msg) {
        ULEventDispatcher.getInstance().dispatchEvent(event, msg);
    }

    @Override
    protected void loadAdv() {
    }

    @Override
    public void onInitModule() {
    }

    @Override
    public String getMainClassName() {
        return ULAdvTopon.class.getSimpleName();
    }

    @Override
    public void closeAdv(JsonValue params) {
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject info) {
        return null;
    }

    @Override
    public String onJsonAPI(String data) {
        return null;
    }

    @Override
    public String onJsonRpcCall(String data) {
        return null;
    }
}
