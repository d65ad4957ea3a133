/*
 * A popup list shown as a drop-down under the anchor view. addItem inflates one row per
 * FolderNavigation entry and keeps the entry's Runnable as the row's tag. onClick reads that tag
 * back and runs it. Entries must be added before show(), and the actions themselves call dismiss
 * through their controller.
 */
package com.android.launcher3;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ios.i.launcher.R;

/**
 * Long-press item menu: a drop-down list under the anchor, one row per entry; a row runs its action.
 */
public final class ItemPopupMenu implements View.OnClickListener {
    private final View anchor;
    final LinearLayout list;
    final PopupWindow window;

    public ItemPopupMenu(View anchor) {
        this.anchor = anchor;
        this.list = new LinearLayout(anchor.getContext());
        this.list.setOrientation(LinearLayout.VERTICAL);
        // The last argument makes the window focusable, so it takes key focus from the launcher
        // while it is open.
        this.window = new PopupWindow(this.list, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        this.window.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    public final void addItem(FolderNavigation entry) {
        TextView row = (TextView) LayoutInflater.from(this.anchor.getContext()).inflate(R.layout.popup_item, this.list, false);
        row.setCompoundDrawablesWithIntrinsicBounds(entry.icon, null, null, null);
        row.setText(entry.label);
        // The row's tag is the only place the action is kept. onClick casts it back to a Runnable.
        row.setTag(entry.action);
        row.setOnClickListener(this);
        this.list.addView(row);
    }

    @Override
    public final void onClick(View row) {
        ((Runnable) row.getTag()).run();
    }

    public final void setOnDismissListener(PopupDismissListener listener) {
        this.window.setOnDismissListener(listener);
    }

    public final void show() {
        // The list opens just below the anchor's bottom-left corner.
        this.window.showAsDropDown(this.anchor);
    }

    public final void dismiss() {
        this.window.dismiss();
    }
}
