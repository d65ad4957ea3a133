/*
 * Robolectric tests for the launcher's app, shortcut and shuffle pickers. Each test installs fake
 * apps with launch, which builds a Launcher, then starts the activity under test with start and
 * drives it by clicking list rows through pick. Assertions read the activity's result code and
 * intent, or the activity it started next. The shuffle tests share the app cached in Preferences,
 * which reset clears after every test.
 */
package com.android.launcher3;

import static android.app.Activity.*;
import static android.content.Intent.*;
import static com.android.launcher3.SelectAppExtras.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.os.Looper;
import android.widget.*;
import com.ios.i.launcher.R;
import java.time.Duration;
import java.util.*;
import java.util.stream.Stream;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    Launcher l;

    void launch(String... apps) throws Exception {
        // AsyncTask work runs on the calling thread, so lists and shuffle requests finish loading
        // inside start; shuffleUnavailable later replaces this with an executor that drops every
        // task.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TestApps.install(apps);
        l = Robolectric.buildActivity(Launcher.class).setup().get();
    }

    @After
    public void reset() {
        // Clears the second shuffle app that shuffleOpensStorePage leaves cached, so the next test
        // does not open it.
        Preferences.getInstance().shuffleConfig.cachedApp = null;
    }

    <T extends Activity> T start(Class<T> c, Intent i) {
        // setClass aims the caller's intent at c with the Launcher as context; idling the main
        // looper after setup lets posted work finish before any assertion.
        T a = Robolectric.buildActivity(c, i.setClass(l, c)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    ListView pick(Activity a, int p) {
        ListView v = a.findViewById(android.R.id.list);
        // The row position is passed as the item id too; getChildAt counts only views on screen,
        // so row p must be visible.
        v.performItemClick(v.getChildAt(p), p, p);
        return v;
    }

    // A pick returns its values; back cancels.
    @Test
    public void selectApp() throws Exception {
        launch(TestApps.PHONE);
        SelectAppActivity a = start(SelectAppActivity.class, new Intent().putExtra(EXTRA_ID_KEY, "k").putExtra(EXTRA_INTENT_KEY, "t").putExtra(EXTRA_SOURCE, "s"));
        // Row 1 is Calculator, which matches the PHONE labels in alphabetical order (Browser,
        // Calculator, Camera and so on).
        ShortcutItem s = (ShortcutItem) pick(a, 1).getItemAtPosition(1);
        assertEquals("Calculator", s.title);
        // The result echoes the caller's key extras ("k", "t", "s"), each paired with the picked
        // item's id, intent URI and package.
        assertEquals(List.of("k", "" + s.id, "t", s.intent.toURI(), "s", "com.android.calculator2"), Stream.of(EXTRA_ID_KEY, EXTRA_ID,
                EXTRA_INTENT_KEY, EXTRA_INTENT_URI, EXTRA_SOURCE, EXTRA_SELECTED_PACKAGE).map(shadowOf(a).getResultIntent()::getStringExtra).toList());
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
        // With no extras at all, back still ends with RESULT_CANCELED.
        a = start(SelectAppActivity.class, new Intent());
        a.onBackPressed();
        assertEquals(RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    // Picker entries, then bundled shortcuts.
    @Test
    public void shortcuts() throws Exception {
        launch(TestApps.PHONE);
        ShortcutPicker p = start(ShortcutPicker.class, new Intent().putExtra(EXTRA_INTENT, new Intent(ACTION_CREATE_SHORTCUT))
                .putStringArrayListExtra(EXTRA_SHORTCUT_NAME, new ArrayList<>(List.of("Extra")))
                .putParcelableArrayListExtra(EXTRA_SHORTCUT_ICON_RESOURCE, new ArrayList<>(List.of(ShortcutIconResource.fromContext(l, R.drawable.ic_launcher)))));
        // Row 0 shows the extra entry passed in; row 1, the bundled entry after it, returns an
        // intent naming ShortcutActivity.
        assertEquals("Extra", ((TextView) pick(p, 1).getChildAt(0)).getText());
        Intent r = shadowOf(p).getResultIntent();
        assertEquals(ShortcutActivity.class.getName(), r.getComponent().getClassName());
        // Feeding that intent back lists two bundled shortcuts; the first is Settings, with an
        // icon from the launcher's own drawables.
        ShortcutActivity a = start(ShortcutActivity.class, r);
        assertEquals(2, pick(a, 0).getCount());
        r = shadowOf(a).getResultIntent();
        assertEquals("Settings", r.getStringExtra(EXTRA_SHORTCUT_NAME));
        assertEquals("com.android.settings/.Settings", r.<Intent>getParcelableExtra(EXTRA_SHORTCUT_INTENT).getComponent().flattenToShortString());
        assertEquals("com.ios.i.launcher:drawable/ic_menu_info_details", r.<ShortcutIconResource>getParcelableExtra(EXTRA_SHORTCUT_ICON_RESOURCE).resourceName);
    }

    ShuffleActivity shuffle() {
        // Without an activity in the store package, ShuffleActivity finishes at once with a toast,
        // as the first assertion of shuffleOpensStorePage shows.
        shadowOf(l.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.android.vending", "v.S"));
        l.controller.handleAction("SHUFFLE", "TAP");
        return start(ShuffleActivity.class, shadowOf(l).getNextStartedActivity());
    }

    @Test
    public void shuffleOpensStorePage() throws Exception {
        launch(TestApps.PHONE);
        assertTrue(start(ShuffleActivity.class, new Intent()).isFinishing());
        assertEquals("Google Play is not available!", ShadowToast.getTextOfLatestToast());
        String first = shadowOf(shuffle()).getNextStartedActivity().getDataString();
        assertTrue(first.startsWith("market://details?id=com."));
        // The first shuffle also caches a second candidate, which must differ from the page just
        // opened.
        String kept = "market://details?id=" + Preferences.getInstance().shuffleConfig.cachedApp.packageName;
        assertNotEquals(first, kept);
        // The next shuffle opens the cached app instead of loading again, then clears the cache.
        assertEquals(kept, shadowOf(shuffle()).getNextStartedActivity().getDataString());
        assertNull(Preferences.getInstance().shuffleConfig.cachedApp);
    }

    @Test
    public void shuffleUnavailable() throws Exception {
        launch();
        // With no apps installed, the shuffle request has no candidates, so nothing is started and
        // a toast explains why.
        assertNull(shadowOf(shuffle()).getNextStartedActivity());
        assertEquals("App is not available, try again later!", ShadowToast.getTextOfLatestToast());
        // Tasks are now dropped, so the load never returns; 30 seconds of looper time is enough
        // for the activity to give up and finish.
        ShadowPausedAsyncTask.overrideExecutor(r -> {});
        ShuffleActivity a = shuffle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(a.isFinishing());
    }
}
