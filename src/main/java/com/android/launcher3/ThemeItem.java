package com.android.launcher3;

import android.content.pm.ResolveInfo;

/**
 * One entry of the icon-pack list: a theme package and the kind of theme it is.
 */
final class ThemeItem {
    String label;
    String packageName;
    String themeType;
    ResolveInfo resolveInfo;
    final EditIconActivity activity;

    ThemeItem(EditIconActivity activity) {
        this.activity = activity;
    }
}
