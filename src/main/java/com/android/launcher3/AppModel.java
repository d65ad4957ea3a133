/*
 * Builds the drawer list from every activity answering a MAIN intent with the LAUNCHER category,
 * overlaying user-edited titles and icons that ItemStore loads at construction. refresh rebuilds
 * the whole list and then calls commit, which may reorder it by usage. updateShortcut changes the
 * overrides and patches matching items in place, so later refreshes keep the edit. Other code
 * reads allAppsList.data, which keeps its identity across refreshes.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.android.launcher3.prefs.AppSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/** The launchable apps shown in the drawer. */
public final class AppModel {
    public final AllAppsList allAppsList = new AllAppsList();
    private final LauncherAppState app;
    // Titles and icons edited by the user, by app key; kept across refreshes and restarts.
    private final HashMap<String, String> titles = new HashMap<>();
    private final HashMap<String, Bitmap> icons = new HashMap<>();

    AppModel(LauncherAppState app) {
        this.app = app;
        ItemStore.loadApps(app.context, this.titles, this.icons);
    }

    public void refresh() {
        PackageManager pm = this.app.context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<ShortcutItem> list = new ArrayList<>();
        for (ResolveInfo ri : pm.queryIntentActivities(main, 0)) {
            ShortcutItem s = new ShortcutItem();
            // Ids are positions in query order, so they restart at 0 on each refresh and can shift
            // when apps are installed or removed.
            s.id = list.size();
            s.componentName = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            String key = s.getKey();
            // containsKey is used, so a stored override wins even when its value is null.
            s.title = this.titles.containsKey(key) ? this.titles.get(key) : ri.loadLabel(pm);
            s.intent = new Intent(main).setComponent(s.componentName)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            s.icon = this.icons.containsKey(key) ? this.icons.get(key) : this.app.getIconCache().getIcon(s);
            s.usageCount = Preferences.getInstance().usageCounts.getCount(key, 0);
            list.add(s);
        }
        // Clearing and refilling, rather than assigning a new list, keeps the same ArrayList for
        // code that holds a reference to it.
        this.allAppsList.data.clear();
        this.allAppsList.data.addAll(list);
        commit();
    }

    // Most used apps first when the setting is on.
    public void commit() {
        if (AppSettings.getInstance().commitModel) {
            // Descending by count: counts 3 and 7 give 7 - 3 = 4, so the 7 sorts first.
            // Collections.sort is stable, so equal counts keep query order.
            Collections.sort(this.allAppsList.data, (a, b) -> b.usageCount - a.usageCount);
        }
    }

    /**
     * Every item with this key is updated, not only the first, and the override map is changed too
     * so a later refresh reapplies it.
     */
    public void updateShortcut(String key, String title, Bitmap icon) {
        this.titles.put(key, title);
        this.icons.put(key, icon);
        for (ShortcutItem s : this.allAppsList.data) {
            if (s.getKey().equals(key)) {
                s.title = title;
                s.icon = icon;
            }
        }
    }

    public static final class AllAppsList {
        public final ArrayList<ShortcutItem> data = new ArrayList<>();
    }
}
