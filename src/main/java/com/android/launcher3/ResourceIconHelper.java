/*
 * Maps known activity components to drawables of this launcher, read once from two parallel string
 * arrays into a shared static table. The static lookups reach the table through the app state's
 * context. An instance lists, in table order, the components that resolve on this device with
 * their labels. It also builds launch intents carrying the icon's resource id as an extra, which
 * isResourceIcon and getResourceId read back later.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.ios.i.launcher.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Icons bundled with the launcher for well-known activities; also lists the installed ones as shortcuts.
 */
public final class ResourceIconHelper {
    private static final String EXTRA_RESOURCE_ICON = "resource_icon";
    /**
     * Filled lazily by table and never cleared. LinkedHashMap keeps the array order, which becomes
     * the order of the offered shortcuts.
     */
    private static final LinkedHashMap<ComponentName, Integer> ICONS = new LinkedHashMap();
    /**
     * components and labels are parallel lists. The only throwing call comes before both adds, so
     * one position indexes both.
     */
    private final ArrayList<ComponentName> components = new ArrayList();
    private final ArrayList<String> labels = new ArrayList();

    public ResourceIconHelper(Context context) {
        PackageManager pm = context.getPackageManager();
        for (ComponentName cn : table(context).keySet()) {
            // Only installed activities are offered as shortcuts.
            try {
                this.labels.add(pm.getActivityInfo(cn, 0).loadLabel(pm).toString());
                this.components.add(cn);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
    }

    /**
     * Synchronized so that two first callers can't fill the table twice. Entry i of the component
     * array pairs with entry i of the drawable array, so the drawable array must be at least as
     * long. A drawable name that isn't found maps to id 0.
     */
    private static synchronized Map<ComponentName, Integer> table(Context context) {
        if (ICONS.isEmpty()) {
            Resources res = context.getResources();
            String[] names = res.getStringArray(R.array.resource_icon_components);
            String[] drawables = res.getStringArray(R.array.resource_icon_drawables);
            for (int i = 0; i < names.length; i++) {
                ICONS.put(ComponentName.unflattenFromString(names[i]), res.getIdentifier(drawables[i], "drawable", context.getPackageName()));
            }
        }
        return ICONS;
    }

    public static boolean hasIcon(ComponentName cn) {
        return table(LauncherAppState.getInstance().context).containsKey(cn);
    }

    public static int getIconResId(ComponentName cn) {
        // Unboxes the stored Integer, so a component without an entry throws a
        // NullPointerException; call hasIcon first.
        return table(LauncherAppState.getInstance().context).get(cn);
    }

    public static boolean isResourceIcon(Intent intent) {
        return intent.hasExtra(EXTRA_RESOURCE_ICON);
    }

    public static int getResourceId(Intent intent) {
        return intent.getIntExtra(EXTRA_RESOURCE_ICON, 0);
    }

    public int getCount() {
        return this.components.size();
    }

    public String getLabel(int position) {
        return this.labels.get(position);
    }

    public int getIconResId(int position) {
        // Reads ICONS directly, relying on the constructor having filled it through table.
        return ICONS.get(this.components.get(position));
    }

    public Intent getIntent(int position) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(this.components.get(position));
        // This extra is what lets isResourceIcon recognise the intent and getResourceId return
        // this id.
        intent.putExtra(EXTRA_RESOURCE_ICON, getIconResId(position));
        return intent;
    }
}
