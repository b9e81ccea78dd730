/*
 * Builds the list of application modules from ul_config.json while the base context is attached.
 * It then forwards every later Application lifecycle call to each module in config order, after
 * the framework's own handling. The module list is filled here and nowhere else, and
 * getMApplication exposes this instance to code such as ULConfig.
 */
package cn.norrovia.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import cn.norrovia.base.myinterface.ULIApplication;

import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The manifest's application: creates the application modules that the config names under
 * s_application_modules and hands each lifecycle call on to them.
 */
public class ULApplication extends Application {
    private static final String TAG = "ULApplication";
    private static Application mApplication;
    private final List<ULIApplication> modules = new ArrayList<>();

    public static Application getMApplication() {
        return mApplication;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before the config is read, because ULConfig opens its asset through this instance.
        mApplication = this;
        // Each entry names a class with a public no-argument constructor. Only reflective failures
        // are caught, so a name that fails that way is logged and skipped while the others still
        // load.
        for (JsonValue name : ULConfig.getConfigJsonObject().get("s_application_modules").asArray()) {
            try {
                modules.add((ULIApplication) Class.forName(name.asString()).getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                ULLog.e(TAG, "module " + name + " can't be created: " + e);
            }
        }
        // Modules are told of the context only after all of them have been created.
        for (ULIApplication module : modules) {
            module.onFakeAttachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        for (ULIApplication module : modules) {
            module.onFakeCreate();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        for (ULIApplication module : modules) {
            module.onFakeTerminate();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (ULIApplication module : modules) {
            module.onFakeLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (ULIApplication module : modules) {
            module.onFakeTrimMemory(level);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (ULIApplication module : modules) {
            module.onFakeConfigurationChanged(newConfig);
        }
    }
}
