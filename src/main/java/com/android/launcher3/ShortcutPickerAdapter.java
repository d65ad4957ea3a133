package com.android.launcher3;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ios.i.launcher.R;

import java.util.List;

/**
 * Rows of ShortcutPicker; every item is a ShortcutItem2.
 */
final class ShortcutPickerAdapter extends BaseAdapter {
    private final ShortcutPicker picker;
    private final List items;

    ShortcutPickerAdapter(ShortcutPicker picker, List items) {
        this.picker = picker;
        this.items = items;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.picker.getLayoutInflater().inflate(R.layout.add_list_item, parent, false);
        }
        ShortcutItem2 item = (ShortcutItem2) this.items.get(position);
        bindRow((TextView) convertView, item.title, item.icon);
        return convertView;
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
