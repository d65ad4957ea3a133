/*
 * Reads packs of one icon-pack format: queryThemes lists every activity answering its theme
 * action, unfiltered by category, and ThemeProvider reads the chosen pack.
 */
package com.android.launcher3.themes;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * GO icon packs: activities answering com.gau.go.launcherex.theme.
 */
public final class GoThemes extends ThemeProvider {
    public GoThemes(Context context, String packageName) {
        super(context, packageName);
    }

    public static List queryThemes(PackageManager pm) {
        return query(pm, "com.gau.go.launcherex.theme", null);
    }
}
