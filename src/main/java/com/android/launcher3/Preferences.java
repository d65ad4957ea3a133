package com.android.launcher3;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.android.launcher3.prefs.SettingsActivity;
import com.android.shuffle.ShuffleApp;
import com.ios.i.launcher.R;

/** App-wide launcher state: per-item intents, usage counts, icon options and the item being edited. */
public final class Preferences {
    private static final Preferences instance = new Preferences();

    // A purchase check: it stays false, nothing in the program sets it.
    public boolean unlocked;
    public Store itemIntents, usageCounts;
    public ItemInfo pendingItem;
    public View pendingView;
    public boolean allowCustomIcons, forceResourceIcon, resetIcon, iconDirty, showDefaultTheme, loadExternalThemes;
    public int defaultIconResId, iconSizePx;
    public String defaultThemePackage, launcherPackage, shuffleClientId, shuffleClientKey;
    public Class launcherClass;
    public final IconDecorator iconDecorator = new IconDecorator();
    public ShuffleConfig shuffleConfig;

    public static Preferences getInstance() {
        return instance;
    }

    // Needs LauncherAppState.getInstance().deviceProfile to be set.
    public void init(Context c) {
        this.launcherPackage = c.getPackageName();
        this.launcherClass = SettingsActivity.class;
        this.itemIntents = new Store(c.getSharedPreferences("item_intents", Context.MODE_PRIVATE));
        this.usageCounts = new Store(c.getSharedPreferences("usage_counts", Context.MODE_PRIVATE));
        this.iconSizePx = LauncherAppState.getInstance().deviceProfile.iconSizePx;
        this.defaultIconResId = R.drawable.ic_launcher;
        this.defaultThemePackage = this.launcherPackage;
        this.allowCustomIcons = true;
        this.showDefaultTheme = true;
        this.loadExternalThemes = true;
        this.shuffleConfig = new ShuffleConfig();
        this.shuffleClientId = "launcher";
        this.shuffleClientKey = "launcher";
    }

    public AppModel getModel() {
        return LauncherAppState.getInstance().model;
    }

    // Draws d at its intrinsic size (at least 1x1); its bounds are restored afterwards.
    public static Bitmap drawableToBitmap(Drawable d) {
        Bitmap b = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Rect bounds = d.copyBounds();
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(new Canvas(b));
        d.setBounds(bounds);
        return b;
    }

    /** String and count values of one SharedPreferences file. */
    static final class Store {
        final SharedPreferences prefs;

        Store(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        String getString(String k, String d) {
            return prefs.getString(k, d);
        }

        void putString(String k, String v) {
            prefs.edit().putString(k, v).apply();
        }

        // Item keys end with "_" and the item id, e.g. "tap_intent_42".
        void removeIntents(long id) {
            SharedPreferences.Editor e = prefs.edit();
            for (String k : prefs.getAll().keySet()) {
                if (k.endsWith("_" + id)) {
                    e.remove(k);
                }
            }
            e.apply();
        }

        int getCount(String k, int d) {
            return prefs.getInt(k, d);
        }

        void setCount(String k, int n) {
            prefs.edit().putInt(k, n).apply();
        }
    }

    /** Gives an icon its final look; a missing icon becomes the default one. */
    public final class IconDecorator {
        public Drawable decorate(Drawable d, Context c) {
            return d != null ? d : c.getResources().getDrawable(defaultIconResId);
        }
    }

    /** The shuffle request's tag and an app picked earlier, if any. */
    public static final class ShuffleConfig {
        public ShuffleApp cachedApp;
        public String tag = "launcher";
    }
}
