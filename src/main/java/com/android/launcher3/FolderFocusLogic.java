package com.android.launcher3;

import android.view.KeyEvent;
import android.view.View;

import java.util.Arrays;

/**
 * Key focus logic of the folder pages: which item, or which page move, a key leads to.
 */
public final class FolderFocusLogic {

    /** The keys FolderKeyListener handles. */
    public static boolean handlesKey(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_TAB:
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_PAGE_DOWN:
            case KeyEvent.KEYCODE_MOVE_HOME:
            case KeyEvent.KEYCODE_MOVE_END:
                return true;
            default:
                return false;
        }
    }

    /** The child index of the page's items at [cellX][cellY], -1 where a cell is empty. */
    public static int[][] createItemMatrix(CellLayout layout) {
        int[][] matrix = new int[layout.getCountX()][layout.getCountY()];
        for (int[] column : matrix) {
            Arrays.fill(column, -1);
        }
        ItemContainer container = layout.getItemContainer();
        for (int index = 0; index < container.getChildCount(); index++) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) container.getChildAt(index).getLayoutParams();
            matrix[lp.cellX][lp.cellY] = index;
        }
        return matrix;
    }

    /**
     * The child index to focus after the key, -1 for none, or a page move code: -2 previous page last
     * column same row, -3 previous page first item, -6 first item, -7 last item of the folder,
     * -8 next page first item, -9 next page first column same row.
     */
    public static int nextFocus(int keyCode, int countX, int countY, int[][] matrix, int index, int pageIndex, int pageCount, boolean isRtl) {
        int x = 0;
        int y = 0;
        for (int cx = 0; cx < countX; cx++) {
            for (int cy = 0; cy < countY; cy++) {
                if (matrix[cx][cy] == index) {
                    x = cx;
                    y = cy;
                }
            }
        }
        boolean hasNextPage = pageIndex < pageCount - 1;
        // Columns run the other way in a right-to-left layout.
        if (isRtl && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        } else if (isRtl && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (x == 0) {
                    return pageIndex > 0 ? -2 : -1;
                }
                return find(matrix, countX, countY, x, y, -1, 0);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (x == countX - 1) {
                    return hasNextPage ? -9 : -1;
                }
                return find(matrix, countX, countY, x, y, 1, 0);
            case KeyEvent.KEYCODE_DPAD_UP:
                return find(matrix, countX, countY, x, y, 0, -1);
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return find(matrix, countX, countY, x, y, 0, 1);
            case KeyEvent.KEYCODE_TAB:
                // The next item in reading order, then the next page.
                for (int cell = y * countX + x + 1; cell < countX * countY; cell++) {
                    if (matrix[cell % countX][cell / countX] != -1) {
                        return matrix[cell % countX][cell / countX];
                    }
                }
                return hasNextPage ? -8 : -1;
            case KeyEvent.KEYCODE_MOVE_HOME:
                return -6;
            case KeyEvent.KEYCODE_MOVE_END:
                return -7;
            case KeyEvent.KEYCODE_PAGE_UP:
                return pageIndex > 0 ? -3 : -6;
            case KeyEvent.KEYCODE_PAGE_DOWN:
                return hasNextPage ? -8 : -7;
            default:
                return -1;
        }
    }

    /**
     * The nearest item from (x, y) stepping by (dx, dy): the same row or column first, then the
     * closest lines beside it. -1 when there is none.
     */
    private static int find(int[][] matrix, int countX, int countY, int x, int y, int dx, int dy) {
        for (int offset = 0; offset <= 2 * (countX + countY); offset++) {
            // Offsets 0, -1, 1, -2, 2 ... across the direction of travel.
            int side = (offset % 2 == 0) ? offset / 2 : -(offset + 1) / 2;
            int cx = x + dx + side * dy * dy;
            int cy = y + dy + side * dx * dx;
            for (; cx >= 0 && cx < countX && cy >= 0 && cy < countY; cx += dx, cy += dy) {
                if (matrix[cx][cy] != -1) {
                    return matrix[cx][cy];
                }
            }
        }
        return -1;
    }

    /** The item on the next page in the first (-9) or last (-10) column of the row of v. */
    public static View itemInRow(ItemContainer nextPage, View v, int code) {
        int countX = ((CellLayout) nextPage.getParent()).getCountX();
        return nextPage.getChildAtCell(code == -9 ? 0 : countX - 1, ((CellLayout.LayoutParams) v.getLayoutParams()).cellY);
    }
}
