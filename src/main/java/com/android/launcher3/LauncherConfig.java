package com.android.launcher3;

import android.content.pm.ApplicationInfo;

public final class LauncherConfig {
    // True when the installed app is debuggable.
    public static boolean isDebugBuild() {
        LauncherAppState app = LauncherAppState.getInstance();
        return app != null && (app.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
