package com.android.launcher3;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ios.i.launcher.R;

/**
 * Rows of SelectAppActivity: icon, title and a radio button for the picked app.
 */
final class AppListAdapter extends BaseAdapter {
    private final SelectAppActivity activity;
    final SparseBooleanArray checkedStates = new SparseBooleanArray();

    AppListAdapter(SelectAppActivity activity) {
        this.activity = activity;
    }

    public int getCount() {
        return this.activity.items.size();
    }

    public Object getItem(int position) {
        return this.activity.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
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
