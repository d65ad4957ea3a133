package com.android.launcher3;

import android.graphics.Bitmap;

/** A new icon for the desktop icons of a component (or of its whole package). */
final class PendingUpdate {
    final String component;
    final Bitmap icon;
    final boolean matchPackage;
    int retryCount;

    PendingUpdate(String component, Bitmap icon, boolean matchPackage) {
        this.component = component;
        this.icon = icon;
        this.matchPackage = matchPackage;
    }
}
