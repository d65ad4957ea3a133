package com.android.launcher3;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ios.i.launcher.R;

import java.util.List;

/**
 * Rows of ShortcutPicker; every item is a ShortcutEntry.
 */
final class ShortcutPickerAdapter extends ArrayAdapter {

    ShortcutPickerAdapter(ShortcutPicker picker, List items) {
        super(picker, R.layout.add_list_item, items);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        ShortcutEntry item = (ShortcutEntry) getItem(position);
        bindRow(row, item.title, item.icon);
        return row;
    }

    // Icons of any size are drawn in a 48dp square; an entry whose icon failed to load has none.
    static void bindRow(TextView row, CharSequence title, Drawable icon) {
        if (icon != null) {
            int size = (int) (48 * row.getResources().getDisplayMetrics().density);
            icon.setBounds(0, 0, size, size);
        }
        row.setCompoundDrawablesRelative(icon, null, null, null);
        row.setText(title);
    }
}
