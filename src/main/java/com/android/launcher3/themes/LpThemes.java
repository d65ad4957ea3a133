/*
 * Reads packs of one icon-pack format: queryThemes lists every activity answering its theme
 * action, unfiltered by category, and ThemeProvider reads the chosen pack.
 */
package com.android.launcher3.themes;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * LP icon packs: activities answering com.lx.launcher.theme.
 */
public final class LpThemes extends ThemeProvider {
    public LpThemes(Context context, String packageName) {
        super(context, packageName);
    }

    public static List queryThemes(PackageManager pm) {
        return query(pm, "com.lx.launcher.theme", null);
    }
}
