/*
 * Styles icon labels and draws a faded grid of crosshairs for a CellLayout. The static helpers and
 * applyStyle read label colour, shadow, style, font, size and visibility from AppSettings,
 * choosing the workspace, hotseat, drawer or folder group by styleMode. setupCrosshairs must run
 * first: it loads the drawable and wires a CrosshairAnimator whose listener writes crosshairAlpha.
 * showCrosshairs and hideCrosshairs run that animator, setTouchPosition records the point the fade
 * centres on, and drawCrosshairs paints using both.
 */
package com.android.launcher3;

import android.animation.TimeInterpolator;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import com.android.launcher3.prefs.AppSettings;
import com.ios.i.launcher.R;

public final class IconStyler {
    /**
     * Selects the settings group: 0 reads workspace settings, 1 hotseat, 2 drawer, 3 folder; any
     * other value leaves text styling untouched and only makes labels visible.
     */
    int styleMode = 0;
    CellLayout layout;

    private Drawable crosshairDrawable = null;
    /**
     * Written by CrosshairAlphaListener on each animation frame; drawCrosshairs draws nothing
     * while it is 0 or below.
     */
    float crosshairAlpha = 0.0f;
    /**
     * Reused for every crosshair's offset from the touch point, so drawing allocates nothing.
     */
    private final PointF tempOffset = new PointF();
    private final Point touchPoint = new Point();
    private CrosshairAnimator crosshairAnimator = null;

    public IconStyler(CellLayout layout) {
        this.layout = layout;
    }
    
    public final void setupCrosshairs(TimeInterpolator alphaInterpolator) {
        // With crosshairs disabled nothing is created, so the drawable and animator stay null and
        // showCrosshairs and hideCrosshairs do nothing.
        if (AppSettings.getInstance().crosshairsEnabled) {
            crosshairDrawable = this.layout.getResources().getDrawable(R.drawable.gardening_crosshairs);
            crosshairAnimator = new CrosshairAnimator(layout, 600L, 0.0f, 1.0f);
            crosshairAnimator.getAnimator().addUpdateListener(new CrosshairAlphaListener(this));
            crosshairAnimator.getAnimator().setInterpolator(alphaInterpolator);
        }
    }
    
    /**
     * Draws one crosshair at each grid-line crossing, countX + 1 by countY + 1 of them, centred in
     * the gaps between cells; width and height are the cell size.
     */
    public final void drawCrosshairs(Canvas c, int countX, int countY, int width, int height,
            int widthGap, int heightGap) {
        // Requires setupCrosshairs to have loaded the drawable before alpha rises above zero.
        if (crosshairAlpha > 0.0F) {
            Drawable d = crosshairDrawable;
            int dWidth = d.getIntrinsicWidth();
            int dHeight = d.getIntrinsicHeight();
            // Starting half a gap left of the padding edge puts the first crossing on the outer
            // boundary, and subtracting half the drawable width centres it there; each step then
            // moves one cell plus one gap.
            int startX = this.layout.getPaddingLeft() - widthGap / 2 - dWidth / 2;
            for (int x = 0; x <= countX; startX += width + widthGap) {
                int startY = this.layout.getPaddingTop() - heightGap / 2 - dHeight / 2;
                for (int y = 0; y <= countY; startY += height + heightGap) {
                    this.tempOffset.set(startX - touchPoint.x, startY - this.touchPoint.y);
                    // Strength falls linearly with distance from the touch point and is capped at
                    // 0.4: at 100 px, (600 - 100) * 0.002 = 1.0 is capped to 0.4; at 500 px it is
                    // 0.2; at 600 px or more it is 0 or below and the crosshair is skipped.
                    float maxAlpha = Math.min(0.4F, (600.0f - this.tempOffset.length()) * 0.002F);
                    if (maxAlpha > 0.0F) {
                        d.setBounds(startX, startY, startX + dWidth, startY + dHeight);
                        // Scaled to the 0–255 drawable range and by the overall fade, e.g. 0.2 *
                        // 255 * 1.0 gives 51.
                        d.setAlpha((int) (maxAlpha * 255.0F * crosshairAlpha));
                        d.draw(c);
                    }
                    
                    y++;
                }
                x++;
            }
        }
    }
    
    public final void setTouchPosition(int x, int y) {
        // Compared against crosshair positions measured from the layout's padding, so the caller
        // must pass the point in the layout's own coordinates.
        touchPoint.set(x, y);
    }
    
     public final void showCrosshairs() {
        // Null when setupCrosshairs has not run or crosshairs are disabled; then this does
        // nothing.
        if (crosshairAnimator != null) {
            crosshairAnimator.animateIn();
        }
    }

    public final void hideCrosshairs() {
        if (crosshairAnimator != null) {
            crosshairAnimator.animateOut();
        }
    }

    /**
     * Static and independent of any CellLayout: it sizes text from LauncherAppState's device
     * profile, while applyStyle uses the Launcher activity's profile.
     */
    public static void applyDefaultStyle(BubbleTextView textView) {
        textView.setTextColor(AppSettings.getInstance().drawerLabelColor);
        textView.setShadowColor(AppSettings.getInstance().drawerLabelShadowColor);
        LauncherHelper.setLabelStyle(textView, AppSettings.getInstance().drawerLabelStyle);
        FontManager.getInstance().applyFont(textView, AppSettings.getInstance().drawerLabelFont);
        // The size is the profile's text size times the drawer percentage.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LauncherAppState.getInstance().deviceProfile.iconTextSizePx * AppSettings.getInstance().drawerLabelSizePercent / 100);

        if (AppSettings.getInstance().drawerLabelVisible) {
            textView.setLabelVisible(true);
        } else {
            textView.setLabelVisible(false);
        }
    }

