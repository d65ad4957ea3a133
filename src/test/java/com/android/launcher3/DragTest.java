/*
 * Robolectric tests of dragging a desktop icon on page 0 of a Launcher laid out at 720x1280. Each
 * test installs the phone app set. drag() then presses on the Settings icon at cell (0,0),
 * long-clicks it, moves twice to the center of a target cell and releases, recording whether a
 * DragView was on top of the drag layer and keeping its bitmap. saved() joins the on-screen first
 * row with the stored items of screen 0, so each test checks the views and the store in one
 * string. The after hook clears the desktop lock flag held by AppSettings.getInstance(), so a
 * locked desktop cannot carry into the next test.
 */
package com.android.launcher3;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.view.View;
import com.android.launcher3.prefs.AppSettings;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DragTest {
    Launcher l;
    CellLayout page;
    /**
     * Captured before any drag, so later checks follow these same view objects wherever they move:
     * settings from cell (0,0), folder from cell (1,0).
     */
    View settings, folder;
    /**
     * Bitmap of the DragView captured by drag(), or null when no drag started.
     */
    Bitmap image;

    @Before
    public void start() throws Exception {
        TestApps.install(TestApps.PHONE);
        // layout() measures and lays out the decor view, so the cells get real window positions
        // for the touch coordinates built in send().
        l = HomeScreenTest.layout(Robolectric.buildActivity(Launcher.class).setup().get());
        page = l.getWorkspace().getPage(0);
        settings = page.getChildAtCell(0, 0);
        folder = page.getChildAtCell(1, 0);
    }

    @After
    public void unlock() {
        AppSettings.getInstance().desktopLocked = false;
    }

    /**
     * Returns true only when, after both moves, Settings is invisible and the top child of the
     * drag layer is a DragView.
     */
    boolean drag(int x, int y) {
        int[] c = new int[2];
        // The press is sent with c still {0,0}, so it lands 9 px inside the Settings view's own
        // corner before the long click.
        send(ACTION_DOWN, settings, c);
        settings.performLongClick();
        // Writes the center of the 1x1 region at (x, y) into c, which then serves as the offset
        // from the page for both moves and the release.
        page.regionToCenterPoint(x, y, 1, 1, c);
        send(ACTION_MOVE, page, c);
        send(ACTION_MOVE, page, c);
        boolean dragging = settings.getVisibility() == View.INVISIBLE && top() instanceof DragView;
        image = dragging ? ReflectionHelpers.getField(top(), "dragBitmap") : null;
        ReorderAnimator preview = page.reorderAnimators.get(folder);
        // The folder's reorder preview must move left exactly when the target is (1,0), the
        // folder's cell; for any other target there must be no animator or no leftward shift.
        assertEquals(x == 1 && y == 0, preview != null && preview.translateX < 0);
        // The release comes after the checks, so the DragView and the preview are read while the
        // drag is still live.
        send(ACTION_UP, page, c);
        return dragging;
    }

    View top() {
        return l.getDragLayer().getChildAt(l.getDragLayer().getChildCount() - 1);
    }

    /**
     * Maps a point given relative to v into drag-layer coordinates: v's window position minus the
     * drag layer's, plus c, plus 9. For example, v at (100,200), the layer at (0,50) and c =
     * {30,40} give (139,199).
     */
    void send(int action, View v, int[] c) {
        int[] at = new int[2], dl = new int[2];
        v.getLocationInWindow(at);
        l.getDragLayer().getLocationInWindow(dl);
        l.getDragLayer().dispatchTouchEvent(obtain(0, 0, action, at[0] - dl[0] + c[0] + 9, at[1] - dl[1] + c[1] + 9, 0));
    }

    /**
     * Appends, for each stored item with container -100 on screen 0, its title followed by cellX
     * and cellY, so Settings at (3,2) adds " Settings32".
     */
    String saved() {
        String s = HomeScreenTest.row(l.getWorkspace(), 0);
        for (ItemInfo i : ItemStore.loadAll(l)) {
            s += i.container == -100 && i.screen == 0 ? " " + i.title + i.cellX + i.cellY : "";
        }
        return s;
    }

    /** The icon follows the finger; dropped on a free cell it takes it and is saved there; the drag view goes away. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dropOnFreeCell() {
        assertTrue(drag(3, 2));
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        // Requires at least one pixel with alpha 255, so the drag image is not fully transparent.
        assertTrue(java.util.Arrays.stream(pixels).anyMatch(p -> p >>> 24 == 255));
        assertEquals("- Tools - - Settings32 Tools10", saved());
        assertSame(settings, page.getChildAtCell(3, 2));
        assertFalse(top() instanceof DragView);
        assertEquals(View.VISIBLE, settings.getVisibility());
    }

    /** Over an occupied cell the occupant previews its move to the freed cell; the drop swaps and saves both. */
    @Test
    public void dropOnOccupiedCellSwaps() {
        assertTrue(drag(1, 0));
        assertEquals("Tools Settings - - Settings10 Tools00", saved());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Once the main looper is idle, the folder's reorder scale must be exactly 1.
        assertEquals(1f, folder.getScaleX(), 0f);
    }

    /** A drop outside the grid puts the item back; a locked desktop starts no drag. */
    @Test
    public void dropOutsideOrLockedKeepsItem() {
        // Row 6 lies outside the grid, yet a drag still starts; the drop leaves Settings at (0,0).
        assertTrue(drag(0, 6));
        AppSettings.getInstance().desktopLocked = true;
        // With desktopLocked set, the long press starts no drag and no preview, so drag() returns
        // false and the check inside it still holds.
        assertFalse(drag(3, 2));
        assertEquals("Settings Tools - - Settings00 Tools10", saved());
    }
}
