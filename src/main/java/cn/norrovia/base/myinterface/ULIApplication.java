/*
 * Application lifecycle hooks: ULApplication calls each one right after its own super call, with
 * the same arguments, in config order; the attach hook comes once, before create.
 */
package cn.norrovia.base.myinterface;

import android.content.Context;
import android.content.res.Configuration;

/**
 * An application module: ULApplication hands each of its lifecycle calls on to it.
 */
public interface ULIApplication {
    void onFakeAttachBaseContext(Context context);

    void onFakeCreate();

    void onFakeTerminate();

    void onFakeLowMemory();

    void onFakeTrimMemory(int level);

    void onFakeConfigurationChanged(Configuration configuration);
}
