/*
 * Converts a fixed 48dp icon and 12sp label into pixels for the display's density and font scale,
 * truncating to int; e.g. 48dp at density 2.0 gives 96px.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/** Icon and label sizes for the device's display. */
public final class DeviceProfile {
    public int iconSizePx, iconTextSizePx;

    public DeviceProfile(Context c) {
        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        this.iconSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, dm);
        this.iconTextSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm);
    }
}
