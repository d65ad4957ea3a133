/*
 * Runs the home screen activity. onCreate sets up LauncherAppState and the shared
 * LauncherActionController, and wires the desktop Workspace, the hotseat Workspace and the drawer
 * GridView. bindItems then turns every stored ItemInfo into a view, first loading the default
 * layout into ItemStore when the "layout_loaded" preference is unset. Each desktop and hotseat
 * item view routes taps, long presses and flings back here: per-item actions saved in Preferences
 * under keys such as "tap_action_<id>" go to the controller, and a plain tap opens the app or
 * folder. Keys, the home intent and package broadcasts are likewise turned into controller
 * actions, and onResume reloads AppSettings and can wipe the store and rebind everything through
 * refreshDesktop.
 */
package com.android.launcher3;

import android.app.SearchManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.android.launcher3.prefs.AppSettings;
import com.android.launcher3.prefs.SettingsActivity;
import com.ios.i.launcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The home screen: the desktop's screens, the hotseat and the app drawer. Items come from
 * ItemStore; on the first run (or after a reset) from the default layout.
 */
public class Launcher extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {
    public final Handler handler = new Handler();
    /**
     * Host for desktop widgets, created in onCreate with host id 1024 and stopped in onDestroy.
     */
    public WidgetHost widgetHost;
    /**
     * The process-wide controller, attached to this activity in onCreate; settings, menus and
     * gesture actions are delegated to it.
     */
    LauncherActionController controller;
    private DragLayer dragLayer;
    private Workspace workspace;
    private Workspace hotseat;
    private GridView drawer;
    /**
     * The folder currently shown in the drag layer, or null; openFolder and closeFolder keep at
     * most one open, and isInWorkspace treats a non-null value as being outside the workspace.
     */
    private FolderIcon openFolderIcon;
    /**
     * The item view that last received a touch; onItemSwipe reads its tag to know which item was
     * flung.
     */
    private View touchedItem;
    // An item's own swipe ran on this touch event.
    boolean itemSwiped;
    /**
     * One detector shared by all item views, fed from each view's touch listener so a fling can be
     * traced back to touchedItem.
     */
    private GestureDetector itemGestures;
    /**
     * Folder items by id, static and so shared by every Launcher instance; createItemView adds
     * each folder it builds, bindItems clears the map before rebinding, and removeFolder drops
     * one.
     */
    private static final HashMap<Long, FolderItem> folders = new HashMap<Long, FolderItem>();

