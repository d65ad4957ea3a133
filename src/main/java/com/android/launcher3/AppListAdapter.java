/*
 * Fills each row of the picker from the activity's shared items list, reusing recycled rows. The
 * checked radio comes from checkedStates, which other code fills by position, or else from the
 * activity's selectedPackage.
 */
package com.android.launcher3;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ios.i.launcher.R;

/**
 * Rows of SelectAppActivity: icon, title and a radio button for the picked app.
 */
final class AppListAdapter extends ArrayAdapter {
    private final SelectAppActivity activity;
    /**
     * Keyed by list position; nothing in this class writes it, so checked rows come from outside.
     */
    final SparseBooleanArray checkedStates = new SparseBooleanArray();

    AppListAdapter(SelectAppActivity activity) {
        // Resource id 0 is never used because getView inflates its own layout; the adapter reads
        // the activity's items list directly.
        super(activity, 0, activity.items);
        this.activity = activity;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old views; every field below is reset so nothing stale shows.
        if (convertView == null) {
            convertView = this.activity.inflater.inflate(R.layout.app_list_item, parent, false);
        }
        ShortcutItem item = (ShortcutItem) this.activity.items.get(position);
        ((ImageView) convertView.findViewById(R.id.app_icon)).setImageBitmap(item.icon);
        ((TextView) convertView.findViewById(R.id.app_title)).setText(item.title);
        // Until the user picks a row, the caller's selected package shows as checked.
        ((RadioButton) convertView.findViewById(R.id.app_checked)).setChecked(this.checkedStates.get(position)
                || (this.checkedStates.indexOfValue(true) < 0 && item.getPackageName().equals(this.activity.selectedPackage)));
        return convertView;
    }
}
