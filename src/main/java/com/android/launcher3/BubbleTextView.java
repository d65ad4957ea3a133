/*
 * A TextView that draws the item's icon above one ellipsized label line. applyItemInfo tags the
 * view with its item, fetches a missing icon from the cache and stores it on the item. The label
 * is always re-derived from the tag.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * An item's icon with its label underneath; the label comes from the tag's title.
 */
public class BubbleTextView extends TextView {
    private boolean labelVisible = true;

    public BubbleTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setFocusable(true);
    }

    public void setShadowColor(int color) {
        setShadowLayer(2.0f, 0.0f, 1.0f, color);
    }

    public void setLabelVisible(boolean visible) {
        this.labelVisible = visible;
        updateLabel();
    }

    public void setIcon(Bitmap icon) {
        FastBitmapDrawable drawable = new FastBitmapDrawable(getResources(), icon);
        int size = LauncherAppState.getInstance().deviceProfile.iconSizePx;
        // setCompoundDrawables uses the drawable's bounds as given, so without this the icon would
        // draw with zero size.
        drawable.setBounds(0, 0, size, size);
        setCompoundDrawables(null, drawable, null, null);
    }

    public void applyItemInfo(AppItem item, IconCache iconCache) {
        setTag(item);
        if (item.icon == null) {
            // Stored on the item so later bindings skip the cache lookup.
            item.icon = iconCache.getIcon(item.intent);
        }
        setIcon(item.icon);
        updateLabel();
    }

    public void updateLabel() {
        Object tag = getTag();
        // A hidden label or a tag that is not an ItemInfo clears the text.
        setText(this.labelVisible && tag instanceof ItemInfo ? ((ItemInfo) tag).title : null);
    }
}