    public static void applyScale(BubbleTextView textView) {
        // Percent to factor, e.g. 80 gives 0.8; the same factor goes to both axes so icons keep
        // their shape.
        float scale = AppSettings.getInstance().drawerIconScalePercent / 100.0F;
        textView.setScaleX(scale);
        textView.setScaleY(scale);
    }

    /**
     * Styles one child of the layout: BubbleTextView labels for all four modes, FolderIcon names
     * only for workspace and hotseat; other view types are left alone.
     */
    public final void applyStyle(View child) {
        // The layout's context must be the Launcher.
        DeviceProfile profile = ((Launcher)layout.getContext()).getDeviceProfile();
        if ((child instanceof BubbleTextView)) {
            BubbleTextView textView = (BubbleTextView) child;
            if (this.styleMode == 0) {
                textView.setTextColor(AppSettings.getInstance().workspaceLabelColor);
                textView.setShadowColor(AppSettings.getInstance().workspaceLabelShadowColor);
                LauncherHelper.setLabelStyle(textView, AppSettings.getInstance().workspaceLabelStyle);
                FontManager.getInstance().applyFont(textView, AppSettings.getInstance().workspaceLabelFont);
                // Text size is the profile size times the percent over 100, e.g. 40 px at 90 gives
                // 36 px; the other modes use the same formula.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, profile.iconTextSizePx * AppSettings.getInstance().workspaceLabelSizePercent / 100);
            } else if (this.styleMode == 2) {
                applyDefaultStyle(textView);
            } else if (this.styleMode == 1) {
                textView.setTextColor(AppSettings.getInstance().hotseatLabelColor);
                textView.setShadowColor(AppSettings.getInstance().hotseatLabelShadowColor);
                LauncherHelper.setLabelStyle(textView, AppSettings.getInstance().hotseatLabelStyle);
                FontManager.getInstance().applyFont(textView, AppSettings.getInstance().hotseatLabelFont);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, profile.iconTextSizePx * AppSettings.getInstance().hotseatLabelSizePercent / 100);
            } else if (this.styleMode == 3) {
                textView.setTextColor(AppSettings.getInstance().folderLabelColor);
                textView.setShadowColor(AppSettings.getInstance().folderLabelShadowColor);
                LauncherHelper.setLabelStyle(textView, AppSettings.getInstance().folderLabelStyle);
                FontManager.getInstance().applyFont(textView, AppSettings.getInstance().folderLabelFont);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, profile.iconTextSizePx * AppSettings.getInstance().folderLabelSizePercent / 100);
            }
            // Visibility is decided separately: a label is hidden only when the current mode's
            // visible flag is off, and every other case, unknown modes included, shows it.
            if ((this.styleMode == 0) && (!AppSettings.getInstance().workspaceLabelVisible)) {
                textView.setLabelVisible(false);
            } else if ((this.styleMode == 2) && (!AppSettings.getInstance().drawerLabelVisible)) {
                textView.setLabelVisible(false);
            } else if ((this.styleMode == 1) && (!AppSettings.getInstance().hotseatLabelVisible)) {
                textView.setLabelVisible(false);
            } else if ((this.styleMode == 3) && (!AppSettings.getInstance().folderLabelVisible)) {
                textView.setLabelVisible(false);
            } else {
                textView.setLabelVisible(true);
            }
        } else if ((child instanceof FolderIcon)) {
            FolderIcon icon = (FolderIcon) child;
            // Folder names in drawer or folder mode keep their current text styling and are only
            // made visible below.
            if (this.styleMode == 0) {
                icon.folderName.setTextColor(AppSettings.getInstance().workspaceLabelColor);
                icon.folderName.setShadowColor(AppSettings.getInstance().workspaceLabelShadowColor);

                LauncherHelper.setLabelStyle(icon.folderName, AppSettings.getInstance().workspaceLabelStyle);
                FontManager.getInstance().applyFont(icon.folderName, AppSettings.getInstance().workspaceLabelFont);
                icon.folderName.setTextSize(TypedValue.COMPLEX_UNIT_PX, profile.iconTextSizePx * AppSettings.getInstance().workspaceLabelSizePercent / 100);
            } else if (this.styleMode == 1) {
                icon.folderName.setTextColor(AppSettings.getInstance().hotseatLabelColor);
                icon.folderName.setShadowColor(AppSettings.getInstance().hotseatLabelShadowColor);

                LauncherHelper.setLabelStyle(icon.folderName, AppSettings.getInstance().hotseatLabelStyle);
                FontManager.getInstance().applyFont(icon.folderName, AppSettings.getInstance().hotseatLabelFont);
                icon.folderName.setTextSize(TypedValue.COMPLEX_UNIT_PX, profile.iconTextSizePx * AppSettings.getInstance().hotseatLabelSizePercent / 100);
            }
            // Only the hotseat and workspace flags can hide a folder label; drawer and folder
            // modes always show it.
            if ((this.styleMode == 1) && (!AppSettings.getInstance().hotseatLabelVisible)) {
                icon.setLabelVisible(false);
            } else if ((this.styleMode == 0) && (!AppSettings.getInstance().workspaceLabelVisible)) {
                icon.setLabelVisible(false);
            } else {
                icon.setLabelVisible(true);
            }
        }
    }
}
