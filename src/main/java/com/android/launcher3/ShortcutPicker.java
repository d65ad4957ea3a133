/*
 * Offers a list of shortcut choices and builds the intent for the chosen one. Entries come first
 * from parallel label and icon-resource lists in the launching intent, then from the activities
 * that match the base intent, sorted by display name. buildIntent starts from a copy of that base
 * intent and either targets the entry's component or turns it into a CREATE_SHORTCUT request
 * carrying the entry's title.
 */
package com.android.launcher3;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.ios.i.launcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShortcutPicker extends AppCompatActivity {
    private ShortcutPickerAdapter adapter;
    private Intent baseIntent;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        Intent intent = getIntent();
        setContentView(R.layout.list_content_simple);

        // The caller may supply the intent to query; otherwise a MAIN action with the DEFAULT
        // category is used.
        Parcelable target = intent.getParcelableExtra("android.intent.extra.INTENT");
        if ((target instanceof Intent)) {
            this.baseIntent = ((Intent) target);
        } else {
            this.baseIntent = new Intent("android.intent.action.MAIN", null);
            this.baseIntent.addCategory("android.intent.category.DEFAULT");
        }
        if (intent.hasExtra("android.intent.extra.TITLE")) {
            setTitle(intent.getStringExtra("android.intent.extra.TITLE"));
        }
        List list = loadShortcuts();
        this.adapter = new ShortcutPickerAdapter(this, list);
        ListView lv = findViewById(android.R.id.list);
        lv.setAdapter(this.adapter);
        lv.setOnItemClickListener(new ShortcutPickerClickListener(this));
    }

    protected final Intent buildIntent(int position) {
        ShortcutEntry s = (ShortcutEntry) this.adapter.getItem(position);

        Intent shortcutIntent = new Intent(this.baseIntent);

        // Entries with both package and class become explicit component launches; the rest switch
        // to the create-shortcut action with the title as the shortcut name.
        if ((s.packageName != null) && (s.className != null)) {
            shortcutIntent.setClassName(s.packageName, s.className);
        } else {
            shortcutIntent.setAction("android.intent.action.CREATE_SHORTCUT");
            shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", s.title);
        }
        return shortcutIntent;
    }

    private List loadShortcuts() {
        PackageManager pm = getPackageManager();
        List shortcuts = new ArrayList();
        Intent intent = getIntent();
        ArrayList labels = intent.getStringArrayListExtra("android.intent.extra.shortcut.NAME");
        ArrayList icons = intent.getParcelableArrayListExtra("android.intent.extra.shortcut.ICON_RESOURCE");

        // Labels and icons are paired by index, so they are used only when both are present with
        // equal sizes; otherwise none of them are listed, though matching activities still are.
        if ((labels != null) && (icons != null) &&
                (labels.size() == icons.size())) {
            for (int i = 0; i < labels.size(); i++) {
                String label = (String) labels.get(i);
                Drawable dr = null;
                try {
                    // getIdentifier with a null type and package needs a fully qualified resource
                    // name; a missing package leaves the icon null but keeps the entry.
                    Intent.ShortcutIconResource r = (Intent.ShortcutIconResource) icons.get(i);
                    Resources resources = pm.getResourcesForApplication(r.packageName);
                    dr = resources.getDrawable(resources.getIdentifier(r.resourceName, null, null));
                } catch (PackageManager.NameNotFoundException nfe) {
                }
                shortcuts.add(new ShortcutEntry(this, label, dr));
            }
        }

        if (this.baseIntent != null) {
            addActivities(this.baseIntent, shortcuts);
        }
        return shortcuts;
    }

    private void addActivities(Intent intent, List shortcuts) {
        PackageManager pm = getPackageManager();

        List activities = pm.queryIntentActivities(intent, 0);

        Collections.sort(activities, new ResolveInfo.DisplayNameComparator(pm));

        int count = activities.size();
        for (int i = 0; i < count; i++) {
            ResolveInfo appInfo = (ResolveInfo) activities.get(i);
            shortcuts.add(new ShortcutEntry(this, pm, appInfo));
        }
    }
}
