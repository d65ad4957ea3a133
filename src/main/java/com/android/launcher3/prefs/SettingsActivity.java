/*
 * Shows the launcher's preference screen and turns some choices into picker flows. A gesture value
 * of LAUNCH_APP or LAUNCH_SHORTCUT starts a picker; onActivityResult hands its result to
 * onPickResult, which writes the picked intent into the preferences. Every preference write then
 * triggers a full AppSettings reload through the registered listener. Other activities share the
 * static picker helpers and their pending keys, passing an action key so that the matching launch
 * action is stored as well. Clicking lock or reset only sets a flag and closes the screen.
 */
package com.android.launcher3.prefs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;

import com.android.launcher3.SelectAppActivity;
import com.android.launcher3.SelectAppExtras;
import com.android.launcher3.ShortcutPicker;
import com.ios.i.launcher.R;

/**
 * The settings screen. Requests: 101 pick an app, 102 pick a shortcut maker, 103 the shortcut it made.
 * A gesture set to LAUNCH_APP or LAUNCH_SHORTCUT stores its target under "<key>_app_intent" or
 * "<key>_shortcut_intent".
 */
public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener,
        Preference.OnPreferenceChangeListener {
    // Key of the shortcut being made, kept between requests 102 and 103, and the action key of the item gesture
    // that takes LAUNCH_APP or LAUNCH_SHORTCUT once its pick returns.
    private static String pendingKey, pendingAction;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // Only direct children of the screen get the listener, and it is set before
        // addLabelSettings, so the label preferences never start a picker.
        for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
            getPreferenceScreen().getPreference(i).setOnPreferenceChangeListener(this);
        }
        addLabelSettings();
        findPreference("desktop_locked").setOnPreferenceClickListener(this);
        findPreference("reset_desktop").setOnPreferenceClickListener(this);
        // Unregistered in onDestroy, so the two lifecycle calls pair up.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    // The four label groups have the same settings, keyed "<group>_label_<setting>".
    private void addLabelSettings() {
        String[] groups = {"workspace", "hotseat", "drawer", "folder"};
        int[] titles = {R.string.pref_workspace_labels, R.string.pref_hotseat_labels, R.string.pref_drawer_labels, R.string.pref_folder_labels};
        // Both arrays are indexed by g, so they must keep the same length and order.
        for (int g = 0; g < 4; g++) {
            PreferenceCategory category = new PreferenceCategory(this);
            category.setTitle(titles[g]);
            getPreferenceScreen().addPreference(category);
            // For group "drawer" this gives keys such as "drawer_label_color". The defaults below
            // match those AppSettings.load uses, so both must change together.
            String k = groups[g] + "_label_";
            add(category, new CheckBoxPreference(this), k + "visible", R.string.pref_label_visible, true);
            add(category, new EditTextPreference(this), k + "color", R.string.pref_label_color, "#FFFFFFFF");
            add(category, new EditTextPreference(this), k + "shadow", R.string.pref_label_shadow, "#FF000000");
            ListPreference style = new ListPreference(this);
            style.setEntries(R.array.pref_styles);
            style.setEntryValues(R.array.pref_index_values);
            add(category, style, k + "style", R.string.pref_label_style, "0");
            add(category, new EditTextPreference(this), k + "font", R.string.pref_label_font, "DEFAULT");
            add(category, new EditTextPreference(this), k + "size", R.string.pref_label_size, "100");
        }
    }

    private static void add(PreferenceCategory category, Preference p, String key, int title, Object def) {
        p.setKey(key);
        p.setTitle(title);
        // Set before the preference joins the category, which is when it takes its initial value.
        p.setDefaultValue(def);
        category.addPreference(p);
    }

    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        AppSettings.getInstance().load(this);
    }

    // Choosing LAUNCH_APP or LAUNCH_SHORTCUT opens its picker, again too when the value stays the same.
    public boolean onPreferenceChange(Preference preference, Object value) {
        if ("LAUNCH_APP".equals(value)) {
            // Passing no action key clears pendingAction; the preference's own value is saved
            // because this method returns true. For key "double_tap" the app is stored under
            // "double_tap_app_intent".
            pickApp(this, preference.getKey() + "_app_intent", null);
        } else if ("LAUNCH_SHORTCUT".equals(value)) {
            pickShortcut(this, preference.getKey() + "_shortcut_intent", null);
        }
        return true;
    }

    // Locking is confirmed on the DesktopLocked screen and a reset runs when the launcher resumes.
    public boolean onPreferenceClick(Preference preference) {
        if ("reset_desktop".equals(preference.getKey())) {
            AppSettings.getInstance().pendingReset = true;
        } else {
            AppSettings.getInstance().lockRequested = true;
        }
        finish();
        return true;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick writes nothing, so any intent stored earlier stays.
        if (resultCode == RESULT_OK) {
            onPickResult(this, requestCode, data, PreferenceManager.getDefaultSharedPreferences(this));
        }
    }

    public static void pickApp(Activity a, String key, String actionKey) {
        // Reset even to null, so an action key left from an earlier pick is not written again.
        pendingAction = actionKey;
        Intent intent = new Intent(a, SelectAppActivity.class);
        intent.putExtra(SelectAppExtras.EXTRA_INTENT_KEY, key);
        a.startActivityForResult(intent, 101);
    }

    public static void pickShortcut(Activity a, String key, String actionKey) {
        // The created shortcut's result does not carry the key, so the key waits here until
        // request 103 returns; a new pick before then replaces it.
        pendingKey = key;
        pendingAction = actionKey;
        Intent intent = new Intent(a, ShortcutPicker.class);
        intent.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT));
        a.startActivityForResult(intent, 102);
    }

    public static void onPickResult(Activity a, int requestCode, Intent data, SharedPreferences target) {
        SharedPreferences.Editor editor = target.edit();
        if (data == null) {
            return;
        } else if (requestCode == 101) {
            // The picker must return the key it was given; the stored value is the picked app's
            // intent URI.
            editor.putString(data.getStringExtra(SelectAppExtras.EXTRA_INTENT_KEY), data.getStringExtra(SelectAppExtras.EXTRA_INTENT_URI));
        } else if (requestCode == 103) {
            // The shortcut's launch intent is stored as a URI string under the key saved by
            // pickShortcut.
            editor.putString(pendingKey, ((Intent) data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).toUri(0));
        } else {
            if (requestCode == 102) {
                // The maker's reply is itself the intent to start; its result comes back as 103,
                // so nothing is stored yet.
                a.startActivityForResult(data, 103);
            }
            return;
        }
        if (pendingAction != null) {
            // An app pick sets the action to LAUNCH_APP and a shortcut pick sets it to
            // LAUNCH_SHORTCUT; this write triggers a reload like any other.
            editor.putString(pendingAction, requestCode == 101 ? "LAUNCH_APP" : "LAUNCH_SHORTCUT");
        }
        editor.apply();
    }
}
