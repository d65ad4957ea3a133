/*
 * Shows theme entries as rows of a label and an icon for a picker dialog; each row is a TextView,
 * inflated once and reused when the list passes back convertView. The icon comes from the entry's
 * resolved activity, or from a default resource when there is none, and passes through the shared
 * icon decorator.
 */
package com.android.launcher3;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ios.i.launcher.R;

import java.util.List;

final class IconPackAdapter extends BaseAdapter {
    private EditIconActivity activity;
    private List items;

    public IconPackAdapter(EditIconActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Positions out of range return null instead of throwing.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they stay stable only while the list is unchanged.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        ThemeItem item = (ThemeItem) this.items.get(position);
        if (convertView == null) {
            convertView = this.activity.inflater.inflate(R.layout.add_list_item, parent, false);
        }
        // Relies on the row layout's root being a TextView; otherwise this cast fails.
        TextView tv = (TextView) convertView;
        Drawable icon = Preferences.getInstance().iconDecorator.decorate(item.resolveInfo != null ? item.resolveInfo.loadIcon(item.activity.packageManager) : item.activity.getResources().getDrawable(Preferences.getInstance().defaultIconResId), this.activity);
        tv.setText(item.label);
        tv.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        return tv;
    }
}
