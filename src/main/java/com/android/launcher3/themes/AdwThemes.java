/*
 * Reads packs of one icon-pack format: queryThemes lists activities answering its theme action,
 * narrowed by an optional category, and the constructor opens a pack through ThemeProvider.
 */
package com.android.launcher3.themes;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * ADW icon packs: activities answering org.adw.launcher.THEMES.
 */
public final class AdwThemes extends ThemeProvider {
    public AdwThemes(Context context, String packageName) {
        super(context, packageName);
    }

    public static List queryThemes(PackageManager pm, String category) {
        return query(pm, "org.adw.launcher.THEMES", category);
    }
}
