/*
 * Reads packs of one icon-pack format: queryThemes lists every activity answering its theme action
 * with no category filter, and ThemeProvider reads the chosen pack.
 */
package com.android.launcher3.themes;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Apex icon packs: activities answering com.anddoes.launcher.THEME.
 */
public final class ApexThemes extends ThemeProvider {
    public ApexThemes(Context context, String packageName) {
        super(context, packageName);
    }

    public static List queryThemes(PackageManager pm) {
        return query(pm, "com.anddoes.launcher.THEME", null);
    }
}
