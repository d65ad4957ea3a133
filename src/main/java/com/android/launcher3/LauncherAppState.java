/*
 * Holds one shared state object per process: init builds the DeviceProfile, IconCache and AppModel
 * once per application context, and later callers read it through getInstance, which returns null
 * until init has run.
 */
package com.android.launcher3;

import android.content.Context;

import com.android.launcher3.prefs.AppSettings;

/** The process-wide state: display profile, settings, launchable apps and their icons. */
public final class LauncherAppState {
    private static LauncherAppState instance;
    public DeviceProfile deviceProfile;
    public final AppModel model;
    public Context context;
    private final IconCache iconCache;

    private LauncherAppState(Context c) {
        this.context = c;
        this.deviceProfile = new DeviceProfile(c);
        this.iconCache = new IconCache(c);
        this.model = new AppModel(this);
    }

    public static LauncherAppState getInstance() {
        return instance;
    }

    // Settings are reloaded on every call; the rest is created once.
    public static LauncherAppState init(Context c) {
        // The application context outlives any activity, so the instance never holds an activity
        // and the identity check below stays stable across activity restarts.
        c = c.getApplicationContext();
        AppSettings.getInstance().load(c);
        if (instance == null || instance.context != c) {
            instance = new LauncherAppState(c);
            Preferences.getInstance().init(c);
            instance.model.refresh();
        }
        return instance;
    }

    public AppModel getAppModel() {
        return this.model;
    }

    public IconCache getIconCache() {
        return this.iconCache;
    }
}
