/*
 * Robolectric tests of the icon editor for desktop apps, folders and drawer apps, and of the
 * icon-pack picker. edit() long-presses a view and, for items not tagged ShortcutItem, clicks the
 * first row of the popup. It then builds EditIconActivity from the intent the launcher started for
 * result and taps the editor's icon to open the source dialog that pick() answers. ok() enters a
 * label, clicks OK and hands the editor's result to Launcher.onActivityResult with request code
 * 100, then looks for a stored item with that title. AsyncTasks run inline, so loading and saving
 * finish within each call.
 */
package com.android.launcher3;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.*;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.*;
import com.ios.i.launcher.R;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EditIconTest {
    Launcher l;

    @Before
    public void setUp() throws Exception {
        // Runs paused AsyncTasks on the calling thread, so model and icon work is done before the
        // next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TestApps.install(TestApps.PHONE);
        l = Robolectric.buildActivity(Launcher.class).setup().get();
    }

    /**
     * Picks the x-th child of page 0's item container in child order, not by cell position.
     */
    View cell(int x) {
        return l.getWorkspace().getPage(0).getItemContainer().getChildAt(x);
    }

    EditIconActivity edit(View v) {
        // A ShortcutItem opens the editor straight from the long press; other items first show a
        // popup whose first row must be clicked.
        if (v.performLongClick() && !(v.getTag() instanceof ShortcutItem)) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        EditIconActivity e = Robolectric.buildActivity(EditIconActivity.class, shadowOf(l).getNextStartedActivityForResult().intent).setup().get();
        // Tapping the icon opens the AlertDialog that pick() reads as the latest dialog.
        e.iconView.performClick();
        return e;
    }

    ListView pick(int pos) {
        ListView v = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // A negative pos returns the list without clicking, so its count and items can be read.
        if (pos >= 0) v.performItemClick(null, pos, pos);
        return v;
    }

    boolean ok(EditIconActivity e, String label) {
        ((EditText) e.findViewById(R.id.edit_label)).setText(label);
        e.findViewById(R.id.edit_ok).performClick();
        // The editor's result is passed to the launcher by hand; without this call nothing is
        // applied to the view or saved.
        l.onActivityResult(100, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        return ItemStore.loadAll(l).stream().anyMatch(i -> label.equals(i.title));
    }

    ThemeIconsActivity icons(Intent i) {
        ThemeIconsActivity t = Robolectric.buildActivity(ThemeIconsActivity.class, i).setup().get();
        // Idles the main looper so the icon grid is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return t;
    }

    // Desktop app: label and theme icon shown and saved; reset to the bundled icon.
    @Test
    public void desktopApp() {
        BubbleTextView v = (BubbleTextView) cell(0);
        EditIconActivity e = edit(v);
        assertEquals("Settings", "" + ((EditText) e.findViewById(R.id.edit_label)).getText());
        // Entry 2 of the source dialog opens the theme list; entry 0 there, the default theme,
        // starts ThemeIconsActivity for result with request code 3.
        pick(2);
        pick(0);
        ShadowActivity.IntentForResult r = shadowOf(e).getNextStartedActivityForResult();
        assertEquals(3, r.requestCode);
        ThemeIconsActivity t = icons(r.intent);
        assertEquals(4, t.iconGrid.getCount());
        t.iconGrid.performItemClick(null, 1, 1);
        Intent data = shadowOf(t).getResultIntent();
        // The picker's result goes back to the editor under the same request code 3 it was started
        // with.
        e.onActivityResult(3, shadowOf(t).getResultCode(), data);
        assertTrue(ok(e, "Prefs"));
        AppItem item = (AppItem) v.getTag();
        assertEquals("Prefs", "" + v.getText());
        assertTrue(item.customIcon);
        // The bitmap in the result's "icon" extra must become the item's icon instance itself, not
        // a copy.
        assertSame(data.getParcelableExtra("icon"), item.icon);
        e = edit(v);
        // Entry 0 of the source dialog resets the icon: customIcon is cleared and iconResource
        // names the bundled ic_menu_info_details resource.
        pick(0);
        ok(e, "A");
        assertFalse(item.customIcon);
        assertTrue(item.iconResource.resourceName.endsWith("ic_menu_info_details"));
    }

    // Folder: renamed, default folder icon.
    @Test
    public void folder() {
        FolderIcon f = (FolderIcon) cell(1);
        EditIconActivity e = edit(f);
        pick(0);
        assertTrue(ok(e, "Work"));
        assertEquals("Work", "" + f.folderName.getText());
    }

    // Drawer app, edited by a long press: the drawer shows its label and icon, after a restart too.
    @Test
    public void drawerApp() {
        // A solid red 9x9 bitmap is delivered as the "data" extra under request code 2 with result
        // -1; its center pixel (4,4) is read back from the drawer icon.
        Bitmap b = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        EditIconActivity e = edit(drawerCell());
        e.onActivityResult(2, -1, new Intent().putExtra("data", b));
        ok(e, "Calc");
        // The first pass checks the live launcher; the second checks a launcher rebuilt from
        // scratch, so the label and icon must come from what was saved.
        for (int run = 0; run < 2; run++) {
            shadowOf(Looper.getMainLooper()).idle();
            TextView v = (TextView) ((GridView) l.findViewById(R.id.apps_drawer)).getChildAt(0);
            assertEquals("Calc", v.getText().toString());
            assertEquals(Color.RED, ((FastBitmapDrawable) v.getCompoundDrawables()[1]).getBitmap().getPixel(4, 4));
            // Clearing LauncherAppState's static instance makes the next Launcher build its state
            // anew instead of reusing the cached one.
            ReflectionHelpers.setStaticField(LauncherAppState.class, "instance", null);
            l = Robolectric.buildActivity(Launcher.class).setup().get();
            drawerCell();
        }
    }

    View drawerCell() {
        l.findViewById(R.id.all_apps_button).performClick();
        // Idles the looper so the drawer grid has its children before child 0 is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return ((GridView) l.findViewById(R.id.apps_drawer)).getChildAt(0);
    }

    // Default theme and each icon pack once; an unknown pack returns nothing and loads no icons.
    @Test
    public void iconPacks() {
        ComponentName c = new ComponentName("com.pack", "com.pack.Icons");
        ShadowPackageManager pm = shadowOf(l.getPackageManager());
        pm.addActivityIfNotPresent(c).nonLocalizedLabel = "Pack";
        IntentFilter adw = new IntentFilter("org.adw.launcher.THEMES");
        adw.addCategory(Intent.CATEGORY_DEFAULT);
        // The pack answers both the ADW and the com.anddoes theme intents; the count of 2 below
        // means it is listed once, next to the default theme.
        pm.addIntentFilterForActivity(c, adw);
        pm.addIntentFilterForActivity(c, new IntentFilter("com.anddoes.launcher.THEME"));
        edit(cell(0));
        pick(2);
        assertEquals(2, pick(-1).getCount());
        assertEquals("Pack", ((ThemeItem) pick(-1).getItemAtPosition(1)).label);
        // A pack name that is not installed makes ThemeIconsActivity finish at once with no result
        // intent and no adapter on its grid.
        ThemeIconsActivity t = icons(new Intent().putExtra("com.anddoes.launcher.THEME_PACKAGE_NAME", "no.such").putExtra("com.anddoes.launcher.THEME_TYPE", "adw_theme"));
        assertTrue(t.isFinishing());
        assertNull(shadowOf(t).getResultIntent());
        assertNull(((GridView) t.findViewById(R.id.icon_grid)).getAdapter());
    }
}
