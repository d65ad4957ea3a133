/*
 * Static helpers: a platform version flag, a layout direction check, and drawing a drawable into a
 * square icon bitmap.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public final class Utilities {
    public static final boolean ATLEAST_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    public static boolean isRtl(Resources r) {
        // Reads the resources' configuration, so the answer follows the locale's layout direction,
        // not any single view's.
        return r.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    // A square bitmap of the launcher's icon size (48dp before the app state exists).
    public static Bitmap createIconBitmap(Drawable d, Context c) {
        LauncherAppState app = LauncherAppState.getInstance();
        // Without the app state, a fresh DeviceProfile supplies the size, so this also works
        // before the launcher has started.
        int size = app != null ? app.deviceProfile.iconSizePx : new DeviceProfile(c).iconSizePx;
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Unlike Preferences.drawableToBitmap, this leaves the drawable's bounds set to the icon
        // square and stretches it to fit, whatever its own size.
        d.setBounds(0, 0, size, size);
        d.draw(new Canvas(b));
        return b;
    }
}
