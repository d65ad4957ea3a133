/*
 * Moves keyboard focus between the items of a paged folder grid. onKey walks up from the focused
 * view to its container, cell layout and pager, and asks FolderFocusLogic for the next position
 * using a matrix of the current page. It then maps that answer to a child on this page, on a
 * neighbouring page, or to the last item, snapping the pager where needed. When no target is
 * found, a down-arrow press moves focus to the folder's name field.
 */
package com.android.launcher3;

import android.view.KeyEvent;
import android.view.View;

public final class FolderKeyListener implements View.OnKeyListener {
    private final Folder folder;

    public FolderKeyListener(Folder folder) {
        this.folder = folder;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // The consume result depends only on the key code. It is returned on key-up and on every
        // path after the parent check, including when focus does not move.
        boolean consume = FolderFocusLogic.handlesKey(keyCode);
        // Key-up returns the same consume result without moving focus, so
        // each press moves once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return consume;
        }
        // Focusable items must sit in an ItemContainer. Debug builds throw here; other builds let
        // the key pass through unhandled.
        if (!(view.getParent() instanceof ItemContainer)) {
            if (LauncherConfig.isDebugBuild()) {
                throw new IllegalStateException("Parent of the focused item is not supported.");
            }
            return false;
        }
        ItemContainer itemContainer = (ItemContainer) view.getParent();
        // Relies on the nesting container, then CellLayout, then FolderPagedView; any other parent
        // makes these casts throw ClassCastException.
        CellLayout cellLayout = (CellLayout) itemContainer.getParent();
        int countX = cellLayout.getCountX();
        int countY = cellLayout.getCountY();
        int oldSelectedPosition = itemContainer.indexOfChild(view);
        FolderPagedView pager = (FolderPagedView) cellLayout.getParent();
        int pageIndex = pager.indexOfChild(cellLayout);
        int pageCount = pager.getPageCount();
        boolean isRtl = Utilities.isRtl(view.getResources());
        // The result is a child index on this page, -1 for no move, or a smaller negative code
        // that the switch below handles.
        int selCellChange = FolderFocusLogic.nextFocus(keyCode, countX, countY, FolderFocusLogic.createItemMatrix(cellLayout), oldSelectedPosition, pageIndex, pageCount, isRtl);
        if (selCellChange == -1) {
            focusFolder(keyCode, view);
            return consume;
        }
        View child = null;
        // Negative results ask to move to a neighbouring page or to a fixed item
        switch (selCellChange) {
            // -9 and -10 move to the next page and take the item in the row that itemInRow chooses
            // from the code; with no next page, child stays null.
            case -10:
            case -9: {
                ItemContainer nextPage = FolderNavigation.getPageContainer(pager, pageIndex + 1);
                if (nextPage != null) {
                    pager.snapToPage(pageIndex + 1);
                    child = FolderFocusLogic.itemInRow(nextPage, view, selCellChange);
                }
                break;
            }
            // -8 jumps to the first cell of the next page.
            case -8: {
                ItemContainer nextPage = FolderNavigation.getPageContainer(pager, pageIndex + 1);
                if (nextPage != null) {
                    pager.snapToPage(pageIndex + 1);
                    child = nextPage.getChildAtCell(0, 0);
                }
                break;
            }
            // -7 goes to the last page and its last item.
            case -7:
                pager.snapToPage(pageCount - 1);
                child = pager.getLastItem();
                break;
            // -6 takes the first cell of the current page without changing page.
            case -6:
                child = cellLayout.getChildAtCell(0, 0);
                break;
            // -5 and -2 go to the previous page and keep the same row. The XOR with
            // isLayoutInverted flips the column: -5 on a normal layout picks column 0, and on an
            // inverted one countX - 1. The row is read before the snap.
            case -5:
            case -2: {
                ItemContainer prevPage = FolderNavigation.getPageContainer(pager, pageIndex - 1);
                if (prevPage != null) {
                    int selectedCellY = ((CellLayout.LayoutParams) view.getLayoutParams()).cellY;
                    pager.snapToPage(pageIndex - 1);
                    child = prevPage.getChildAtCell(selCellChange == -5 ^ prevPage.isLayoutInverted() ? 0 : countX - 1, selectedCellY);
                }
                break;
            }
            // -4 goes to the bottom-right cell of the previous page.
            case -4: {
                ItemContainer prevPage = FolderNavigation.getPageContainer(pager, pageIndex - 1);
                if (prevPage != null) {
                    pager.snapToPage(pageIndex - 1);
                    child = prevPage.getChildAtCell(countX - 1, countY - 1);
                }
                break;
            }
            // -3 goes to the first cell of the previous page.
            case -3: {
                ItemContainer prevPage = FolderNavigation.getPageContainer(pager, pageIndex - 1);
                if (prevPage != null) {
                    pager.snapToPage(pageIndex - 1);
                    child = prevPage.getChildAtCell(0, 0);
                }
                break;
            }
            // Any non-negative code is an index into the current page's children.
            default:
                child = itemContainer.getChildAt(selCellChange);
                break;
        }
        // A null child, such as an absent neighbour page or an empty cell, falls back to
        // focusFolder.
        if (child != null) {
            child.requestFocus();
            FolderNavigation.playSoundEffect(keyCode, view);
        } else {
            focusFolder(keyCode, view);
        }
        return consume;
    }

    /**
     * Keys other than down arrow leave focus where it was.
     */
    private void focusFolder(int keyCode, View view) {
        // Down arrow moves focus out of the grid
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            this.folder.folderName.requestFocus();
            FolderNavigation.playSoundEffect(keyCode, view);
        }
    }
}
