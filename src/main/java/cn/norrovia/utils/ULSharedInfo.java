/*
 * Reads and writes single booleans, with the file argument as the preferences name. apply updates
 * memory at once and writes to disk in the background, so a read right after a put sees the new
 * value.
 */
package cn.norrovia.utils;

import android.content.Context;

/**
 * Flags kept in the app's SharedPreferences, one file a name.
 */
public class ULSharedInfo {
    private static final ULSharedInfo instance = new ULSharedInfo();

    public static ULSharedInfo getInstance() {
        return instance;
    }

    public boolean getBoolean(Context context, String file, String key, boolean def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, def);
    }

    public void putBoolean(Context context, String file, String key, boolean value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
