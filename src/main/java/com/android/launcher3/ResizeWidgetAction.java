package com.android.launcher3;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.ios.i.launcher.R;

/**
 * Menu action: offers every span that fits between the widget's cell and the page edges, and
 * applies and saves the one picked.
 */
final class ResizeWidgetAction implements Runnable, DialogInterface.OnClickListener {
    private final LauncherActionController controller;
    private final ItemInfo item;
    private final LauncherAppWidgetView widget;
    private int rows;

    ResizeWidgetAction(LauncherActionController controller, View view, ItemInfo item, LauncherAppWidgetView widget, ItemPopupMenu popup) {
        this.controller = controller;
        this.item = item;
        this.widget = widget;
    }

    @Override
    public final void run() {
        this.controller.dismissMenu();
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) this.widget.getLayoutParams();
        CellLayout page = (CellLayout) this.widget.getParent().getParent();
        int columns = page.getCountX() - lp.cellX;
        this.rows = page.getCountY() - lp.cellY;
        // Listed by width then height; e.g. 2 columns and 2 rows give 1 x 1, 1 x 2, 2 x 1, 2 x 2.
        String[] sizes = new String[columns * this.rows];
        for (int i = 0; i < sizes.length; i++) {
            sizes[i] = (i / this.rows + 1) + " x " + (i % this.rows + 1);
        }
        new AlertDialog.Builder(this.controller.launcher).setTitle(R.string.resize).setItems(sizes, this).show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) this.widget.getLayoutParams();
        this.item.spanX = lp.cellHSpan = which / this.rows + 1;
        this.item.spanY = lp.cellVSpan = which % this.rows + 1;
        this.widget.requestLayout();
        ItemStore.save(this.controller.launcher, this.item);
    }
}
