/*
 * Holds one shared copy of the launcher's settings. load reads every stored value into public
 * fields, each with its default, and parses number and colour texts through num, so a bad entry
 * falls back to the default instead of throwing. The settings screen calls load on each preference
 * change; load leaves the run-time flags alone, so they keep their values across reloads.
 * BooleanPreference writes the desktop lock through the preferences object that load saved, so
 * load must run before setValue.
 */
package com.android.launcher3.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

/** The launcher settings, read from the default SharedPreferences (keys of res/xml/preferences.xml). */
public final class AppSettings {
    /**
     * Created with the class; every caller shares this object, so fields written anywhere are seen
     * everywhere.
     */
    private static final AppSettings instance = new AppSettings();

    /**
     * Null until load runs; load stores the default preferences here for writes such as
     * BooleanPreference.setValue.
     */
    public SharedPreferences globalIntents;
    public final BooleanPreference desktopLockPreference = new BooleanPreference();
    // Set by the settings screen and the launcher at run time, never read from the preferences.
    public boolean lockRequested, pendingReset, resetRequested;
    public boolean desktopLocked, crosshairsEnabled, overlayHelperEnabled, overlayEnabled, serviceEnabled,
            showStatusBar, homeKeyNavigates, itemMenuEnabled, showLabels, drawerPaddingEnabled, commitModel,
            reloadOnChange, workspaceLabelVisible, hotseatLabelVisible, drawerLabelVisible, folderLabelVisible;
    public int orientation, drawerIconScalePercent,
            workspaceLabelColor, workspaceLabelShadowColor, workspaceLabelStyle, workspaceLabelSizePercent,
            hotseatLabelColor, hotseatLabelShadowColor, hotseatLabelStyle, hotseatLabelSizePercent,
            drawerLabelColor, drawerLabelShadowColor, drawerLabelStyle, drawerLabelSizePercent,
            folderLabelColor, folderLabelShadowColor, folderLabelStyle, folderLabelSizePercent;
    public String scrollSetting, touchGesture, hiddenApps, drawerPaddingX, drawerPaddingY,
            workspaceLabelFont, hotseatLabelFont, drawerLabelFont, folderLabelFont,
            homeKeyAction, menuKeyAction, menuLongPressAction, doubleTapAction, swipeUpAction, swipeDownAction;

    public static AppSettings getInstance() {
        return instance;
    }

