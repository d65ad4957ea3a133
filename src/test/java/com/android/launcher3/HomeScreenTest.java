/*
 * Robolectric tests of the home screen: binding of the default and stored layouts, label styles,
 * taps, the app drawer, folder key navigation, partner customization and layout reset. start()
 * builds a Launcher through setup() and lays out its decor view at 720x1280, so views have real
 * window positions for touch events. The static layout() and row() are also used by DragTest.
 * row() renders a page's first row as four titles, with "-" for empty cells, and the layout
 * assertions compare against it. Preferences are written through one editor on the default shared
 * preferences before start(), so the launcher reads them when it binds.
 */
package com.android.launcher3;

import static android.view.KeyEvent.*;
import static android.view.View.MeasureSpec.EXACTLY;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.content.res.*;
import android.preference.PreferenceManager;
import android.util.Xml;
import android.view.*;
import android.widget.*;
import com.android.launcher3.prefs.AppSettings;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(app).edit();
    ActivityController<Launcher> c;
    Launcher l;

    static Launcher layout(Launcher l) {
        View r = l.getWindow().getDecorView();
        // EXACTLY | 720 builds a measure spec directly, because MeasureSpec keeps the mode in the
        // top two bits and the size in the rest.
        r.measure(EXACTLY | 720, EXACTLY | 1280);
        r.layout(0, 0, 720, 1280);
        return l;
    }

    void start() {
        c = Robolectric.buildActivity(Launcher.class).setup();
        l = layout(c.get());
    }

    View cell(Workspace ws, int x) {
        return ws.getPage(0).getChildAtCell(x, 0);
    }

    static String row(Workspace ws, int page) {
        String s = "";
        // Reads only cells x = 0..3 of row 0 and puts a space between cells, so an empty row gives
        // "- - - -".
        for (int x = 0; x < 4; x++) {
            View v = ws.getPage(page).getChildAtCell(x, 0);
            s += (v == null ? "-" : ((ItemInfo) v.getTag()).title) + (x < 3 ? " " : "");
        }
        return s;
    }

    String text(View v) {
        return ((TextView) v).getText() + "";
    }

    String started() {
        // Takes the next started activity off the shadow's queue, so each call sees a new start,
        // and it throws if nothing was started.
        return shadowOf(l).getNextStartedActivity().getComponent().getPackageName();
    }

    /** First start binds the default layout, labels styled by container; a restart binds the store. */
    @Test
    public void startBindsDefaultLayout() throws Exception {
        TestApps.install(TestApps.PHONE);
        // With the hotseat label flag off, hotseat icons show empty text while desktop icons keep
        // their labels.
        prefs.putBoolean("hotseat_label_visible", false).commit();
        // The first pass binds the default layout; the second start binds what the first one
        // stored, and both must show the same rows.
        for (int run = 0; run < 2; run++) {
            start();
            assertEquals("Phone Messages Browser Camera", row(l.getHotseat(), 0));
            assertEquals("Settings Tools - -", row(l.getWorkspace(), 0));
            assertEquals("Gallery - - -", row(l.getWorkspace(), 1));
            assertEquals(2, ((FolderIcon) cell(l.getWorkspace(), 1)).info.contents.size());
            assertEquals("Settings", text(cell(l.getWorkspace(), 0)));
            assertEquals("", text(cell(l.getHotseat(), 0)));
        }
        assertEquals(7, ItemStore.loadAll(app).size());
        for (String style : new String[] {"1", "0"}) {
            prefs.putString("workspace_label_style", style).commit();
            // Pause and resume reread the label style, so the typeface style follows the
            // preference: "1" is Typeface.BOLD and "0" is NORMAL.
            c.pause().resume();
            assertEquals(style, "" + ((TextView) cell(l.getWorkspace(), 0)).getTypeface().getStyle());
        }
    }

    /** A tapped icon starts its app. */
    @Test
    public void tapOpensApp() throws Exception {
        TestApps.install(TestApps.PHONE);
        start();
        cell(l.getHotseat(), 0).performClick();
        assertEquals("com.android.dialer", started());
    }

    /** The drawer lists visible apps by name, or by use; a tapped app starts and is counted; back closes it. */
    @Test
    public void drawer() throws Exception {
        TestApps.install(TestApps.PHONE);
        // A ';'-separated list of flattened components; the unknown entry "x" must not break
        // parsing, and Camera is left out of the drawer titles.
        prefs.putString("hidden_apps", "x;com.android.camera2/com.android.camera.CameraLauncher").commit();
        for (int run = 0; run < 3; run++) {
            // Each run taps Phone once, so its usageCount equals the run number. In run 2, with
            // commit_model set, the drawer orders by use and Phone, with count 2, comes first.
            prefs.putBoolean("commit_model", run == 2).commit();
            start();
            LauncherActionController.getInstance().handleAction("APP_DRAWER", "TEST");
            GridView g = layout(l).findViewById(com.ios.i.launcher.R.id.apps_drawer);
            String titles = "";
            for (int i = 0; i < g.getCount(); i++) {
                titles += text(g.getChildAt(i)) + " ";
            }
            assertEquals(run < 2 ? "Browser Calculator Clock Gallery Launcher Messages Phone Settings "
                    : "Phone Browser Calculator Clock Gallery Messages Settings Launcher ", titles);
            // Phone is at index 6 in name order and at index 0 in use order.
            int phone = run < 2 ? 6 : 0;
            assertEquals(run, ((ShortcutItem) g.getItemAtPosition(phone)).usageCount);
            int[] at = new int[2];
            g.getChildAt(phone).getLocationInWindow(at);
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                // The tap is a real down/up pair sent 9 px inside the cell through the decor view,
                // so the grid's own touch handling launches the app.
                l.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 9, at[1] + 9, 0));
            }
            // Advances the main looper by one second, so work posted up to that far ahead runs
            // before started() reads the launch.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            assertEquals("com.android.dialer", started());
        }
        l.onBackPressed();
        assertFalse(l.isAllAppsVisible());
    }

    /** An opened folder's arrow keys move focus on, to the next page and down to its name; End shows the last item. */
    @Test
    public void folderKeys() throws Exception {
        // With layout_loaded already true, no default layout is bound, so page 0 holds only the
        // folder saved here.
        prefs.putBoolean("layout_loaded", true).commit();
        FolderItem f = new FolderItem();
        f.title = "F";
        ItemStore.save(app, f);
        // 17 apps give the folder a second page: from A3 the right key moves to A16 on page 1.
        for (int i = 0; i < 17; i++) {
            AppItem a = new AppItem();
            a.title = "A" + i;
            a.intent = new Intent();
            a.container = f.id;
            ItemStore.save(app, a);
        }
        start();
        cell(l.getWorkspace(), 0).performClick();
        layout(l);
        // key(0) sends no real navigation, so it only reports where focus starts (A0); the final
        // down key moves from A16 to the folder name F.
        assertEquals("A0 A1 A2 A3 A16 F ", key(0) + key(KEYCODE_DPAD_RIGHT) + key(KEYCODE_DPAD_RIGHT) + key(KEYCODE_DPAD_RIGHT)
                + key(KEYCODE_DPAD_RIGHT) + key(KEYCODE_DPAD_DOWN));
        FolderPagedView pages = ((FolderIcon) cell(l.getWorkspace(), 0)).getFolder().pages;
        assertEquals(1, pages.getCurrentPage());
        // Back on page 0 with A0 focused, End must reach the last item and switch the folder to
        // page 1.
        pages.snapToPage(0);
        pages.getPage(0).getChildAtCell(0, 0).requestFocus();
        assertEquals("A16 ", key(KEYCODE_MOVE_END));
        assertEquals(1, pages.getCurrentPage());
    }

    String key(int code) {
        // Sends only ACTION_DOWN to the focused view, then returns the text of whatever holds
        // focus afterwards, plus a space.
        l.getWindow().getDecorView().findFocus().dispatchKeyEvent(new KeyEvent(ACTION_DOWN, code));
        return text(l.getWindow().getDecorView().findFocus()) + " ";
    }

    /** A partner-customization package adds its folder to the default layout. */
    @Test
    public void partnerFolder() throws Exception {
        TestApps.install(TestApps.PHONE);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Registers receiver p.R for the partner-customization action, so package "p" is found as
        // the partner.
        pm.addIntentFilterForReceiver(pm.addReceiverIfNotPresent(new ComponentName("p", "p.R")).getComponentName(),
                new IntentFilter("com.android.launcher3.action.PARTNER_CUSTOMIZATION"));
        XmlPullParser x = Xml.newPullParser();
        x.setInput(new StringReader("<folder title='P'><favorite packageName='com.android.browser' className='com.android.browser.BrowserActivity'/></folder>"));
        XmlResourceParser p = (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {XmlResourceParser.class},
                (o, m, a) -> m.getDeclaringClass().isInstance(x) ? m.invoke(x, a) : a == null ? null : a[2]);
        // Resources for "p" resolve every name to id 1 and every XML id to the proxy, so the
        // launcher reads the one-folder XML above.
        ShadowPackageManager.resources.put("p", new Resources(app.getAssets(), null, null) {
            public int getIdentifier(String name, String type, String pkg) {
                return 1;
            }

            public XmlResourceParser getXml(int id) {
                return p;
            }
        });
        start();
        assertEquals("Settings Tools P -", row(l.getWorkspace(), 0));
        assertEquals("Browser", ((FolderIcon) cell(l.getWorkspace(), 2)).info.contents.get(0).title);
    }

    /** A pending reset reloads the default layout on resume, with the dialer installed since. */
    @Test
    public void resetReloadsDefaultLayout() throws Exception {
        // Installs PHONE without its first entry, the dialer, so the first hotseat slot stays
        // empty.
        TestApps.install(Arrays.copyOfRange(TestApps.PHONE, 1, 8));
        start();
        assertEquals("- Messages Browser Camera", row(l.getHotseat(), 0));
        TestApps.install(TestApps.PHONE[0]);
        // refresh() lets the model see the newly installed dialer before the reset reloads the
        // default layout.
        l.getLauncherModel().refresh();
        // The pending reset is applied on the next resume, which rebinds the default layout with
        // Phone in the first slot.
        AppSettings.getInstance().pendingReset = true;
        c.pause().resume();
        assertEquals("Phone Messages Browser Camera", row(l.getHotseat(), 0));
    }
}
