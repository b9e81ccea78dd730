/*
 * Static helpers that read values from minimal-json objects, mostly ul_config.json, and show a
 * short toast.
 */
package cn.norrovia.utils;

import android.content.Context;
import android.widget.Toast;

import cn.norrovia.base.ULConfig;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public class ULTool {
    /**
     * The value of key as text (a string's own text, any other value as JSON), or def when absent.
     */
    public static String GetJsonVal(JsonObject object, String key, String def) {
        JsonValue value = object.get(key);
        if (value == null) {
            return def;
        }
        // Example: for {"a":"x","b":3}, key a gives x and key b gives 3; a JSON null gives the
        // text null, not def.
        return value.isString() ? value.asString() : value.toString();
    }

    public static boolean GetJsonValBoolean(JsonObject object, String key, boolean def) {
        JsonValue value = object.get(key);
        // A value that is present but isn't a JSON boolean makes asBoolean throw instead of
        // falling back to def.
        return value == null ? def : value.asBoolean();
    }

    public static String getMergeJsonConfigString(String key, String def) {
        return GetJsonVal(ULConfig.getConfigJsonObject(), key, def);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
