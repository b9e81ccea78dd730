/*
 * Hooks that each network's main module implements: registering its listeners, init and dispose,
 * two JSON string entry points that return a string answer, and a channel-info step from
 * JsonObject to JsonObject.
 */
package cn.norrovia.base.adv;

import com.eclipsesource.json.JsonObject;

/**
 * An ad network's main module. ULAdvManager creates it from the config and starts it.
 */
public abstract class ULAdvBase {
    public abstract void addListener();

    /**
     * Tells the network's slots whether the network's SDK is initialised.
     */
    public abstract void notifyInitState(boolean isInited);

    public abstract void onInitModule();

    public abstract void onDisposeModule();

    public abstract String onJsonRpcCall(String data);

    public abstract String onJsonAPI(String data);

    public abstract JsonObject onResultChannelInfo(JsonObject info);
}
