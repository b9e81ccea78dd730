/*
 * Static holder for one Activity: null until onGameActivityCreate is first called, then the
 * activity most recently handed in.
 */
package cn.norrovia.base;

import android.app.Activity;

/**
 * Holds the game's activity, which hands itself in when it is created.
 */
public class NorroViaManager {
    private static Activity gameActivity;

    public static void onGameActivityCreate(Activity activity) {
        gameActivity = activity;
    }

    public static Activity getGameActivity() {
        return gameActivity;
    }
}
