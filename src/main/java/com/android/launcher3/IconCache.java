/*
 * Loads an activity's icon through the PackageManager and turns it into a launcher bitmap.
 * update() sets a shortcut's new icon and title in memory and writes them to the apps table under
 * the shortcut's key.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.ios.i.launcher.R;

/** Icons of activities; a drawer app's default icon is its activity's, an edited one is stored. */
public final class IconCache {
    private final Context context;

    IconCache(Context c) {
        this.context = c;
    }

    public Bitmap getIcon(ShortcutItem s) {
        return getIcon(s.intent);
    }

    public Bitmap getIcon(Intent intent) {
        PackageManager pm = this.context.getPackageManager();
        ResolveInfo ri = pm.resolveActivity(intent, 0);
        // If no activity resolves for the intent, the launcher's own ic_launcher drawable is used
        // instead.
        return Utilities.createIconBitmap(ri != null ? ri.loadIcon(pm) : this.context.getResources().getDrawable(R.drawable.ic_launcher), this.context);
    }

    public void update(ShortcutItem s, Bitmap icon, String title) {
        s.icon = icon;
        s.title = title;
        // The item is changed first and then written, so the view and items.db hold the same title
        // and icon.
        ItemStore.saveApp(this.context, s.getKey(), title, icon);
    }
}
