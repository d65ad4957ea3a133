/*
 * Registers fake launchable apps with Robolectric's package manager. Each "Label=package/class"
 * entry becomes an activity with that label and a MAIN/LAUNCHER filter, so launcher queries and
 * label lookups find it; PHONE holds the eight usual ones.
 */
package com.android.launcher3;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Installs launchable activities on the Robolectric device, as a phone would have them. */
final class TestApps {
    static final String[] PHONE = {"Phone=com.android.dialer/com.android.dialer.DialtactsActivity",
            "Messages=com.android.mms/com.android.mms.ui.ConversationList", "Browser=com.android.browser/com.android.browser.BrowserActivity",
            "Camera=com.android.camera2/com.android.camera.CameraLauncher", "Settings=com.android.settings/com.android.settings.Settings",
            "Calculator=com.android.calculator2/com.android.calculator2.Calculator", "Clock=com.android.deskclock/com.android.deskclock.DeskClock",
            "Gallery=com.android.gallery3d/com.android.gallery3d.app.GalleryActivity"};

    /** Each entry is "Label=package/class". */

    static void install(String... components) throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String entry : components) {
            // Entries must contain exactly one "=", since the label and the name are split on it;
            // an entry without one throws.
            ComponentName component = ComponentName.unflattenFromString(entry.split("=")[1]);
            ActivityInfo info = pm.addActivityIfNotPresent(component);
            // Pickers and ShowHome show this label instead of the class name.
            info.nonLocalizedLabel = entry.split("=")[0];
            // Without this MAIN/LAUNCHER filter, queries for launchable apps would not return the
            // activity.
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(component, filter);
        }
    }
}
