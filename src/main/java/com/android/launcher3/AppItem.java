package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

/** An app or shortcut placed on the desktop, the hotseat or in a folder. */
public class AppItem extends ItemInfo {
    public Intent intent;
    public ComponentName componentName;
    public boolean customIcon;
    public Intent.ShortcutIconResource iconResource;
    public Bitmap icon;

    public void setIcon(Bitmap b) {
        this.icon = b;
    }
}
