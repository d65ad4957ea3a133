package com.android.launcher3;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import java.util.List;

/**
 * Launcher helpers for packages, the task colour, label styles and the status bar.
 */
public final class LauncherHelper {

    /** Colours the launcher's entry in the recent tasks. */
    public static void setTaskColor(Activity activity, int color) {
        activity.setTaskDescription(new ActivityManager.TaskDescription(null, null, color));
    }

    /** Whether the key is one of the hidden apps' keys, which the setting separates by ';'. */
    public static boolean isHidden(String key, String hiddenApps) {
        return (";" + hiddenApps + ";").contains(";" + key + ";");
    }

    /** Whether an entry of the list comes from the same package. */
    public static boolean hasPackage(List<ResolveInfo> list, ResolveInfo info) {
        for (ResolveInfo entry : list) {
            if (entry.activityInfo.packageName.equals(info.activityInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the package is an installed system app. */
    public static boolean isSystemApp(Context context, String packageName) {
        try {
            return (context.getPackageManager().getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the package is installed. */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Sets the label's style; normal (0) also takes an earlier bold or italic away. */
    public static void setLabelStyle(TextView textView, int style) {
        textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.NORMAL), style);
    }

    /** Positive where the window needs a moment to apply a flag change before the status bar expands. */
    public static int statusBarExpandDelay() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? 1 : 0;
    }

    /** Whether StatusBarManager has expandNotificationsPanel. */
    public static boolean hasExpandNotificationsPanel() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
