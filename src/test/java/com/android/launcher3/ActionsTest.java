/*
 * Robolectric tests that drive a fully set up Launcher through actions, keys, touches, the
 * settings screen and broadcasts, then check what started, what is shown and what was stored. Each
 * test builds a fresh Launcher with a home intent. The helpers act, next and is run an action and
 * read the next started activity, and touch feeds synthetic motion events to the workspace.
 * Settings are changed either directly on the AppSettings singleton, or in the preferences
 * followed by a pause and resume, after which the tests expect them applied.
 */
package com.android.launcher3;

import static android.content.Intent.*;
import static android.os.Looper.getMainLooper;
import static android.view.KeyEvent.*;
import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.preference.*;
import android.view.*;
import android.widget.*;
import com.android.launcher3.prefs.*;
import com.ios.i.launcher.R;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ActionsTest {
    Intent home = new Intent(ACTION_MAIN).addCategory(CATEGORY_HOME);
    LauncherActionController c = LauncherActionController.getInstance();
    AppSettings s = AppSettings.getInstance();
    ActivityController<Launcher> ac;
    Launcher l;
    Workspace w;
    SharedPreferences p;

    @Before
    public void start() throws Exception {
        TestApps.install(TestApps.PHONE);
        ac = buildActivity(Launcher.class, home).setup();
        l = ac.get();
        w = l.getWorkspace();
        p = PreferenceManager.getDefaultSharedPreferences(l);
    }

    @After
    public void reset() {
        // The singleton flags outlive a test, so lock state set in one test would leak into the
        // next.
        Preferences.getInstance().unlocked = false;
        s.lockRequested = false;
    }

    void act(String a) {
        c.handleAction(a, null);
    }

    String next() {
        Intent i = shadowOf(l).getNextStartedActivity();
        // Consumes the next started intent, giving its class name when it names a component,
        // otherwise its action, or null when nothing was started.
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getAction();
    }

    void is(Class<?> k) {
        assertEquals(k.getName(), next());
    }

    boolean barHidden() {
        // A set fullscreen flag means the status bar is hidden.
        return (l.getWindow().getAttributes().flags & FLAG_FULLSCREEN) != 0;
    }

    /**
     * Reads triples of action, event time and y; x is 100 and every event shares down time 0.
     */
    void touch(long... e) {
        for (int i = 0; i < e.length; i += 3) {
            w.dispatchTouchEvent(MotionEvent.obtain(0, e[i + 1], (int) e[i], 100, e[i + 2], 0));
        }
    }

    void swipeUp() {
        // Down at y 600, a move to 400 after 20 ms, and up at 200 after 40 ms: 400 px upward in 40
        // ms.
        touch(0, 0, 600, 2, 20, 400, 1, 40, 200);
    }

    View item() {
        return w.getPage(0).getItemContainer().getChildAt(0);
    }

    // The simple action types of handleAction.
    @Test
    public void actions() {
        act("APP_DRAWER");
        assertTrue(l.isAllAppsVisible());
        act("APP_DRAWER");
        assertFalse(l.isAllAppsVisible());
        act("SHUFFLE");
        is(ShuffleActivity.class);
        act("LAUNCHER_SETTINGS");
        is(SettingsActivity.class);
        act("VOICE_SEARCH");
        assertEquals("android.speech.action.WEB_SEARCH", next());
        // A click on the overlay view starts global search.
        l.findViewById(R.id.overlay_view).performClick();
        assertEquals(SearchManager.INTENT_ACTION_GLOBAL_SEARCH, next());
        // From here unresolvable intents fail, so voice search shows the not-found toast instead
        // of starting anything.
        shadowOf(l.getApplication()).checkActivities(true);
        act("VOICE_SEARCH");
        assertEquals(l.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
        act("RECENT_APPS");
        View o = l.findViewById(R.id.overview_panel);
        act("EDIT_MODE");
        assertEquals(View.VISIBLE, o.getVisibility());
        act("EDIT_MODE");
        assertEquals(View.GONE, o.getVisibility());
        assertEquals(View.VISIBLE, w.getPage(0).getVisibility());
        // Page 2 is left first so that the default screen action has a move to make.
        w.snapToPage(2);
        act("GOTO_DEFAULT_SCREEN");
        assertEquals(0, w.getCurrentPage());
        act("TOGGLE_STATUS_BAR");
        assertTrue(barHidden());
        act("TOGGLE_STATUS_BAR");
        assertFalse(barHidden());
        // Written to the preferences, this setting applies only after the pause and resume below.
        p.edit().putBoolean("show_status_bar", false).commit();
        ac.pause().resume();
        act("SHOW_NOTIFICATIONS");
        assertFalse(barHidden());
        // Showing notifications leaves the bar visible and posts message 0, which is gone after
        // 300 ms; the next resume hides the bar again.
        assertTrue(l.handler.hasMessages(0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(l.handler.hasMessages(0));
        ac.pause().resume();
        assertTrue(barHidden());
    }

    // Home key: to the workspace, then the default screen, then its action.
    @Test
    public void homeKey() {
        act("APP_DRAWER");
        l.onNewIntent(home);
        assertFalse(l.isAllAppsVisible());
        w.snapToPage(1);
        l.onNewIntent(home);
        assertEquals(0, w.getCurrentPage());
        s.homeKeyAction = "APP_DRAWER";
        l.onNewIntent(home);
        assertTrue(l.isAllAppsVisible());
    }

    // Menu key runs its action unless canceled; its long press another.
    @Test
    public void menuKey() {
        KeyEvent e = new KeyEvent(ACTION_DOWN, KEYCODE_MENU);
        l.onKeyDown(KEYCODE_MENU, e);
        l.onKeyUp(KEYCODE_MENU, new KeyEvent(ACTION_UP, KEYCODE_MENU));
        assertTrue(w.isInEditMode());
        l.onKeyLongPress(KEYCODE_MENU, e);
        is(SettingsActivity.class);
        // A canceled key up leaves edit mode as it is, where a normal key up toggled it.
        l.onKeyUp(KEYCODE_MENU, changeFlags(e, FLAG_CANCELED));
        assertTrue(w.isInEditMode());
    }

    // Desktop double tap and swipe act only while unlocked and gestures on; an item's own swipe runs alone.
    @Test
    public void gestures() {
        // Still locked here, so the swipe opens nothing.
        swipeUp();
        assertFalse(l.isAllAppsVisible());
        Preferences.getInstance().unlocked = true;
        s.touchGesture = "NONE";
        swipeUp();
        assertFalse(l.isAllAppsVisible());
        s.touchGesture = "ENABLED";
        s.doubleTapAction = "SHUFFLE";
        // Two taps at the same point, 100 ms apart, each 10 ms long.
        touch(0, 0, 300, 1, 10, 300, 0, 100, 300, 1, 110, 300);
        is(ShuffleActivity.class);
        swipeUp();
        assertTrue(l.isAllAppsVisible());
        l.onBackPressed();
        // Per-item actions are keyed by the item's id. The item's swipe then starts the activity,
        // and the drawer stays closed.
        Preferences.getInstance().itemIntents.putString("swipe_up_action_" + ((ItemInfo) item().getTag()).id, "SHUFFLE");
        HomeScreenTest.layout(l);
        // A shorter swipe, from y 150 to 50 in 40 ms.
        touch(0, 0, 150, 2, 20, 100, 1, 40, 50);
        is(ShuffleActivity.class);
        assertFalse(l.isAllAppsVisible());
    }

    // LAUNCH_APP/LAUNCH_SHORTCUT start the stored intent; empty or bad values nothing.
    @Test
    public void launchStored() {
        String dial = "#Intent;component=com.android.dialer/.DialtactsActivity;end";
        s.menuKeyAction = "LAUNCH_APP";
        // Keys follow "<action key>_app_intent" and "<action key>_shortcut_intent"; the same URI
        // serves both.
        p.edit().putString("menu_button_action_app_intent", dial).putString("long_press_menu_action_shortcut_intent", dial).commit();
        l.onKeyUp(KEYCODE_MENU, new KeyEvent(ACTION_UP, KEYCODE_MENU));
        Intent i = shadowOf(l).getNextStartedActivity();
        assertEquals("com.android.dialer", i.getComponent().getPackageName());
        assertNotNull(i.getSourceBounds());
        // The second argument names the trigger, and its stored key is the one read, here
        // long_press_menu_action_shortcut_intent.
        c.handleAction("LAUNCH_SHORTCUT", "MENU_KEY_LONG_PRESS");
        assertEquals(i.getComponent().getClassName(), next());
        // Each pass runs both app and shortcut launches with the same bad value, so neither path
        // may start an activity.
        for (String v : new String[] {"", "#Intent;x;end"}) {
            p.edit().putString("double_tap_app_intent", v).putString("double_tap_shortcut_intent", v).commit();
            c.handleAction("LAUNCH_APP", "DOUBLE_TAP");
            c.handleAction("LAUNCH_SHORTCUT", "DOUBLE_TAP");
            assertNull(next());
        }
    }

    // Taps the row of a setting, and in a list's dialog the entry.
    static void choose(SettingsActivity a, String key, int entry) {
        // Relies on a preference's order matching its row position in the list.
        a.getListView().performItemClick(null, a.findPreference(key).getOrder(), 0);
        if (entry >= 0) {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(d).clickOnItem(entry);
            // The list posts this on the dialog's window, which is not attached here.
            d.dismiss();
            shadowOf(getMainLooper()).idle();
        }
    }

    // Settings: "Launch app", chosen again too, opens the picker and stores the app it returns; a cancelled
    // shortcut stores nothing.
    @Test
    public void settingsPicks() {
        SettingsActivity a = buildActivity(SettingsActivity.class).setup().get();
        for (String app : new String[] {"a", "b"}) {
            // Chosen twice, with results "a" then "b": the second choice must still open the
            // picker and overwrite the first.
            choose(a, "double_tap", 12);
            Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
            // Result code -1 is RESULT_OK; the reply copies the request, so it carries the key
            // back along with the URI.
            shadowOf(a).receiveResult(req, -1, new Intent(req).putExtra(SelectAppExtras.EXTRA_INTENT_URI, app));
        }
        assertEquals("b", p.getString("double_tap_app_intent", null));
        choose(a, "swipe_up", 13);
        // The maker's reply is started as the next request, whose result then comes back cancelled
        // with code 0.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, -1, new Intent("make"));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 0, new Intent());
        assertNull(p.getString("swipe_up_shortcut_intent", null));
    }

    // Window settings take effect back on the Launcher.
    @Test
    public void windowSettings() {
        p.edit().putBoolean("show_status_bar", false).putBoolean("launcher_service", true).putString("orientation", "3")
                .putString("scroll_mode", "WRAP").commit();
        ac.pause().resume();
        assertTrue(barHidden());
        assertEquals(new ComponentName(l, LauncherService.class), shadowOf(l).getNextStartedService().getComponent());
        assertEquals(0, l.getRequestedOrientation());
        // With WRAP and three pages, -1 maps to (-1 % 3 + 3) % 3 = 2.
        w.snapToPage(-1);
        assertEquals(2, w.getCurrentPage());
        assertNotNull(l.findViewById(R.id.overlay_view));
        p.edit().putBoolean("overlay", true).commit();
        // Enabling the overlay removes the overlay view after the reload.
        ac.pause().resume();
        assertNull(l.findViewById(R.id.overlay_view));
    }

    // In edit mode the default screen button saves the page, updates the indicator.
    @Test
    public void defaultScreen() {
        act("EDIT_MODE");
        w.snapToPage(1);
        ImageView b = l.findViewById(R.id.default_screen_button);
        assertEquals(R.drawable.ic_home_page, shadowOf(b.getDrawable()).getCreatedFromResId());
        // A click in edit mode on page 1 stores 1 and swaps the icon.
        b.performClick();
        assertEquals(1, p.getInt("default_screen", 0));
        assertEquals(R.drawable.ic_home_default, shadowOf(b.getDrawable()).getCreatedFromResId());
    }

    // "Lock desktop" opens DesktopLocked: Back leaves the desktop as it was; checked and confirmed, it locks: no
    // item menu.
    @Test
    public void desktopLock() {
        for (int run = 0; run < 2; run++) {
            choose(buildActivity(SettingsActivity.class).setup().get(), "desktop_locked", -1);
            // Resuming acts on the lock request and starts DesktopLocked; peek leaves the intent
            // for is to consume.
            ac.pause().resume();
            Intent i = shadowOf(l).peekNextStartedActivity();
            is(DesktopLocked.class);
            DesktopLocked d = buildActivity(DesktopLocked.class, i).setup().get();
            if (run == 0) {
                d.onBackPressed();
            } else {
                d.lockCheckBox.performClick();
                // The lock needs the box checked and a long click on confirm.
                d.findViewById(R.id.lock_confirm).performLongClick();
            }
            ac.pause().resume();
            // A long click opens the item menu, so it returns true only while the desktop stays
            // unlocked.
            assertEquals(run == 0, item().performLongClick());
            // Closes any menu so that the next run starts clean.
            c.dismissMenu();
        }
    }

    // The overlay client is connected and active when enabled, and inactive while paused.
    @Test
    public void overlay() {
        p.edit().putBoolean("overlay_helper", true).commit();
        // Rebuilt so that the launcher reads the overlay helper setting at creation.
        ac = buildActivity(Launcher.class, home).setup();
        Object o = getField(c, "overlayHelper");
        assertEquals(true, getField(o, "connected"));
        assertEquals(true, getField(o, "active"));
        ac.pause();
        assertEquals(false, getField(o, "active"));
    }

    // A package change rebinds the desktop only if unlocked and reloadOnChange.
    @Test
    public void packageChange() {
        for (int k = 0; k < 3; k++) {
            // k = 0 is locked, k = 1 is unlocked without reload, and k = 2 is unlocked with
            // reloadOnChange; only k = 2 detaches the old view.
            Preferences.getInstance().unlocked = k > 0;
            s.reloadOnChange = k > 1;
            View v = item();
            String pkg = ((AppItem) v.getTag()).intent.getComponent().getPackageName();
            l.sendBroadcast(new Intent(ACTION_PACKAGE_CHANGED, Uri.parse("package:" + pkg)));
            // Lets the broadcast and any delayed rebind run before the check.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(k > 1, v.getParent() == null);
        }
    }
}
