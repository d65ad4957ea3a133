/*
 * Drag state lives in fields: startDrag sets candidate, dragView is non-null only while a drag
 * runs, layout is the candidate's page, and previewed is the occupant currently shown sliding into
 * the candidate's cell. onInterceptTouchEvent starts the drag once the finger passes touch slop
 * and then claims the gesture; onTouchEvent moves the drag view, recomputes the target cell on
 * each move, and drops on up or cancel. drop commits through moveTo, which updates both
 * LayoutParams and ItemInfo and saves with ItemStore, then clears every drag field.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * The launcher's root view. A long-pressed desktop or hotseat item that is then moved is dragged
 * here: dropped on a free cell it takes it, dropped on an occupied cell the two swap, dropped
 * outside the grid it goes back.
 */
public class DragLayer extends FrameLayout {
    private View candidate;
    private CellLayout layout;
    private DragView dragView;
    private View previewed;
    private float downX;
    private float downY;
    /**
     * cell[0] of -1 means no valid target cell.
     */
    private final int[] cell = new int[] {-1, -1};
    private final int[] location = new int[2];

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Called on an item's long press; the drag starts once the finger moves. */
    final void startDrag(View item) {
        this.candidate = item;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.downX = ev.getX();
            this.downY = ev.getY();
            // Each down clears the candidate, so a long press has to call startDrag within the
            // same gesture, after its down.
            this.candidate = null;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && this.candidate != null && this.dragView == null
                && Math.hypot(ev.getX() - this.downX, ev.getY() - this.downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            beginDrag();
        }
        // Once a drag runs, returning true takes the rest of the gesture from the children and
        // routes it to onTouchEvent.
        return this.dragView != null;
    }

    private void beginDrag() {
        Launcher launcher = (Launcher) getContext();
        launcher.controller.dismissMenu();
        // Item views sit in the page's ItemContainer, so the grandparent is the CellLayout.
        this.layout = (CellLayout) this.candidate.getParent().getParent();
        // Bitmap.createBitmap throws for a zero width or height, as an unlaid-out view would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, this.candidate.getWidth()), Math.max(1, this.candidate.getHeight()), Bitmap.Config.ARGB_8888);
        // A view draws at its scroll offset: a centred one-line label scrolls far.
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-this.candidate.getScrollX(), -this.candidate.getScrollY());
        this.candidate.draw(canvas);
        this.candidate.getLocationInWindow(this.location);
        int[] own = new int[2];
        getLocationInWindow(own);
        // The touch offset inside the candidate: a down at x = 300 over a candidate whose left
        // edge is at 260 in this layer gives 40, so the image keeps the same spot under the
        // finger.
        int regX = (int) this.downX - (this.location[0] - own[0]);
        int regY = (int) this.downY - (this.location[1] - own[1]);
        this.dragView = new DragView(launcher, bitmap, regX, regY, 0, 0, bitmap.getWidth(), bitmap.getHeight(), 1.0f);
        this.dragView.showAt((int) this.downX, (int) this.downY);
        // Hidden rather than removed, so the view keeps its cell and LayoutParams while dragged.
        this.candidate.setVisibility(INVISIBLE);
        this.layout.styler.setupCrosshairs(new DecelerateInterpolator());
        this.layout.styler.showCrosshairs();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.dragView == null) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            this.dragView.updatePosition(x, y);
            onDragOver(x, y);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // The cell is recomputed at the lift point so drop uses the final position.
            onDragOver(x, y);
            drop(ev.getActionMasked() == MotionEvent.ACTION_UP);
        }
        return true;
    }

    /** Finds the cell under the finger and previews the swap with the item occupying it. */
    private void onDragOver(int x, int y) {
        int[] own = new int[2];
        getLocationInWindow(own);
        this.layout.getLocationInWindow(this.location);
        // Shifts from this layer's coordinates into the page's by the difference of their window
        // positions.
        int lx = x + own[0] - this.location[0];
        int ly = y + own[1] - this.location[1];
        this.layout.styler.setTouchPosition(lx, ly);
        this.layout.invalidate();
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) this.candidate.getLayoutParams();
        if (!this.layout.pointToCell(lx, ly, this.cell)) {
            this.cell[0] = -1;
        } else {
            // A wide item keeps all its cells on the page.
            this.cell[0] = Math.min(this.cell[0], this.layout.getCountX() - lp.cellHSpan);
            this.cell[1] = Math.min(this.cell[1], this.layout.getCountY() - lp.cellVSpan);
        }
        // The occupant is looked up at the clamped top-left target cell.
        View occupant = this.cell[0] < 0 ? null : this.layout.getChildAtCell(this.cell[0], this.cell[1]);
        // The candidate's own cell counts as free, so hovering over it previews nothing.
        if (occupant == this.candidate) {
            occupant = null;
        }
        // Animations change only when the occupant changes, so moving within one cell does not
        // restart the preview.
        if (occupant != this.previewed) {
            if (this.previewed != null) {
                endPreview(this.previewed);
            }
            if (occupant != null) {
                CellLayout.LayoutParams olp = (CellLayout.LayoutParams) occupant.getLayoutParams();
                // Previews the occupant sliding from its cell into the candidate's original cell.
                new ReorderAnimator(this.layout, occupant, 0, olp.cellX, olp.cellY, lp.cellX, lp.cellY, olp.cellHSpan, olp.cellVSpan).animate();
            }
            this.previewed = occupant;
        }
    }

    private void endPreview(View view) {
        // Removed from the map so the same preview is not finished twice.
        ReorderAnimator animator = this.layout.reorderAnimators.remove(view);
        if (animator != null) {
            animator.animateToFinalState();
        }
    }

    private void drop(boolean accepted) {
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) this.candidate.getLayoutParams();
        // On cancel, or a lift outside the grid, nothing moves and the candidate reappears in its
        // old cell.
        if (accepted && this.cell[0] >= 0) {
            if (this.previewed != null) {
                endPreview(this.previewed);
                // Must run before the candidate's move: lp is the candidate's LayoutParams object,
                // which moveTo overwrites with the new cell.
                moveTo(this.previewed, lp.cellX, lp.cellY);
            }
            moveTo(this.candidate, this.cell[0], this.cell[1]);
        }
        this.layout.styler.hideCrosshairs();
        this.dragView.removeFromLayout();
        this.candidate.setVisibility(VISIBLE);
        // Clearing dragView ends the drag, so onInterceptTouchEvent and onTouchEvent stop claiming
        // events.
        this.dragView = null;
        this.candidate = null;
        this.previewed = null;
    }

    private void moveTo(View view, int cellX, int cellY) {
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
        ItemInfo info = (ItemInfo) view.getTag();
        // LayoutParams and the model are kept equal, and the save lets the new cell outlast the
        // view.
        lp.cellX = info.cellX = cellX;
        lp.cellY = info.cellY = cellY;
        ItemStore.save(getContext(), info);
        // The container places children during layout, so the new cell shows only after this.
        view.requestLayout();
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public boolean customPosition = false;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