    /**
     * Registered in onCreate for added, changed, replaced and removed packages, and unregistered
     * in onDestroy.
     */
    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The drawer reloads; desktop icons of the changed package are refreshed after a delay.
            String packageName = intent.getData().getSchemeSpecificPart();
            getLauncherModel().refresh();
            // Package broadcasts carry a "package:" URI, so the scheme-specific part above is the
            // package name; only the desktop's containers are scanned, so hotseat items are not
            // queued.
            for (ItemContainer container : getWorkspace().getItemContainers()) {
                for (int i = 0; i < container.getChildCount(); i++) {
                    Object tag = container.getChildAt(i).getTag();
                    // Matches only app items whose intent names an explicit component of the
                    // changed package; folders and widgets are passed over.
                    if (tag instanceof AppItem && ((AppItem) tag).intent != null && ((AppItem) tag).intent.getComponent() != null
                            && packageName.equals(((AppItem) tag).intent.getComponent().getPackageName())) {
                        ComponentName component = ((AppItem) tag).intent.getComponent();
                        // The flattened component is queued as pending before the action for it is
                        // scheduled.
                        controller.pendingComponents.add(component.flattenToString());
                        controller.scheduleComponentAction(component);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: it creates the process-wide state that getInstance, getDeviceProfile and
        // getLauncherModel read, and reloads AppSettings.
        LauncherAppState.init(this);
        this.controller = LauncherActionController.getInstance();
        // The controller gets this activity before any of the controller calls below.
        this.controller.attachLauncher(this);
        setContentView(R.layout.launcher);
        this.dragLayer = (DragLayer) findViewById(R.id.drag_layer);
        this.workspace = (Workspace) findViewById(R.id.workspace);
        this.hotseat = (Workspace) findViewById(R.id.hotseat);
        this.drawer = (GridView) findViewById(R.id.apps_drawer);
        // -100 and -101 are the container values that bindItems and LauncherLoader use for desktop
        // and hotseat items.
        this.workspace.setup(-100, 3, 4, 5, 0);
        this.hotseat.setup(-101, 1, 4, 1, 1);
        // The search bar above the screens; applyDesktopLayout removes it when another app's overlay takes its place.
        this.workspace.overlayView = findViewById(R.id.overlay_view);
        this.workspace.overlayViewId = R.id.overlay_view;
        this.workspace.overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the search bar runs the SEARCH action with an empty source.
                controller.handleAction("SEARCH", "");
            }
        });
        // Index of the screen shown at start; 0 when the preference was never set.
        this.workspace.defaultScreen = PreferenceManager.getDefaultSharedPreferences(this).getInt("default_screen", 0);
        // Host id 1024 matches the AppWidgetHost in LauncherLoader, so widget ids allocated for
        // the default layout belong to this host; listening lets bound widgets receive their
        // updates.
        this.widgetHost = new WidgetHost(this, 1024);
        this.widgetHost.startListening();
        // A fling on an item goes to onItemSwipe, and its result becomes itemSwiped through the
        // item's touch listener.
        this.itemGestures = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return onItemSwipe(velocityX, velocityY);
            }
        });
        this.drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Drawer cells hold the ShortcutItem entries of the adapter set in showAppDrawer;
                // the click count is raised before the launch.
                ShortcutItem app = (ShortcutItem) parent.getItemAtPosition(position);
                controller.incrementClickCount(app);
                startIntent(view, app.intent, "drawer");
            }
        });
        // Returning true consumes the long press, so no click follows it.
        this.drawer.setOnItemLongClickListener((parent, view, position, id) -> {
            this.controller.startEditIcon(view, (ShortcutItem) parent.getItemAtPosition(position));
            return true;
        });
        findViewById(R.id.all_apps_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer's adapter is rebuilt on every tap of the button.
                showAppDrawer(true, false, true, false);
            }
        });
        this.controller.applyWindowSettings();
        this.controller.applyDesktopLayout();
        bindItems();
        // Runs only after bindItems, so the default screen's items are already in place.
        this.workspace.moveToDefault(false);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry data with the "package" scheme; a filter without this scheme
        // would not match them.
        filter.addDataScheme("package");
        registerReceiver(this.packageReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume because the settings screen may have changed the values.
        AppSettings.getInstance().load(this);
        this.controller.resetPending();
        if (AppSettings.getInstance().resetRequested) {
            // The flag is cleared first so a single reset request wipes the store only once.
            AppSettings.getInstance().resetRequested = false;
            ItemStore.clear(this);
            // With "layout_loaded" false, the bindItems call inside refreshDesktop writes the
            // default layout again.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("layout_loaded", false).apply();
            refreshDesktop();
        }
        this.controller.onResume();
        this.controller.restoreStatusBar();
        this.controller.applyWindowSettings();
        this.controller.applyDesktopLayout();
        // Label settings may have changed in the settings screen.
        for (Workspace ws : new Workspace[] {this.workspace, this.hotseat}) {
            for (int p = 0; p < ws.getPageCount(); p++) {
                ItemContainer container = ws.getPage(p).getItemContainer();
                for (int i = 0; i < container.getChildCount(); i++) {
                    // Each page's own styler restyles its children, on both the desktop and the
                    // hotseat.
                    ws.getPage(p).styler.applyStyle(container.getChildAt(i));
                }
            }
        }
        if (AppSettings.getInstance().lockRequested) {
            this.controller.openLockedDesktop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.controller.pauseOverlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; the widget host stops listening after that.
        unregisterReceiver(this.packageReceiver);
        this.widgetHost.stopListening();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A MAIN intent with the HOME category, as sent when home is pressed, runs the configured
        // home key action with source "HOME_KEY".
        if (Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_HOME)) {
            this.controller.handleAction(AppSettings.getInstance().homeKeyAction, "HOME_KEY");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // startTracking is needed for onKeyLongPress to be called for this key; returning true
            // skips the default handling.
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Once this long press is handled, the framework marks the following up event as
            // canceled, so onKeyUp does not also run the short press action.
            this.controller.handleAction(AppSettings.getInstance().menuLongPressAction, "MENU_KEY_LONG_PRESS");
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // A canceled up, such as one after a handled long press, runs nothing but is still
            // consumed.
            if (!event.isCanceled()) {
                this.controller.handleAction(AppSettings.getInstance().menuKeyAction, "MENU_KEY");
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back never reaches super, so it never finishes the launcher: it closes the menu if
        // shown, otherwise returns to the plain workspace.
        if (this.controller.isMenuShowing()) {
            this.controller.dismissMenu();
        } else {
            showWorkspace(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request code 100 goes to the controller's shortcut handling; any other code is passed to
        // SettingsActivity as a pick and stored in the item intents preferences.
        if (requestCode == 100) {
            this.controller.onShortcutResult(data);
            // An edited drawer app shows its new label and icon.
            if (isAllAppsVisible()) {
                showAppDrawer(false, false, true, false);
            }
        } else {
            SettingsActivity.onPickResult(this, requestCode, data, Preferences.getInstance().itemIntents.prefs);
        }
    }

    private void bindItems() {
        // The default layout is written to ItemStore only while "layout_loaded" is false, that is
        // on first run or after a reset in onResume.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("layout_loaded", false)) {
            new LauncherLoader(this).loadDefaultLayout();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("layout_loaded", true).apply();
        }
        // Cleared first because createItemView registers each folder again as it builds it.
        folders.clear();
        for (ItemInfo info : ItemStore.loadAll(this)) {
            // Container -101 marks hotseat items; every other value goes to the desktop.
            Workspace ws = info.container == -101 ? this.hotseat : this.workspace;
            View view = createItemView(info);
            // A widget whose provider is gone yields no view, and an item whose screen is past the
            // last page (e.g. screen 3 when only pages 0 to 2 exist) is not shown; both stay in
            // the store.
            if (view != null && info.screen < ws.getPageCount()) {
                ws.getPage(info.screen).addItemView(view, info.cellX, info.cellY, info.spanX, info.spanY);
            }
        }
    }

    private View createItemView(ItemInfo info) {
        View view;
        if (info instanceof AppItem) {
            view = createShortcut((AppItem) info);
        } else if (info instanceof FolderItem) {
            folders.put(info.id, (FolderItem) info);
            FolderIcon icon = new FolderIcon(this, (FolderItem) info);
            icon.folder = new Folder(this, (FolderItem) info);
            view = icon;
        } else {
            // Any item that is neither an app nor a folder is handled as a widget.
            int appWidgetId = ((LauncherWidgetInfo) info).appWidgetId;
            AppWidgetProviderInfo provider = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
            // No provider info for the id means no view, and bindItems then skips the item.
            if (provider == null) {
                return null;
            }
            // Not the activity's context, whose AppCompat views RemoteViews refuses.
            view = this.widgetHost.createView(getApplicationContext(), appWidgetId, provider);
            // onClick, onLongClick and onItemSwipe all read the ItemInfo from the view's tag.
            view.setTag(info);
        }
        // Every item view, whether app, folder or widget, reports taps and long presses to this
        // activity.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedItem = v;
                itemSwiped = itemGestures.onTouchEvent(event);
                // Returning false leaves the event to the view, so its click and long-click still
                // fire; the detector only watches.
                return false;
            }
        });
        return view;
    }

    final BubbleTextView createShortcut(AppItem item) {
        BubbleTextView view = new BubbleTextView(this);
        view.applyItemInfo(item, LauncherAppState.getInstance().getIconCache());
        // Views made here get the tap handler, but long-press and swipe handling only when
        // createItemView adds them.
        view.setOnClickListener(this);
        return view;
    }

    /** A tap runs the item's own TAP gesture when one is set, otherwise opens the item. */
    @Override
    public void onClick(View v) {
        // The key includes the item id, e.g. "tap_action_7" for item 7; a missing or "NONE" value
        // falls back to the default tap.
        ItemInfo info = (ItemInfo) v.getTag();
        String action = Preferences.getInstance().itemIntents.getString("tap_action_" + info.id, null);
        if (action != null && !"NONE".equals(action)) {
            this.controller.dispatchGestureAction(action, "TAP", info.id, v);
        } else if (info instanceof AppItem) {
            openItem(v);
        } else if (v instanceof FolderIcon) {
            openFolder((FolderIcon) v);
        }
    }

    private boolean onItemSwipe(float velocityX, float velocityY) {
        // No touched view, or a fling more horizontal than vertical, is not a swipe; e.g.
        // velocities (800, -300) are ignored.
        if (this.touchedItem == null || Math.abs(velocityY) < Math.abs(velocityX)) {
            return false;
        }
        ItemInfo info = (ItemInfo) this.touchedItem.getTag();
        // Screen Y grows downward, so a negative Y velocity is upward: velocityY -1200 on item 7
        // reads "swipe_up_action_7".
        String action = Preferences.getInstance().itemIntents.getString((velocityY < 0 ? "swipe_up" : "swipe_down") + "_action_" + info.id, null);
        if (action == null || "NONE".equals(action)) {
            return false;
        }
        this.controller.dispatchGestureAction(action, velocityY < 0 ? "SWIPE_UP" : "SWIPE_DOWN", info.id, this.touchedItem);
        // True consumes the fling, which the touch listener stores in itemSwiped.
        return true;
    }

    /** A long press opens the item menu and lets the item be dragged; a locked desktop offers neither. */
    @Override
    public boolean onLongClick(View v) {
        // Also refused while the drawer, a folder or edit mode is showing.
        if (AppSettings.getInstance().desktopLocked || !isInWorkspace()) {
            return false;
        }
        // The drag starts before the menu shows, both from the same long press.
        this.dragLayer.startDrag(v);
        this.controller.showItemMenu((ItemInfo) v.getTag(), v);
        return true;
    }

    public DragLayer getDragLayer() {
        return this.dragLayer;
    }

    public Workspace getWorkspace() {
        return this.workspace;
    }

    public Workspace getHotseat() {
        return this.hotseat;
    }

    public DeviceProfile getDeviceProfile() {
        return LauncherAppState.getInstance().deviceProfile;
    }

    public AppModel getLauncherModel() {
        return LauncherAppState.getInstance().model;
    }

    public boolean isInWorkspace() {
        // True only with the drawer hidden, no folder open and edit mode off.
        return !isAllAppsVisible() && this.openFolderIcon == null && !this.workspace.isInEditMode();
    }

    public void showWorkspace(boolean animated) {
        this.drawer.setVisibility(View.GONE);
        closeFolder();
        if (this.workspace.isInEditMode()) {
            setEditMode(false);
        }
    }

    public boolean isAllAppsVisible() {
        return this.drawer.getVisibility() == View.VISIBLE;
    }

    /** Shows the visible apps, the most used first when the drawer is sorted by use, else by name. */
    public void showAppDrawer(boolean animated, boolean resetPage, boolean updateContent, boolean focus) {
        // Any open folder is closed first, and the model is committed before its app list is read.
        closeFolder();
        getLauncherModel().commit();
        List apps = LauncherActionController.filterVisibleItems(getLauncherModel().allAppsList.data);
        // Without commitModel the visible apps are sorted by the collator comparator; with it they
        // keep the model's order.
        if (!AppSettings.getInstance().commitModel) {
            Collections.sort(apps, LauncherActionController.getCollatorComparator());
        }
        // Resource 0 is never inflated because getView builds each cell itself; a new view is made
        // on every call and convertView is not reused.
        this.drawer.setAdapter(new ArrayAdapter<ShortcutItem>(this, 0, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ShortcutItem app = getItem(position);
                BubbleTextView view = new BubbleTextView(getContext());
                view.setTag(app);
                // A grid clicks an item on a tap or ENTER only when the cell holds no focusable view.
                view.setFocusable(false);
                view.setIcon(app.icon);
                IconStyler.applyDefaultStyle(view);
                IconStyler.applyScale(view);
                return view;
            }
        });
        this.controller.applyDrawerPadding(this.drawer);
        this.drawer.setVisibility(View.VISIBLE);
    }

    /** Starts the device's global search. */
    @Override
    public boolean onSearchRequested() {
        // No source view, so the search intent gets no source bounds.
        return startIntent(null, new Intent(SearchManager.INTENT_ACTION_GLOBAL_SEARCH), "search");
    }

    public void showShuffle(View v) {
        startActivity(new Intent(this, ShuffleActivity.class));
    }

    public void openItem(View v) {
        // The view's tag must be an AppItem.
        startIntent(v, ((AppItem) v.getTag()).intent, "item");
    }

    public void openFolder(FolderIcon folderIcon) {
        // Any folder already open is removed first, so the drag layer holds at most one.
        closeFolder();
        this.openFolderIcon = folderIcon;
        this.dragLayer.addView(folderIcon.getFolder(), new DragLayer.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Focus goes to the cell at (0, 0) of the first page, and only when the folder has pages.
        if (folderIcon.getFolder().pages.getPageCount() > 0) {
            folderIcon.getFolder().pages.getPage(0).getChildAtCell(0, 0).requestFocus();
        }
    }

    private void closeFolder() {
        if (this.openFolderIcon != null) {
            this.dragLayer.removeView(this.openFolderIcon.getFolder());
            this.openFolderIcon = null;
        }
    }

    /** Edit mode shrinks the screens and shows the overview panel with the default screen button. */
    public void setEditMode(boolean on) {
        this.workspace.setEditMode(on);
        if (on) {
            // The overview panel gets the default screen button and the delete target.
            ArrayList items = new ArrayList();
            items.add(findViewById(R.id.default_screen_button));
            items.add(findViewById(R.id.overview_delete_target));
            LauncherActionController.setOverviewItems(items);
            LauncherActionController.onHomeReturn();
            this.controller.updatePageIndicator(this.workspace.getCurrentPage());
        } else {
            LauncherActionController.hideOverview();
        }
    }

    public void moveToDefaultScreen() {
        closeFolder();
    }

    public void startIntentOrThrow(View v, Intent intent, Object tag) {
        // Every launched intent is started in a new task, including intents passed in by other
        // callers.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (v != null) {
            int[] pos = new int[2];
            v.getLocationOnScreen(pos);
            // Source bounds are the view's rectangle in screen coordinates: a view at (100, 200)
            // sized 80 by 90 gives Rect(100, 200, 180, 290).
            intent.setSourceBounds(new Rect(pos[0], pos[1], pos[0] + v.getWidth(), pos[1] + v.getHeight()));
        }
        startActivity(intent);
    }

    public boolean startIntent(View v, Intent intent, String tag) {
        try {
            startIntentOrThrow(v, intent, tag);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /** Shows or hides the hotseat's button that opens the app drawer. */
    public void setDrawerEnabled(boolean enabled) {
        findViewById(R.id.all_apps_button).setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void removeAppWidget(LauncherWidgetInfo widget) {
        for (ItemContainer container : this.workspace.getItemContainers()) {
            // Walks backwards so removing a child does not shift the indices still to visit; only
            // desktop containers are searched, and tags are compared by identity.
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                if (container.getChildAt(i).getTag() == widget) {
                    container.removeViewAt(i);
                }
            }
        }
    }

    public static void removeFolder(FolderItem folder) {
        folders.remove(folder.id);
    }

    /** Rebinds every item of the desktop and hotseat from the store. */
    public void refreshDesktop() {
        // Drops every view on the desktop and the hotseat before bindItems rebuilds them from
        // ItemStore, which also reloads the default layout if "layout_loaded" is false.
        for (Workspace ws : new Workspace[] {this.workspace, this.hotseat}) {
            for (ItemContainer container : ws.getItemContainers()) {
                container.removeAllViews();
            }
        }
        bindItems();
    }
}
