/*
 * On a background thread, has the activity load its icon list, then turns each entry into a
 * bitmap. Entries that are already bitmaps are kept as they are. Integers are taken as drawable
 * ids in the theme's resources and drawn at icon size. On the main thread, puts the result into
 * the activity's grid, one fixed-size image per bitmap.
 */
package com.android.launcher3;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a theme's icons as bitmaps off the main thread, then shows them in the activity's grid.
 */
final class ThemeIconsLoadTask extends AsyncTask<Void, Void, List> {
    private final ThemeIconsActivity activity;

    ThemeIconsLoadTask(ThemeIconsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final List doInBackground(Void... params) {
        List bitmaps = new ArrayList();
        try {
            ThemeIconsActivity.loadIconList(this.activity);
        } catch (Exception e) {
            // If loading the list fails, the grid is shown empty instead of the task failing.
            return bitmaps;
        }
        for (Object icon : this.activity.icons) {
            try {
                bitmaps.add(icon instanceof Bitmap ? icon
                        : Utilities.createIconBitmap(this.activity.themeResources.getDrawable((Integer) icon), this.activity));
            } catch (Exception e) {
            }
        }
        return bitmaps;
    }

    @Override
    protected final void onPostExecute(List bitmaps) {
        this.activity.iconGrid.setAdapter(new ArrayAdapter<Bitmap>(this.activity, 0, bitmaps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each cell is a new ImageView sized to Preferences' iconSizePx, which
                // Preferences.init must have set.
                int size = Preferences.getInstance().iconSizePx;
                ImageView view = new ImageView(getContext());
                view.setLayoutParams(new AbsListView.LayoutParams(size, size));
                view.setImageBitmap(getItem(position));
                return view;
            }
        });
    }
}
