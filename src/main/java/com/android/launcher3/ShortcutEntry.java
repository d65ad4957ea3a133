/*
 * Holds the title and icon of one picker row. The ResolveInfo constructor fills them from the
 * activity's label and icon and records its package and class, which stay null for named extra
 * entries.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * One ShortcutPicker entry: a named extra entry, or an activity (packageName and className set).
 */
final class ShortcutEntry {
    String title;
    Drawable icon;
    String packageName;
    String className;

    ShortcutEntry(Context context, String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
    }

    ShortcutEntry(Context context, PackageManager pm, ResolveInfo info) {
        // loadLabel and loadIcon run here on the calling thread, so each entry pays its package
        // lookups when it is built.
        this(context, info.loadLabel(pm).toString(), info.loadIcon(pm));
        this.packageName = info.activityInfo.packageName;
        this.className = info.activityInfo.name;
    }
}
