/*
 * Base of every ad slot: fixes its param, type and key at construction and holds the changeable
 * per-slot state that subclasses share. ULAdvManager builds slots from the config, groups them by
 * getMainClassName and starts them with onInitModule. A main module passes its SDK init result in
 * through receiveMainClassInitState, and advSkip sends skips back to ULAdvManager.
 */
package cn.norrovia.base.adv;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * One ad slot: a network placement (the param) of one ad type, known by its key.
 */
public abstract class ULAdvObjectBase {
    /**
     * Plain values for subclasses; this class writes preLoadState only through its setter and
     * reads neither.
     */
    protected boolean initState = false;
    protected int preLoadState = 0;
    private final String arg;
    private final String advType;
    private final String advKey;
    /**
     * Sent as the advertiser field of every lifecycle event for this slot; it is null until it is
     * set.
     */
    private String statisticsAdvertiser;
    /**
     * Like showData, this is stored for subclasses and not read in this class.
     */
    private boolean opened = false;
    private JsonObject showData;

    public ULAdvObjectBase(String arg, String advType, String advKey) {
        this.arg = arg;
        this.advType = advType;
        this.advKey = advKey;
    }

    public String getArg() {
        return arg;
    }

    public String getAdvType() {
        return advType;
    }

    public String getAdvKey() {
        return advKey;
    }

    public String getStatisticsAdvertiser() {
        return statisticsAdvertiser;
    }

    public void setStatisticsAdvertiser(String statisticsAdvertiser) {
        this.statisticsAdvertiser = statisticsAdvertiser;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setShowData(JsonObject showData) {
        this.showData = showData;
    }

    public JsonObject getShowData() {
        return showData;
    }

    public void setPreLoadState(int preLoadState) {
        this.preLoadState = preLoadState;
    }

    /**
     * Reports that this show is skipped.
     */
    public void advSkip(JsonObject showData, String msg) {
        // For a splash-type slot this also lets the launcher move on to the game.
        ULAdvManager.onAdvObjectLifeCycleSkip(advKey, msg, showData);
    }

    /**
     * Called by the main module once the network's SDK is initialised, or failed to be.
     */
    public void receiveMainClassInitState(boolean isInited) {
        receiveInitState(isInited);
    }

    protected abstract void receiveSetVersion();

    protected abstract void initAdv();

    protected abstract void loadAdv();

    protected abstract void receiveMainActivityCreate();

    public abstract void onInitModule();

    public abstract void onDisposeModule();

    /**
     * The simple class name of the network's main module.
     */
    public abstract String getMainClassName();

    public abstract void receiveInitState(boolean isSuccess);

    public abstract void showAdv(JsonObject showAdvData);

    public abstract void closeAdv(JsonValue params);

    public abstract JsonObject onResultChannelInfo(JsonObject info);

    public abstract String onJsonAPI(String data);

    public abstract String onJsonRpcCall(String data);
}
