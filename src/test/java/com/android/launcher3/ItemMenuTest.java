/*
 * Robolectric tests of the long-press item menu that LauncherActionController shows for desktop
 * items: the entries per item type and unlock state, and what Remove, Resize, App info, Uninstall,
 * Items, Gestures and the z-order entries do to views, the store and preferences. setUp installs
 * the phone apps and an analog clock widget provider with binding allowed, so page 0's item
 * container holds Settings, the Tools folder and the widget as children 0, 1 and 2. open()
 * long-presses a view and reads the popup rows; pick() clicks a row by its text and requires the
 * popup to be gone afterwards. The Host shadow records the id passed to deleteAppWidgetId.
 * tearDown dismisses any menu and clears the shared Preferences fields, so state does not leak
 * between tests.
 */
package com.android.launcher3;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.*;
import android.content.*;
import android.content.pm.ApplicationInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.*;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

/** Item menu on screen 0's Settings, folder Tools (Calculator, Clock) and clock widget. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ItemMenuTest.Host.class)
public class ItemMenuTest {
    @Implements(AppWidgetHost.class)
    public static class Host extends ShadowAppWidgetHost {
        /**
         * Static so the test can read it without holding the shadow; deleteWidget sets it to -1
         * first.
         */
        static int deleted;

        @Implementation protected void deleteAppWidgetId(int id) { deleted = id; }
    }

    static final String SET = "com.android.settings";
    static final ComponentName CALC = ComponentName.unflattenFromString("com.android.calculator2/.Calculator");
    /**
     * Shared instance from getInstance(); the unlocked flag and the pending fields changed here
     * are reset in tearDown.
     */
    final Preferences p = Preferences.getInstance();
    Launcher l;
    LauncherActionController c;
    ItemContainer desk;

    @Before
    public void setUp() throws Exception {
        TestApps.install(TestApps.PHONE);
        AppWidgetProviderInfo w = new AppWidgetProviderInfo();
        w.provider = new ComponentName("com.android.deskclock", "com.android.alarmclock.AnalogAppWidgetProvider");
        ShadowAppWidgetManager m = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        m.addInstalledProvider(w);
        m.setAllowedToBindAppWidgets(true);
        l = Robolectric.buildActivity(Launcher.class).setup().get();
        c = LauncherActionController.getInstance();
        desk = l.getWorkspace().getPage(0).getItemContainer();
    }

    @After
    public void tearDown() {
        c.dismissMenu();
        p.unlocked = false;
        p.pendingItem = null;
        p.pendingView = null;
    }

    View v(int i) { return desk.getChildAt(i); }

    ItemInfo tag(int i) { return (ItemInfo) v(i).getTag(); }

    List<String> open(View v) {
        v.performLongClick();
        List<String> rows = new ArrayList<>();
        // Rows are read from the popup list's children, so the order is the on-screen order.
        for (int i = 0; i < c.popupMenu.list.getChildCount(); i++) rows.add(((TextView) c.popupMenu.list.getChildAt(i)).getText().toString());
        return rows;
    }

    void pick(View v, String entry) {
        // For a missing entry indexOf gives -1, getChildAt returns null and the click throws, so
        // an absent entry fails the test.
        int i = open(v).indexOf(entry);
        c.popupMenu.list.getChildAt(i).performClick();
        assertNull(c.popupMenu);
    }

    ListView list() { return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView(); }

    ItemInfo stored(long id) {
        for (ItemInfo i : ItemStore.loadAll(l)) if (i.id == id) return i;
        return null;
    }

    long rows() {
        // Counts rows of the items table straight from items.db; deleteFolder relies on the folder
        // and its two apps being three separate rows.
        try (SQLiteDatabase d = SQLiteDatabase.openDatabase(l.getDatabasePath("items.db").getPath(), null, 0)) {
            return DatabaseUtils.queryNumEntries(d, "items");
        }
    }

    /**
     * Checks that the launcher started the given activity with the given request code, and returns
     * the request so a result can be sent back.
     */
    ShadowActivity.IntentForResult forResult(Class<?> activity, int code) {
        ShadowActivity.IntentForResult r = shadowOf(l).getNextStartedActivityForResult();
        assertEquals(activity.getName(), r.intent.getComponent().getClassName());
        assertEquals(code, r.requestCode);
        return r;
    }

    void starts(String action) {
        Intent i = shadowOf(l).getNextStartedActivity();
        assertEquals(action, i.getAction());
        assertEquals("package:" + SET, i.getDataString());
    }

    /** Entries per item type and unlock state; one menu at a time; back closes it. */
    @Test
    public void entries() {
        assertEquals(asList("Edit", "Remove", "App info", "Uninstall"), open(v(0)));
        ItemPopupMenu first = c.popupMenu;
        // A long press while a menu is open keeps the first menu, so only one menu is shown at a
        // time.
        v(1).performLongClick();
        assertSame(first, c.popupMenu);
        l.onBackPressed();
        assertNull(c.popupMenu);
        assertFalse(first.window.isShowing());
        assertEquals(asList("Edit", "Remove"), open(v(1)));
        l.onBackPressed();
        assertEquals(asList("Resize", "Remove", "App info"), open(v(2)));
        l.onBackPressed();
        // Unlocking adds Items and Gestures to the folder's menu and Gestures to the app's menu.
        p.unlocked = true;
        assertEquals(asList("Edit", "Remove", "Items", "Gestures"), open(v(1)));
        l.onBackPressed();
        assertEquals(asList("Edit", "Remove", "Gestures", "App info", "Uninstall"), open(v(0)));
    }

    /** Delete of an app drops its view, record and gesture intents. */
    @Test
    public void deleteApp() {
        long id = tag(0).id;
        // Gesture intents are stored under "tap_intent_" plus the item id; Remove must clear this
        // key along with the record.
        p.itemIntents.putString("tap_intent_" + id, "x");
        pick(v(0), "Remove");
        assertEquals(2, desk.getChildCount());
        assertNull(stored(id));
        assertNull(p.itemIntents.getString("tap_intent_" + id, null));
    }

    /** Delete of a folder drops its apps' records too. */
    @Test
    public void deleteFolder() {
        long before = rows();
        pick(v(1), "Remove");
        assertFalse(desk.getChildAt(1).getTag() instanceof FolderItem);
        // Three rows fewer: the folder and its Calculator and Clock.
        assertEquals(before - 3, rows());
    }

    /** Delete of a widget releases its id through WidgetDeleteTask. */
    @Test
    public void deleteWidget() {
        // WidgetDeleteTask then runs on the calling thread, so the id is released before the
        // assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LauncherWidgetInfo w = (LauncherWidgetInfo) tag(2);
        Host.deleted = -1;
        pick(v(2), "Remove");
        shadowOf(getMainLooper()).idle();
        assertEquals(2, desk.getChildCount());
        assertNull(stored(w.id));
        assertEquals(w.appWidgetId, Host.deleted);
    }

    /** Resize of the 2x2 widget at (0,1) to 3 x 1 sets and saves its span. */
    @Test
    public void resize() {
        pick(v(2), "Resize");
        // The dialog lists 16 sizes; choosing item 8, "3 x 1", must change both the layout params
        // and the stored spans.
        assertEquals(16, list().getCount());
        assertEquals("3 x 1", list().getItemAtPosition(8));
        list().performItemClick(null, 8, 8);
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v(2).getLayoutParams();
        ItemInfo s = stored(tag(2).id);
        assertArrayEquals(new int[] {3, 1, 3, 1}, new int[] {lp.cellHSpan, lp.cellVSpan, s.spanX, s.spanY});
    }

    /** Info opens the app details screen; uninstall asks to delete the package. */
    @Test
    public void infoAndUninstall() {
        pick(v(0), "App info");
        starts(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        pick(v(0), "Uninstall");
        starts(Intent.ACTION_DELETE);
    }

    /** No uninstall for a system app or for the launcher's own package. */
    @Test
    public void noUninstall() {
        // Marking the Settings package FLAG_SYSTEM must hide Uninstall.
        shadowOf(l.getPackageManager()).getInternalMutablePackageInfo(SET).applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        assertFalse(open(v(0)).contains("Uninstall"));
        l.onBackPressed();
        AppItem own = new AppItem();
        // An item that launches this launcher's own Launcher class becomes child 3 after
        // refreshDesktop.
        own.intent = new Intent().setClassName(l, Launcher.class.getName());
        ItemStore.save(l, own);
        l.refreshDesktop();
        assertEquals(asList("Edit", "Remove", "App info"), open(v(3)));
    }

    /** Items lists the folder's apps. */
    @Test
    public void items() {
        p.unlocked = true;
        pick(v(1), "Items");
        assertEquals(2, list().getCount());
        assertEquals("Calculator", list().getItemAtPosition(0).toString());
        assertEquals("Clock", list().getItemAtPosition(1).toString());
    }

    /** Gestures: TAP set to launch a picked app, which a tap then starts; a cancelled pick changes nothing. */
    @Test
    public void gestures() {
        p.unlocked = true;
        // RESULT_CANCELED is 0, so the first pass must leave the tap starting Settings; the OK
        // pass stores Calculator's intent URI, and the tap then starts Calculator.
        for (int result : new int[] {Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            pick(v(0), "Gestures");
            list().performItemClick(null, 0, 0);
            // Positions 0 and then 12 in the two lists lead to SelectAppActivity, started with
            // request code 101 and the key tap_intent_<id>.
            list().performItemClick(null, 12, 12);
            ShadowActivity.IntentForResult r = forResult(SelectAppActivity.class, 101);
            String key = r.intent.getStringExtra(SelectAppExtras.EXTRA_INTENT_KEY);
            assertEquals("tap_intent_" + tag(0).id, key);
            // The result is delivered to the launcher against the original request, carrying both
            // the key and the chosen intent URI.
            shadowOf(l).receiveResult(r.intent, result, new Intent().putExtra(SelectAppExtras.EXTRA_INTENT_KEY, key)
                    .putExtra(SelectAppExtras.EXTRA_INTENT_URI, new Intent().setComponent(CALC).toUri(0)));
            v(0).performClick();
            assertEquals(result == 0 ? SET : CALC.getPackageName(), shadowOf(l).getNextStartedActivity().getComponent().getPackageName());
        }
    }

    /** Bring to front and send to back reorder overlapping items. */
    @Test
    public void zOrder() {
        p.unlocked = true;
        ItemInfo s = tag(0);
        // Moving Settings to cellX 1 places it on the folder's cell; child order is the z-order,
        // so Bring to front makes it child 2 and Send to back makes it child 0 again.
        s.cellX = 1;
        ItemStore.save(l, s);
        l.refreshDesktop();
        pick(v(0), "Bring to front");
        assertEquals(s.id, tag(2).id);
        pick(v(2), "Send to back");
        assertEquals(s.id, tag(0).id);
    }

    /** A widget's image goes to the icons of its app, of a pending component and of a package-only update; an unmatched update stops
     * after 3 tries. */
    @Test
    public void widgetUpdate() {
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        RemoteViews views = new RemoteViews(l.getPackageName(), com.ios.i.launcher.R.layout.app_list_item);
        views.setImageViewBitmap(com.ios.i.launcher.R.id.app_icon, b);
        // A pending update for the Settings component is queued before the widget's views arrive.
        c.replacePending(new PendingUpdate(SET + "/" + SET + ".Settings", b, false));
        ((LauncherAppWidgetView) v(2)).updateAppWidget(views);
        // The bitmap in the widget's app_icon view reaches Clock as the widget's own app,
        // Calculator through the package-only update and Settings through the pending component.
        c.postWidgetUpdate(((LauncherAppWidgetView) v(2)).getAppWidgetId(), CALC.getPackageName(), com.ios.i.launcher.R.id.app_icon, true);
        shadowOf(getMainLooper()).idle();
        CellLayout tools = ((FolderIcon) v(1)).getFolder().pages.getPage(0);
        for (View v : new View[] {v(0), tools.getChildAtCell(0, 0), tools.getChildAtCell(1, 0)}) assertTrue(b.sameAs(((BitmapDrawable) ((TextView) v).getCompoundDrawables()[1]).getBitmap()));
        PendingUpdate u = new PendingUpdate("x/y", b, false);
        c.replacePending(u);
        c.retryPending();
        // Four 2-second idles leave room for more than 3 retries, so a retryCount of 3 shows that
        // the retries stop there.
        for (int i = 0; i < 4; i++) shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(3, u.retryCount);
    }
}
