/*
 * Finds the package that answers the partner customization broadcast and gives access to its name
 * and resources. The constructor is private, so get is the only way to make one, and it wraps the
 * first matching receiver's package.
 */
package com.android.launcher3;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;

import java.util.List;

/** The installed package that customizes the default layout (a partner folder). */
final class PartnerConfig {
    private final PackageManager packageManager;
    private final String packageName;

    private PartnerConfig(PackageManager pm, String packageName) {
        this.packageManager = pm;
        this.packageName = packageName;
    }

    // The package with a receiver for PARTNER_CUSTOMIZATION, or null.
    static PartnerConfig get(PackageManager pm) {
        List<ResolveInfo> l = pm.queryBroadcastReceivers(new Intent("com.android.launcher3.action.PARTNER_CUSTOMIZATION"), 0);
        // With several matching receivers only the first one in the returned list is used. An
        // empty list gives null, so callers must check.
        return l.isEmpty() ? null : new PartnerConfig(pm, l.get(0).activityInfo.packageName);
    }

    Resources getResources() {
        try {
            return this.packageManager.getResourcesForApplication(this.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // A package removed after get returns null here instead of throwing.
            return null;
        }
    }

    String getPackageName() {
        return this.packageName;
    }
}