    /**
     * Each call rereads all keys, so a change made anywhere in the preferences shows after the
     * next load.
     */
    public void load(Context c) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(c);
        this.globalIntents = p;
        // Same key that BooleanPreference.setValue writes.
        this.desktopLocked = p.getBoolean("desktop_locked", false);
        this.crosshairsEnabled = p.getBoolean("crosshairs", true);
        this.overlayHelperEnabled = p.getBoolean("overlay_helper", false);
        this.overlayEnabled = p.getBoolean("overlay", false);
        this.serviceEnabled = p.getBoolean("launcher_service", false);
        this.showStatusBar = p.getBoolean("show_status_bar", true);
        this.homeKeyNavigates = p.getBoolean("home_key_navigates", true);
        this.itemMenuEnabled = p.getBoolean("item_menu", true);
        this.showLabels = p.getBoolean("show_labels", true);
        this.drawerPaddingEnabled = p.getBoolean("drawer_padding", false);
        this.commitModel = p.getBoolean("commit_model", false);
        this.reloadOnChange = p.getBoolean("reload_on_change", true);
        // Kept as strings in the preferences, these go through num: a stored "90" becomes 90. The
        // defaults given here must parse, since they are the fallback.
        this.orientation = num(p, "orientation", "0");
        this.drawerIconScalePercent = num(p, "drawer_icon_scale", "100");
        this.scrollSetting = p.getString("scroll_mode", "DEFAULT");
        this.touchGesture = p.getString("touch_gesture", "ENABLED");
        this.hiddenApps = p.getString("hidden_apps", "");
        this.drawerPaddingX = p.getString("drawer_padding_x", "NONE");
        this.drawerPaddingY = p.getString("drawer_padding_y", "NONE");
        this.homeKeyAction = p.getString("home_button_action", "NONE");
        this.menuKeyAction = p.getString("menu_button_action", "EDIT_MODE");
        this.menuLongPressAction = p.getString("long_press_menu_action", "LAUNCHER_SETTINGS");
        this.doubleTapAction = p.getString("double_tap", "NONE");
        this.swipeUpAction = p.getString("swipe_up", "APP_DRAWER");
        this.swipeDownAction = p.getString("swipe_down", "SHOW_NOTIFICATIONS");
        this.workspaceLabelVisible = p.getBoolean("workspace_label_visible", true);
        // A colour string becomes a packed ARGB int through Color.parseColor, so "#FFFFFFFF" gives
        // opaque white, -1.
        this.workspaceLabelColor = num(p, "workspace_label_color", "#FFFFFFFF");
        this.workspaceLabelShadowColor = num(p, "workspace_label_shadow", "#FF000000");
        this.workspaceLabelStyle = num(p, "workspace_label_style", "0");
        this.workspaceLabelFont = p.getString("workspace_label_font", "DEFAULT");
        this.workspaceLabelSizePercent = num(p, "workspace_label_size", "100");
        this.hotseatLabelVisible = p.getBoolean("hotseat_label_visible", true);
        this.hotseatLabelColor = num(p, "hotseat_label_color", "#FFFFFFFF");
        this.hotseatLabelShadowColor = num(p, "hotseat_label_shadow", "#FF000000");
        this.hotseatLabelStyle = num(p, "hotseat_label_style", "0");
        this.hotseatLabelFont = p.getString("hotseat_label_font", "DEFAULT");
        this.hotseatLabelSizePercent = num(p, "hotseat_label_size", "100");
        this.drawerLabelVisible = p.getBoolean("drawer_label_visible", true);
        this.drawerLabelColor = num(p, "drawer_label_color", "#FFFFFFFF");
        this.drawerLabelShadowColor = num(p, "drawer_label_shadow", "#FF000000");
        this.drawerLabelStyle = num(p, "drawer_label_style", "0");
        this.drawerLabelFont = p.getString("drawer_label_font", "DEFAULT");
        this.drawerLabelSizePercent = num(p, "drawer_label_size", "100");
        this.folderLabelVisible = p.getBoolean("folder_label_visible", true);
        this.folderLabelColor = num(p, "folder_label_color", "#FFFFFFFF");
        this.folderLabelShadowColor = num(p, "folder_label_shadow", "#FF000000");
        this.folderLabelStyle = num(p, "folder_label_style", "0");
        this.folderLabelFont = p.getString("folder_label_font", "DEFAULT");
        this.folderLabelSizePercent = num(p, "folder_label_size", "100");
    }

    // Numbers and colours are typed as text: a value that does not parse gives the default.
    private static int num(SharedPreferences p, String key, String def) {
        try {
            // getString throws ClassCastException when the key holds a non-string value; that, a
            // bad number and a bad colour all land in the catch.
            return parse(p.getString(key, def));
        } catch (RuntimeException e) {
            // The default itself is parsed without a catch, so a default that fails to parse
            // throws.
            return parse(def);
        }
    }

    private static int parse(String v) {
        // Only a leading "#" selects colour parsing. Numbers are trimmed first, so " 100 " gives
        // 100, while " #FF0000" is read as a number, fails, and falls back.
        return v.startsWith("#") ? Color.parseColor(v) : Integer.parseInt(v.trim());
    }

    /** The stored desktop lock. */
    public final class BooleanPreference {
        /**
         * Writes asynchronously with apply; desktopLocked keeps its old value until load runs
         * again, for example from a registered change listener.
         */
        public void setValue(boolean v) {
            globalIntents.edit().putBoolean("desktop_locked", v).apply();
        }
    }
}
