/*
 * Drawer app data added to ItemInfo. getKey and getPackageName both read componentName, so it must
 * be set before either is called.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

/** A launchable app of the drawer. */
public class ShortcutItem extends ItemInfo {
    public Bitmap icon;
    public Intent intent;
    public ComponentName componentName;
    public int usageCount;

    public String getKey() {
        // The flattened package/class form tells apart activities of the same package.
        return this.componentName.flattenToString();
    }

    public String getPackageName() {
        return this.componentName.getPackageName();
    }
}
