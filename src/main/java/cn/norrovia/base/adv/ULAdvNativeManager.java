/*
 * Maps each param to one native-ad provider and turns the provider's item callback into the
 * caller's load callback. The caller's showData is passed back unchanged in both outcomes. Binding
 * a param again replaces its provider, and the item object a provider returns is not kept.
 */
package cn.norrovia.base.adv;

import android.app.Activity;

import com.eclipsesource.json.JsonObject;

import java.util.HashMap;

/**
 * Loads native ads through the provider bound to each param.
 */
public class ULAdvNativeManager {
    private final HashMap<String, ULAdvINativeItemProvider> providers = new HashMap<>();

    public interface ULAdvINativeCallBack {
        void onLoadSuccess(JsonObject data, String msg, ULAdvNativeResponseDataItem advNativeResponseDataItem);

        void onLoadFailed(JsonObject data, String msg, String errorMsg);
    }

    public void bindNativeObjectItem(String param, ULAdvINativeItemProvider provider) {
        providers.put(param, provider);
    }

    public ULAdvINativeItemProvider getProviderByParam(String param) {
        return providers.get(param);
    }

    /**
     * Has the param's provider load an ad, and answers with the show data.
     */
    public void getAdvItem(Activity activity, String param, final JsonObject showData, final ULAdvINativeCallBack callBack) {
        ULAdvINativeItemProvider provider = providers.get(param);
        if (provider == null) {
            // With no provider bound, the failure is reported synchronously and nothing is loaded.
            callBack.onLoadFailed(showData, "加载原生广告失败", "no native provider for " + param);
            return;
        }
        provider.getItem(activity, param, new ULAdvINativeItemCallBack() {
            @Override
            public void onSuccess(ULAdvNativeResponseDataItem item) {
                // The fixed message goes in msg, and the provider's item goes in the last
                // argument.
                callBack.onLoadSuccess(showData, "加载原生广告成功", item);
            }

            @Override
            public void onFailed(String errorMsg) {
                callBack.onLoadFailed(showData, "加载原生广告失败", errorMsg);
            }
        });
    }
}
