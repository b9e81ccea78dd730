/*
 * Parses the asset ul_config.json as UTF-8 on the first request and caches the object; the method
 * is synchronized, so concurrent first calls parse it once. It needs ULApplication to be attached
 * first, and an unreadable asset becomes an IllegalStateException.
 */
package cn.norrovia.base;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * The app's settings, the asset ul_config.json, read once.
 */
public class ULConfig {
    private static JsonObject config;

    public static synchronized JsonObject getConfigJsonObject() {
        if (config == null) {
            try (Reader reader = new InputStreamReader(ULApplication.getMApplication().getAssets().open("ul_config.json"), StandardCharsets.UTF_8)) {
                config = Json.parse(reader).asObject();
            } catch (IOException e) {
                throw new IllegalStateException("ul_config.json can't be read", e);
            }
        }
        return config;
    }
}
