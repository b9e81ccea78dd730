/*
 * Looks up an id resource by name through Resources.getIdentifier in the app's own package.
 */
package cn.norrovia.utils;

import android.content.Context;

public class CPResourceUtil {
    /**
     * The id resource of that name in the app's package, 0 when there is none.
     */
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
