package com.android.launcher3;

import android.graphics.Typeface;
import android.widget.TextView;

/** Applies the label font family chosen in the settings. */
public final class FontManager {
    private static final FontManager instance = new FontManager();

    public static FontManager getInstance() {
        return instance;
    }

    // null, "" and "DEFAULT" keep the current typeface; the style (bold, italic) is kept.
    public void applyFont(TextView v, String font) {
        if (font != null && !font.isEmpty() && !"DEFAULT".equals(font)) {
            Typeface t = v.getTypeface();
            v.setTypeface(Typeface.create(font, t == null ? Typeface.NORMAL : t.getStyle()));
        }
    }
}
