package com.android.launcher3;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.android.launcher3.prefs.SettingsActivity;
import com.ios.i.launcher.R;

import java.util.Arrays;

/**
 * Menu action: picks one of the item's gestures, then its action, stored under
 * "<gesture>_action_<id>"; an app or shortcut action also picks its intent under the key
 * dispatchGestureAction reads.
 */
final class GesturesAction implements Runnable, DialogInterface.OnClickListener {
    private static final String[] GESTURES = {"tap", "swipe_up", "swipe_down"};
    private final LauncherActionController controller;
    private final ItemInfo item;
    private String gesture;

    GesturesAction(LauncherActionController controller, ItemInfo item, ItemPopupMenu popup) {
        this.controller = controller;
        this.item = item;
    }

    @Override
    public final void run() {
        this.controller.dismissMenu();
        this.gesture = null;
        new AlertDialog.Builder(this.controller.launcher).setTitle(R.string.gestures).setItems(R.array.menu_gesture_types, this).show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Launcher launcher = this.controller.launcher;
        String[] values = launcher.getResources().getStringArray(R.array.gesture_action_values);
        if (this.gesture == null) {
            this.gesture = GESTURES[which];
            String current = Preferences.getInstance().itemIntents.getString(this.gesture + "_action_" + this.item.id, "NONE");
            new AlertDialog.Builder(launcher).setTitle(launcher.getResources().getStringArray(R.array.menu_gesture_types)[which])
                    .setSingleChoiceItems(R.array.gesture_actions, Arrays.asList(values).indexOf(current), this).show();
            return;
        }
        dialog.dismiss();
        String key = this.gesture + "_action_" + this.item.id;
        // An app or shortcut action is stored with its pick, so a cancelled pick leaves the gesture as it was.
        if ("LAUNCH_APP".equals(values[which])) {
            SettingsActivity.pickApp(launcher, this.gesture + "_intent_" + this.item.id, key);
        } else if ("LAUNCH_SHORTCUT".equals(values[which])) {
            SettingsActivity.pickShortcut(launcher, this.gesture + "_shortcut_intent_" + this.item.id, key);
        } else {
            Preferences.getInstance().itemIntents.putString(key, values[which]);
        }
    }
}
