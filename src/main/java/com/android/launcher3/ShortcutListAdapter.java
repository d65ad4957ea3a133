/*
 * Adapts a ResourceIconHelper to a list. The count, the items and the rows all index the helper by
 * position. Each row reuses the recycled view or inflates add_list_item, then is filled by
 * ShortcutPickerAdapter's shared binding.
 */
package com.android.launcher3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ios.i.launcher.R;

/**
 * Rows of ShortcutActivity: one per ResourceIconHelper entry.
 */
final class ShortcutListAdapter extends BaseAdapter {
    final ResourceIconHelper helper;

    ShortcutListAdapter(ResourceIconHelper helper) {
        this.helper = helper;
    }

    public int getCount() {
        return this.helper.getCount();
    }

    public Object getItem(int position) {
        // Builds a new intent on every call.
        return this.helper.getIntent(position);
    }

    public long getItemId(int position) {
        // The position serves as the id; the helper's lists are only filled in its constructor, so
        // positions don't shift.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_list_item, parent, false);
        }
        ShortcutPickerAdapter.bindRow((TextView) convertView, this.helper.getLabel(position),
                parent.getContext().getDrawable(this.helper.getIconResId(position)));
        return convertView;
    }
}
