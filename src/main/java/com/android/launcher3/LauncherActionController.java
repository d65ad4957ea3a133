/*
 * A single shared controller that the launcher activity attaches itself to. It turns gestures and
 * key presses into launcher actions, builds the long-press menu for desktop items, and applies
 * window, orientation and drawer settings read from AppSettings. dispatchGestureAction maps an
 * action string and a touch-type string to one of three things: a workspace call, a status bar
 * call made through reflection, or an intent stored as a URI under a key built from the touch type
 * and container id. Calls share state through the status bar flags, the one open popupMenu, and a
 * list of icon updates retried on the launcher's handler. attachLauncher must run before any
 * instance method that touches launcher or gestureDetector. Icon edits leave through startEditIcon
 * and come back in onShortcutResult, carried by the pending item and view kept in Preferences.
 */
package com.android.launcher3;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;

import android.app.SearchManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.launcher3.prefs.AppSettings;
import com.ios.i.launcher.R;
import com.overlay.launcher.client.core.OverlayClient;

import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class LauncherActionController {

	/**
	 * Delay in milliseconds before the ScheduleComponentRunnable posted by scheduleComponentAction
	 * runs.
	 */
	private static final int HOMESCREEN_CHECK_DELAY = 1000;
	
	/**
	 * Null until attachLauncher runs. The static helpers deleteItem and resolveDefaultApp reach
	 * this field and the package caches through the controller argument.
	 */
	Launcher launcher;
	
	/**
	 * Created on the first getInstance call and kept for the life of the process, so it outlives
	 * any one launcher activity and must be re-attached.
	 */
	private static LauncherActionController instance = null;

	/**
	 * Built in attachLauncher around a TouchListener. handleTouch passes events to it only when
	 * its guard conditions hold.
	 */
	private GestureDetector gestureDetector;
	
	/**
	 * Tracks whether this class last put FLAG_FULLSCREEN on the window. expandStatusBar reads it
	 * to decide whether the bar must be revealed before it can be pulled down.
	 */
	private boolean statusBarHidden = false;
	
	/**
	 * Set only when expandStatusBar had to reveal a hidden bar. restoreStatusBar uses it up and
	 * hides the bar again.
	 */
	private boolean statusBarRestorePending = false;
	
	/**
	 * At most one menu exists at a time. While this is non-null, showItemMenu refuses to build
	 * another, so dismissMenu must clear it.
	 */
	public ItemPopupMenu popupMenu;
	
	/**
	 * Assigned in applyWindowSettings. updatePageIndicator uses it without a check, so it must not
	 * be called before that.
	 */
	public ImageView defaultScreenButton;

	/**
	 * Screen index from the last updatePageIndicator call.
	 */
	int currentPage = 0;
	
	/**
	 * Last results of resolveDefaultApp for type 1 and type 2. When a caller passes the same value
	 * again, compared without case, the app list scan is skipped.
	 */
	String dialerPackage = "";
	String messagingPackage = "";
	
	/**
	 * Stays null when the overlay setting is off or the client failed to build, including a
	 * NoClassDefFoundError when its classes are absent. onResume and pauseOverlay then do nothing.
	 */
	private OverlayClient overlayHelper;

	/**
	 * Flattened component names. onComponentChanged reloads the desktop only for components listed
	 * here.
	 */
	List pendingComponents = new ArrayList();
	
	/**
	 * One shared comparator instance. getCollatorComparator, by contrast, builds a new one on each
	 * call.
	 */
	public static final Comparator appComparator = new AppComparator();
	
	public static LauncherActionController getInstance() {
		if (LauncherActionController.instance == null) {
			LauncherActionController.instance = new LauncherActionController();
		}
		return LauncherActionController.instance;
	}
	
	/**
	 * Must run before the other instance methods. The detector and overlay client are bound to
	 * this activity, so a recreated activity needs a fresh call. Both catch clauses keep overlay
	 * failures from stopping the launcher from attaching.
	 */
	public final void attachLauncher(Launcher l) {
		launcher = l;
		gestureDetector = new GestureDetector(launcher, new TouchListener(this));
		if (AppSettings.getInstance().overlayHelperEnabled) {
			try {
				overlayHelper = new OverlayClient(launcher);
			} catch (NoClassDefFoundError ignored) {
			} catch (Exception ignored) {
			}
		}
		// Colors the activity's task entry with the theme accent.
		LauncherHelper.setTaskColor(launcher, launcher.getResources().getColor(R.color.theme_accent));
	}
	
	/**
	 * Reconnects only when the link has dropped, then marks the overlay active. The settings check
	 * is repeated because the flag can change after attach.
	 */
	public final void onResume() {
		if (overlayHelper != null && AppSettings.getInstance().overlayHelperEnabled) {
			if (!overlayHelper.isConnected()) {
				overlayHelper.reconnect();
			}
			overlayHelper.setActive(true);
		}
	}
	
	/**
	 * Turns a pending reset into a requested one exactly once. The second call finds pendingReset
	 * already false and does nothing.
	 */
	public final void resetPending() {
		if (AppSettings.getInstance().pendingReset) {
			AppSettings.getInstance().pendingReset = false;
			AppSettings.getInstance().resetRequested = true;
		}
	}
	
	public static void hideOverview() {
		OverviewManager.getInstance().hide();
	}
	
	/**
	 * Reconnects before marking the overlay inactive, so the state change reaches a live
	 * connection. Any exception is swallowed so pausing never fails because of the overlay.
	 */
	public final void pauseOverlay() {
		if (overlayHelper != null && AppSettings.getInstance().overlayHelperEnabled) {
			try {
				overlayHelper.reconnect();
				overlayHelper.setActive(false);
			} catch (Exception ignored) {
			}
		}
	}
	
	public static void initHook() {
		
	}
	
	public static void onHomeReturn() {
		OverviewManager.getInstance().resume();
	}
	
	public static void setOverviewItems(ArrayList list) {
		OverviewManager.getInstance().setItems(list);
	}

	/**
	 * Puts the pivot at the view's centre. For example, a 120x80 view gets a pivot of (60, 40).
	 * Before layout, width and height are 0, so the pivot lands at the top-left corner.
	 */
	public static void centerPivot(View view) {
		view.setPivotX(view.getWidth() / 2f);
		view.setPivotY(view.getHeight() / 2f);
	}
	
	/**
	 * Applies the service, status bar, orientation and default-screen button settings. It also
	 * attaches OverviewManager to the activity. Stopping a service that is not running is wrapped
	 * so any exception from it is ignored.
	 */
	public final void applyWindowSettings() {
		if (AppSettings.getInstance().serviceEnabled) {
			launcher.startService(new Intent(launcher, LauncherService.class));
		} else {
			try {
				launcher.stopService(new Intent(launcher, LauncherService.class));
			} catch (Exception ignored) {
			}
		}
		// FLAG_FULLSCREEN and statusBarHidden are always set together here; restoreStatusBar and
		// expandStatusBar rely on the field matching the window.
		if (!AppSettings.getInstance().showStatusBar) {
			launcher.getWindow().addFlags(FLAG_FULLSCREEN);
			statusBarHidden = true;
		} else {
			launcher.getWindow().clearFlags(FLAG_FULLSCREEN);
			statusBarHidden = false;
		}
		// Stored orientation codes: 3 is landscape, 2 portrait, 1 follow the user's rotation
		// setting, and any other value locks the orientation without using the sensor.
		int i = 0;
		int orient = AppSettings.getInstance().orientation;
		if (orient == 3) {
			i = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		} else {
			if (orient == 2) {
				i = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			} else if (orient == 1) {
				i = ActivityInfo.SCREEN_ORIENTATION_USER;
			} else {
				i = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;
			}
		}
		launcher.setRequestedOrientation(i);
		// The lookup result is used without a null check, so the activity layout must contain
		// default_screen_button.
		defaultScreenButton = launcher.findViewById(R.id.default_screen_button);
		defaultScreenButton.setOnClickListener(new DefaultScreenClickListener(this));
		launcher.setDrawerEnabled(false);
		OverviewManager.getInstance().attach(launcher);
	}
	
	/**
	 * With the overlay setting on, a previously added overlay view is found by its saved id and
	 * detached. The id is then reset to -1 so the lookup is not repeated on the next call. With
	 * the setting off, only the workspace scroll mode is copied from settings.
	 */
	public final void applyDesktopLayout() {
		if (AppSettings.getInstance().overlayEnabled) {
			if (launcher.getWorkspace().overlayViewId > 0) {
				View view = ((View)launcher.getWorkspace().getParent()).findViewById(launcher.getWorkspace().overlayViewId);
				if (view != null) {
					view.setVisibility(View.GONE);
					((ViewGroup)view.getParent()).removeView(view);
				}
				launcher.getWorkspace().overlayViewId = -1;
			}
			launcher.getWorkspace().overlayView = null;
		} else {
			launcher.getWorkspace().scrollMode = AppSettings.getInstance().scrollSetting;
		}
	}
	
	public static void onSettingsChanged() {
		
	}
	
	/**
	 * Converts the page to a screen index and shows the home icon when that index is the workspace
	 * default. For example, with defaultScreen 2, landing on screen 2 shows ic_home_default and
	 * any other screen shows ic_home_page.
	 */
	public final void updatePageIndicator(int page) {
		currentPage = launcher.getWorkspace().getScreenIndex(page);
		if (launcher.getWorkspace().defaultScreen == currentPage) {
			defaultScreenButton.setImageResource(R.drawable.ic_home_default);
		} else {
			defaultScreenButton.setImageResource(R.drawable.ic_home_page);
		}
	}
	
	public static void onStart() {
		
	}
	
	public static void onStop() {
		
	}
	
	public final void openLockedDesktop() {
		Intent intent = new Intent();
		intent.setClass(launcher, DesktopLocked.class);
		launcher.startActivity(intent);
	}
	
	/**
	 * Acts once per expand that revealed the bar. If the bar was hidden again in the meantime, for
	 * example by TOGGLE_STATUS_BAR, only the pending flag is cleared.
	 */
	public final void restoreStatusBar() {
		if (statusBarRestorePending) {
			statusBarRestorePending = false;
			if (!statusBarHidden) {
				launcher.getWindow().addFlags(FLAG_FULLSCREEN);
				statusBarHidden = true;
			}
		}
	}
	
	/**
	 * When the bar is hidden it is shown first and marked for restoring later. If statusBarExpandDelay() is
	 * positive, the expand is posted 300 ms later and the method returns, so the window can apply
	 * the flag change before the panel is pulled down.
	 */
	private void expandStatusBar(final boolean quickSettings) {
		if (statusBarHidden) {
			launcher.getWindow().clearFlags(FLAG_FULLSCREEN);
			statusBarRestorePending = true;
			statusBarHidden = false;
			if (LauncherHelper.statusBarExpandDelay() > 0) {
				launcher.handler.postDelayed(new ExpandStatusBarRunnable(this, quickSettings), 300);
				return;
			}
		}
		invokeStatusBarExpand(quickSettings);
		
	}
	
	/**
	 * StatusBarManager is reached by reflection and the method is looked up with no arguments. A
	 * missing method, denied permission or any other failure is swallowed, so the action then does
	 * nothing.
	 */
	void invokeStatusBarExpand(boolean quickSettings) {
		Object service = launcher.getSystemService("statusbar");
		if (service != null) {
			// Quick settings always uses expandSettingsPanel, notifications expandNotificationsPanel
			// where it exists and the plain expand method elsewhere.
			String name = (quickSettings) ? "expandSettingsPanel" : (LauncherHelper.hasExpandNotificationsPanel()) ? "expandNotificationsPanel" : "expand";
			try {
				Class statusbarClass = Class.forName("android.app.StatusBarManager");
				Method expand = statusbarClass.getMethod(name);
				expand.invoke(service);
			} catch (Exception ignored) {
			}
		}
	}
	
	/**
	 * First aims the web search intent at the global search activity's package. If that throws
	 * ActivityNotFoundException, it retries without a package so any installed handler can take
	 * it.
	 */
	public final void launchVoiceSearch() {
		try {
			SearchManager searchManager = (SearchManager) launcher.getSystemService("search");
			ComponentName globalSearchActivity = searchManager.getGlobalSearchActivity();
			Intent i = new Intent("android.speech.action.WEB_SEARCH");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (globalSearchActivity != null) {
				i.setPackage(globalSearchActivity.getPackageName());
			}
			launcher.startIntentOrThrow(null, i, "onClickVoiceButton");
		} catch (ActivityNotFoundException e) {
			Intent i2 = new Intent("android.speech.action.WEB_SEARCH");
			i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			launcher.startIntent(null, i2, "onClickVoiceButton");
		}
	}

	/**
	 * Passes -1L as the container, which selects the global intent keys in LAUNCH_APP and
	 * LAUNCH_SHORTCUT, and no target view.
	 */
	public final void handleAction(String actionType, String touchType) {
		dispatchGestureAction(actionType, touchType, -1L, null);
	}
	
	/**
	 * Any open item menu is closed first. HOME_KEY is checked before the action. When the user is
	 * outside the workspace, the workspace is shown and nothing else happens. When home navigation
	 * is on and either pager is off its default screen, both scroll home and nothing else happens.
	 * Otherwise the configured action runs. An action matching no branch falls back to showing the
	 * workspace for HOME_KEY.
	 */
	public final void dispatchGestureAction(String actionType, String touchType, long containerId, View targetView) {
		dismissMenu();
		
		if ("HOME_KEY".equals(touchType)) {
			if (!launcher.isInWorkspace()) {
				launcher.showWorkspace(true);
				return;
			}
			// For example, with the workspace on its default screen but the hotseat on page 1,
			// this branch is taken and both are moved to their defaults.
			if (AppSettings.getInstance().homeKeyNavigates && (!launcher.getWorkspace().isDefaultScreen() || (launcher.getHotseat() != null && !launcher.getHotseat().isDefaultScreen()))) {
				launcher.getWorkspace().moveToDefault(true);
				if (launcher.getHotseat() != null) {
					launcher.getHotseat().moveToDefault(true);
				}
				return;
			}
		}
		
		// Toggles the drawer: a second APP_DRAWER gesture while it is visible returns to the
		// workspace.
		if ("APP_DRAWER".equals(actionType)) {
			if (launcher.isAllAppsVisible()) {
				launcher.showWorkspace(true);
			} else {
				launcher.showAppDrawer(true, false, true, false);
			}
		} else if ("SHUFFLE".equals(actionType)) {
			launcher.showShuffle(targetView);
		} else if ("OPEN".equals(actionType)) {
			// OPEN needs a target view and acts only on app items and folders whose view is a
			// FolderIcon. Other tags are ignored.
			Object tag = targetView.getTag();
			if (tag instanceof AppItem) {
				launcher.openItem(targetView);
			} else if (tag instanceof FolderItem) {
				if (targetView instanceof FolderIcon) {
					FolderIcon targetFolderIcon = (FolderIcon) targetView;
					launcher.openFolder(targetFolderIcon);
				}
			}
		} else if ("EDIT_MODE".equals(actionType)) {
			// Toggles edit mode. The drawer is first hidden without animation so edit mode starts
			// from the workspace. Leaving edit mode is done by showing the workspace.
			if (!launcher.getWorkspace().isInEditMode()) {
				if (launcher.isAllAppsVisible()) {
					launcher.showWorkspace(false);
				}
				launcher.setEditMode(true);
			} else {
				launcher.showWorkspace(true);
			}
		} else if ("GOTO_DEFAULT_SCREEN".equals(actionType)) {
			// Scrolls to the default screen only when already in the workspace. Otherwise it just
			// returns to the workspace, which keeps the current page.
			if (launcher.isInWorkspace()) {
				launcher.moveToDefaultScreen();
				launcher.getWorkspace().moveToDefault(true);
				if (launcher.getHotseat() != null) {
					launcher.getHotseat().moveToDefault(true);
				}
			}
			launcher.showWorkspace(true);
		} else if ("SHOW_NOTIFICATIONS".equals(actionType)) {
			expandStatusBar(false);
		} else if ("SHOW_QUICK_SETTINGS".equals(actionType)) {
			expandStatusBar(true);
		} else if ("TOGGLE_STATUS_BAR".equals(actionType)) {
			// Reads the real window flag rather than statusBarHidden, so the toggle stays correct
			// even if something else changed the window. The field is then brought back in line
			// with the window.
			if (FLAG_FULLSCREEN != (launcher.getWindow().getAttributes().flags & FLAG_FULLSCREEN)) {
				launcher.getWindow().setFlags(FLAG_FULLSCREEN, FLAG_FULLSCREEN);
				statusBarHidden = true;
			} else {
				launcher.getWindow().clearFlags(FLAG_FULLSCREEN);
				statusBarHidden = false;
			}
		} else if ("TOGGLE_DOCK".equals(actionType)) {
			
		} else if ("SEARCH".equals(actionType)) {
			launcher.onSearchRequested();
		} else if ("VOICE_SEARCH".equals(actionType)) {
			launchVoiceSearch();
		} else if ("RECENT_APPS".equals(actionType)) {
			// Gets the status bar service binder from ServiceManager, wraps it with
			// IStatusBarService.Stub.asInterface and calls toggleRecentApps, all by reflection.
			// Any failure leaves recents untouched.
			try {
				Class serviceManager = Class.forName("android.os.ServiceManager");
				Method getService = serviceManager.getMethod("getService", String.class);
				IBinder service = (IBinder) getService.invoke(null, "statusbar");
				Class statusBarService = Class.forName("com.android.internal.statusbar.IStatusBarService$Stub");
				Method asInterface = statusBarService.getMethod("asInterface", IBinder.class);
				Object myService = asInterface.invoke(null, service);
				Method toggle = statusBarService.getMethod("toggleRecentApps");
				toggle.invoke(myService);						
			} catch (Exception ignored) {
			}
		} else if ("LAUNCHER_SETTINGS".equals(actionType)) {
			launchLauncherSettings();
		} else if ("LAUNCH_APP".equals(actionType)) {
			// Builds the preference key for the stored intent. Item-bound keys exist only for TAP,
			// SWIPE_UP and SWIPE_DOWN. For example, a tap on container 42 reads "tap_intent_42".
			// Any other touch type keeps the home button key.
			String id = "home_button_action_app_intent";
			if (containerId != -1L) {
				if ("TAP".equals(touchType)) {
					id = "tap_intent_" + containerId;
				} else if ("SWIPE_UP".equals(touchType)) {
					id = "swipe_up_intent_" + containerId;
				} else if ("SWIPE_DOWN".equals(touchType)) {
					id = "swipe_down_intent_" + containerId;
				}
			} else {
				if ("MENU_KEY".equals(touchType)) {
					id = "menu_button_action_app_intent";
				} else if ("MENU_KEY_LONG_PRESS".equals(touchType)) {
					id = "long_press_menu_action_app_intent";
				} else if ("PINCH_IN".equals(touchType)) {
					id = "pinch_in_app_intent";
				} else if ("PINCH_OUT".equals(touchType)) {
					id = "pinch_out_app_intent";
				} else if ("SWIPE_UP".equals(touchType)) {
					id = "swipe_up_app_intent";
				} else if ("SWIPE_DOWN".equals(touchType)) {
					id = "swipe_down_app_intent";
				} else if ("TWO_FINGER_SWIPE_UP".equals(touchType)) {
					id = "two_fingers_swipe_up_app_intent";
				} else if ("TWO_FINGER_SWIPE_DOWN".equals(touchType)) {
					id = "two_fingers_swipe_down_app_intent";
				} else if ("DOUBLE_TAP".equals(touchType)) {
					id = "double_tap_app_intent";
				}
			}
			// The workspace's on-screen rectangle becomes the intent's source bounds. For example,
			// a workspace at (0, 72) measuring 1080x1848 gives Rect(0, 72, 1080, 1920).
			int[] location = new int[2];
			launcher.getWorkspace().getLocationOnScreen(location);
			Intent intent = null;
			String uri = null;
			// Global gestures read from AppSettings.globalIntents, and item gestures from
			// Preferences.itemIntents.
			if (containerId == -1L) {
				uri = AppSettings.getInstance().globalIntents.getString(id, null);
			} else {
				uri = Preferences.getInstance().itemIntents.getString(id, null);
			}
			// A missing, empty or unparsable URI leaves intent null, so nothing is launched.
			if (!TextUtils.isEmpty(uri)) {
				try {
					intent = Intent.parseUri(uri, 0);
				} catch (URISyntaxException ignored) {
				}
			}
			if (intent != null) {
				intent.setSourceBounds(new Rect(location[0], location[1], location[0] + launcher.getWorkspace().getWidth(), location[1] + launcher.getWorkspace().getHeight()));
				launcher.startIntent(null, intent, "gesture");
			}
		} else if ("LAUNCH_SHORTCUT".equals(actionType)) {
			// Same key scheme as LAUNCH_APP with a shortcut infix. For example, a swipe up on
			// container 7 reads "swipe_up_shortcut_intent_7".
			String id = "home_button_action_shortcut_intent";
			if (containerId != -1L) {
				if ("TAP".equals(touchType)) {
					id = "tap_shortcut_intent_" + containerId;
				} else if ("SWIPE_UP".equals(touchType)) {
					id = "swipe_up_shortcut_intent_" + containerId;
				} else if ("SWIPE_DOWN".equals(touchType)) {
					id = "swipe_down_shortcut_intent_" + containerId;
				}
			} else {
				if ("MENU_KEY".equals(touchType)) {
					id = "menu_button_action_shortcut_intent";
				} else if ("MENU_KEY_LONG_PRESS".equals(touchType)) {
					id = "long_press_menu_action_shortcut_intent";
				} else if ("PINCH_IN".equals(touchType)) {
					id = "pinch_in_shortcut_intent";
				} else if ("PINCH_OUT".equals(touchType)) {
					id = "pinch_out_shortcut_intent";
				} else if ("SWIPE_UP".equals(touchType)) {
					id = "swipe_up_shortcut_intent";
				} else if ("SWIPE_DOWN".equals(touchType)) {
					id = "swipe_down_shortcut_intent";
				} else if ("TWO_FINGER_SWIPE_UP".equals(touchType)) {
					id = "two_fingers_swipe_up_shortcut_intent";
				} else if ("TWO_FINGER_SWIPE_DOWN".equals(touchType)) {
					id = "two_fingers_swipe_down_shortcut_intent";
				} else if ("DOUBLE_TAP".equals(touchType)) {
					id = "double_tap_shortcut_intent";
				}
			}
			String uri = null;
			if (containerId == -1L) {
				uri = AppSettings.getInstance().globalIntents.getString(id, null);
			} else {
				uri = Preferences.getInstance().itemIntents.getString(id, null);
			}
			// The bounds are computed only once a URI exists. A parse failure drops the launch
			// without any message.
			if (!TextUtils.isEmpty(uri)) {
				try {
					int[] location = new int[2];
					launcher.getWorkspace().getLocationOnScreen(location);
					Intent intent = Intent.parseUri(uri, 0);
					intent.setSourceBounds(new Rect(location[0], location[1], location[0] + launcher.getWorkspace().getWidth(), location[1] + launcher.getWorkspace().getHeight()));
					launcher.startIntent(null, intent, "launcher shortcut");
				} catch (URISyntaxException ex) {
				}
			}
		} else if ("HOME_KEY".equals(touchType)) {
			launcher.showWorkspace(true);
		}
	}
	
	/**
	 * Opens the activity named by the package and class stored in Preferences, using an explicit
	 * MAIN intent.
	 */
	public final void launchLauncherSettings() {
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.setClassName(Preferences.getInstance().launcherPackage, Preferences.getInstance().launcherClass.getName());
		launcher.startActivity(intent);
	}
	
	private String getStringRes(int i){
		return launcher.getString(i);
	}
	
	/**
	 * Folders lose their gesture intents, are removed from the launcher and have their contents
	 * deleted from the store. Widgets lose their view and record, and a WidgetDeleteTask runs only
	 * when an id was allocated (not -1). Every other item loses its intents and its record.
	 */
	static void deleteItem(LauncherActionController controller, ItemInfo item) {
		if (item instanceof FolderItem) {
			FolderItem folder = (FolderItem) item;
			Preferences.getInstance().itemIntents.removeIntents(item.id);
			Launcher.removeFolder(folder);
			ItemStore.deleteFolderContents(controller.launcher, folder);
		} else if (item instanceof LauncherWidgetInfo) {
			controller.launcher.removeAppWidget((LauncherWidgetInfo) item);
			ItemStore.delete(controller.launcher, item);
			int appWidgetId = ((LauncherWidgetInfo) item).appWidgetId;
			if (appWidgetId != -1) {
				new WidgetDeleteTask(controller.launcher.widgetHost, (LauncherWidgetInfo) item).execute();
			}
		} else {
			Preferences.getInstance().itemIntents.removeIntents(item.id);
			ItemStore.delete(controller.launcher, item);
		}
	}
	
	/**
	 * Stores the item and view in Preferences before starting the editor with request code 100.
	 * onShortcutResult later reads and clears these two fields.
	 */
	final void startEditIcon(View view, ItemInfo item) {
		Intent intent = new Intent("android.intent.action.EDIT");
		intent.setClass(launcher, EditIconActivity.class);
		Preferences.getInstance().pendingItem = item;
		Preferences.getInstance().pendingView = view;
		launcher.startActivityForResult(intent, 100);
	}
	
	/**
	 * Builds the menu only when none is showing and the setting allows it. Items whose container
	 * is -1 get no menu, and the field is reset. Entries are added in this order: edit or resize,
	 * delete, items, gestures, info, uninstall, then bring to front and send to back. All icons
	 * are tinted with one color taken from the item's icon.
	 */
	public final void showItemMenu(final ItemInfo item, View view) {
		if (popupMenu == null && AppSettings.getInstance().itemMenuEnabled) {
			ItemPopupMenu popup = new ItemPopupMenu(view);
			popupMenu = popup;
			popupMenu.setOnDismissListener(new PopupDismissListener(this));
			if (item.container != -1L) {
				// The theme accent is the fallback when no vibrant color can be taken from the
				// icon or any step throws.
				int iColor = launcher.getResources().getColor(R.color.theme_accent);
				try {
					Bitmap bitmap = null;
					if (view instanceof BubbleTextView) {
						// Index 1 of the compound drawables is the top drawable, where the icon
						// sits.
						Drawable drawable = ((BubbleTextView)view).getCompoundDrawables()[1];
						if (drawable != null) {
							Bitmap icon = null;
							if (drawable instanceof BitmapDrawable) {
								icon = ((BitmapDrawable)drawable).getBitmap();
							} else if (drawable instanceof FastBitmapDrawable) {
								icon = ((FastBitmapDrawable)drawable).getBitmap();
							}
							if (icon != null) {
								// A mutable copy is made so the recycle below frees only the copy
								// and never the bitmap the icon is still drawing.
								bitmap = icon.copy(icon.getConfig(), true);
							} else {
								bitmap = Preferences.drawableToBitmap(drawable);
							}
						}
					}
					if (bitmap == null) {
						// Falls back to a snapshot of the whole view. A view not yet laid out has
						// width 0, createBitmap then throws, and the catch leaves the accent color
						// in place.
						bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
						view.draw(new Canvas(bitmap));
					}
					if (bitmap != null) {
						iColor = android.support.v7.graphics.Palette.from(bitmap).generate().getVibrantColor(iColor);
						bitmap.recycle();
					}
				} catch (Exception ignored) {
				}
				if ((item instanceof AppItem) || (item instanceof FolderItem)) {
					Drawable drawable = launcher.getResources().getDrawable(R.drawable.ic_menu_edit);
					drawable.setColorFilter(iColor, PorterDuff.Mode.SRC_IN);
					popup.addItem(new FolderNavigation(drawable, getStringRes(R.string.edit), new EditItemAction(this, view, item, popup)));
				} else if ((item instanceof LauncherWidgetInfo)) {
					LauncherAppWidgetView appWidgetHostView = (LauncherAppWidgetView)view;
					// Resize is offered only outside container -101 and only when the host view
					// still has provider info.
					if (appWidgetHostView != null && item.container != -101L && appWidgetHostView.getAppWidgetInfo() != null) {
						Drawable drawable = launcher.getResources().getDrawable(R.drawable.ic_menu_resize);
						drawable.setColorFilter(iColor, PorterDuff.Mode.SRC_IN);
						popup.addItem(new FolderNavigation(drawable, getStringRes(R.string.resize), new ResizeWidgetAction(this, view, item, appWidgetHostView, popup)));
					}
				}
				Drawable drawable = launcher.getResources().getDrawable(R.drawable.ic_menu_delete);
				drawable.setColorFilter(iColor, PorterDuff.Mode.SRC_IN);
				popup.addItem(new FolderNavigation(drawable, getStringRes(R.string.delete_target_label), new DeleteItemAction(this, view, item, popup)));
				if ((item instanceof FolderItem)) {
					// The items and gestures entries appear only when Preferences reports
					// unlocked.
					if (Preferences.getInstance().unlocked) {
						drawable = launcher.getResources().getDrawable(R.drawable.ic_menu_items);
						drawable.setColorFilter(iColor, PorterDuff.Mode.SRC_IN);
						popup.addItem(new FolderNavigation(drawable, getStringRes(R.string.items), new ShowItemsAction(this, item, popup)));
					}
				}
				if (item instanceof AppItem || item instanceof FolderItem) {
					if (Preferences.getInstance().unlocked) {
						drawable = launcher.getResources().getDrawable(R.drawable.ic_menu_upload);
						drawable.setColorFilter(iColor, PorterDuff.Mode.SRC_IN);
						popup.addItem(new FolderNavigation(drawable, getStringRes(R.string.gestures), new GesturesAction(this, item, popup)));
					}
				}
				if (item instanceof AppItem || item instanceof LauncherWidgetInfo) {
					ComponentName component = null;
					if (item instanceof AppItem) {
						Intent intent = ((AppItem)item).intent;
						if (intent != null) {
							component = intent.getComponent();
						}
					} else {
						// Widgets take their component from the provider info. An id with no
						// provider yields null, which suppresses both info and uninstall.
						AppWidgetProviderInfo appWidgetProviderInfo = AppWidgetManager.getInstance(launcher).getAppWidgetInfo(((LauncherWidgetInfo)item).appWidgetId);
						if (appWidgetProviderInfo != null) {
							component = appWidgetProviderInfo.provider;
						}
					}
					if (component != null) {
						Drawable drawable2 = launcher.getResources().getDrawable(R.drawable.ic_menu_info_details);
						drawable2.setColorFilter(iColor, PorterDuff.Mode.SRC_IN);
						popup.addItem(new FolderNavigation(drawable2, getStringRes(R.string.info_target_label), new InfoAction(this, view, component, popup)));
						boolean canUninstall = false;
						if (item instanceof AppItem) {
							String pName = component.getPackageName();
							// Uninstall is never offered for this launcher's own package or a
							// system app; widgets never get it.
							if (!LauncherHelper.isSystemApp(launcher, pName) && !launcher.getPackageName().equals(pName)) {
								canUninstall = true;
							}
						}
						if (canUninstall) {
							Drawable drawable3 = launcher.getResources().getDrawable(R.drawable.ic_menu_uninstall);
							drawable3.setColorFilter(iColor, PorterDuff.Mode.SRC_IN);
							popup.addItem(new FolderNavigation(drawable3, getStringRes(R.string.delete_target_uninstall_label), new UninstallAction(this, item, popup)));
						}
					}
				}
				// Layering entries appear only for items in container -100 whose cells overlap a
				// sibling, and only when unlocked. The grandparent cast inside hasOverlappingChild
				// assumes the view sits in a CellLayout.
				if (item.container == -100L && Preferences.getInstance().unlocked && hasOverlappingChild(view)) {
					ItemContainer groupContainer = (ItemContainer)view.getParent();
					Drawable drawable4 = launcher.getResources().getDrawable(R.drawable.ic_menu_upload);
					drawable4.setColorFilter(iColor, PorterDuff.Mode.SRC_IN);
					popup.addItem(new FolderNavigation(drawable4, getStringRes(R.string.bring_to_front), new BringToFrontAction(this, item, groupContainer, popup)));
					Drawable drawable5 = launcher.getResources().getDrawable(R.drawable.ic_menu_download);
					drawable5.setColorFilter(iColor, PorterDuff.Mode.SRC_IN);
					popup.addItem(new FolderNavigation(drawable5, getStringRes(R.string.send_to_back), new SendToBackAction(this, item, groupContainer, popup)));
				}
				popup.show();
			} else {
				popupMenu = null;
			}
		}
	}

	/**
	 * The reference is cleared in finally, so a dismiss that throws still lets the next
	 * showItemMenu open a menu.
	 */
	public final void dismissMenu() {
		try {
			if (popupMenu != null) {
				popupMenu.dismiss();
			}
		} catch (Exception ignored) {
		} finally {
			popupMenu = null;
		}
	}
	
	public final boolean isMenuShowing() {
		return popupMenu != null;
	}
	
	/**
	 * Each view's cells are turned into an inclusive rectangle. For example, cellX 1 with span 2
	 * gives left 1 and right 2. The test is true when a top-left or top-right corner of either
	 * rectangle lies inside the other. For example, a view at (0, 0) spanning 2x2 gives (0, 0, 1,
	 * 1). A sibling at (1, 1) spanning 1x1 overlaps it, while one at (2, 0) does not. Children
	 * with a zero span are skipped.
	 */
	private boolean hasOverlappingChild(View view) {
		CellLayout groupRoot = (CellLayout)view.getParent().getParent();
		if (groupRoot != null) {
			ItemContainer parent = groupRoot.getItemContainer();
			if (parent != null) {
				CellLayout.LayoutParams lp1 = (CellLayout.LayoutParams)view.getLayoutParams();
				Rect rect1 = new Rect(lp1.cellX, lp1.cellY, (lp1.cellX + lp1.cellHSpan) - 1, (lp1.cellY + lp1.cellVSpan) - 1);
				for (int i = 0, ic = parent.getChildCount(); i < ic; i++) {
					View child = parent.getChildAt(i);
					if (view != child) {
						CellLayout.LayoutParams lp2 = (CellLayout.LayoutParams)child.getLayoutParams();
						if (lp2.cellHSpan > 0 && lp2.cellVSpan > 0) {
							Rect rect2 = new Rect(lp2.cellX, lp2.cellY, (lp2.cellX + lp2.cellHSpan) - 1, (lp2.cellY + lp2.cellVSpan) - 1);
							if ((rect1.left <= rect2.left && rect1.top <= rect2.top && rect1.right >= rect2.left && rect1.bottom >= rect2.top)
								|| (rect2.left <= rect1.left && rect2.top <= rect1.top && rect2.right >= rect1.left && rect2.bottom >= rect1.top)
								|| (rect1.right >= rect2.left && rect1.top <= rect2.bottom && rect1.right <= rect2.right && rect1.top >= rect2.top)
								|| (rect2.right >= rect1.left && rect2.top <= rect1.bottom && rect2.right <= rect1.right && rect2.top >= rect1.top)) {
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns a new list without hidden keys. The kept items are changed in place, their
	 * usageCount reloaded from the stored counts with 0 as default. Every element must be a
	 * ShortcutItem, or the cast in the loop fails.
	 */
	public static List filterVisibleItems(List list) {
		List result = new ArrayList();
		for (ShortcutItem shortcutItem : (List<ShortcutItem>)list) {
			if (!LauncherHelper.isHidden(shortcutItem.getKey(), AppSettings.getInstance().hiddenApps)) {
				shortcutItem.usageCount = Preferences.getInstance().usageCounts.getCount(shortcutItem.getKey(), 0);
				result.add(shortcutItem);
			}
		}

		return result;
	}
	
	/**
	 * Increments the in-memory count, then persists it under the item's key. A model commit
	 * follows only when the commitModel setting is on.
	 */
	public final void incrementClickCount(ShortcutItem item) {
		item.usageCount++;
		Preferences.getInstance().usageCounts.setCount(item.getKey(), item.usageCount);
		if (AppSettings.getInstance().commitModel) {
			launcher.getLauncherModel().commit();
		}
	}
	
	/**
	 * Delays the component work by HOMESCREEN_CHECK_DELAY on the launcher's handler.
	 */
	public final void scheduleComponentAction(ComponentName component) {
		launcher.handler.postDelayed(new ScheduleComponentRunnable(this, component), HOMESCREEN_CHECK_DELAY);
	}
	
	/**
	 * Does nothing unless both the pending item and the pending view are set. Both are cleared at
	 * the end, so a repeated result is ignored. The branch is chosen by the pending item's type:
	 * app item, drawer shortcut or folder.
	 */
	public final void onShortcutResult(Intent intent) {
		if (Preferences.getInstance().pendingItem != null && Preferences.getInstance().pendingView != null) {
			if ((Preferences.getInstance().pendingItem instanceof AppItem)) {
				AppItem shortcutInfo = (AppItem)Preferences.getInstance().pendingItem;
				Bitmap bitmap = intent.getParcelableExtra("android.intent.extra.shortcut.ICON");
				// For app items the title is always replaced by the result's name, even when that
				// name is absent.
				shortcutInfo.title = intent.getStringExtra("android.intent.extra.shortcut.NAME");
				if (Preferences.getInstance().allowCustomIcons) {
					// When custom icons are allowed, a forced resource icon or a missing bitmap
					// selects a resource icon. This is either the launcher's own resource for the
					// item's intent or the ICON_RESOURCE extra. Otherwise the returned bitmap
					// becomes a custom icon.
					if (Preferences.getInstance().forceResourceIcon || bitmap == null) {
						shortcutInfo.customIcon = false;
						shortcutInfo.setIcon(null);
						if (ResourceIconHelper.isResourceIcon(shortcutInfo.intent)) {
							int resourceId = ResourceIconHelper.getResourceId(shortcutInfo.intent);
							shortcutInfo.setIcon(Utilities.createIconBitmap(launcher.getResources().getDrawable(resourceId), launcher));
							shortcutInfo.iconResource = new Intent.ShortcutIconResource();
							shortcutInfo.iconResource.packageName = Preferences.getInstance().launcherPackage;
							shortcutInfo.iconResource.resourceName = launcher.getResources().getResourceName(resourceId);
						} else {
							Intent.ShortcutIconResource intentShortcutIconResource = intent.getParcelableExtra("android.intent.extra.shortcut.ICON_RESOURCE");
							if (intentShortcutIconResource != null) {
								Resources resources = null;
								try {
									resources = launcher.getPackageManager().getResourcesForApplication(intentShortcutIconResource.packageName);
								} catch (PackageManager.NameNotFoundException ignored) {
								}
								if (resources != null) {
									// The resource name is a fully qualified name, so no type or
									// package is passed. A result of 0 leaves the icon cleared,
									// but the icon resource is still recorded.
									int resId = resources.getIdentifier(intentShortcutIconResource.resourceName, null, null);
									if (resId != 0) {
										Drawable drawable = resources.getDrawable(resId);
										if (drawable == null) {
											shortcutInfo.setIcon(null);
										} else {
											shortcutInfo.setIcon(Utilities.createIconBitmap(drawable, launcher));
										}
									}
								}
								shortcutInfo.customIcon = false;
								shortcutInfo.iconResource = intentShortcutIconResource;
							}
						}
					} else {
						shortcutInfo.customIcon = true;
						shortcutInfo.setIcon(bitmap);
					}
				}
				shortcutInfo.itemType = 1;
				ItemStore.save(launcher, shortcutInfo);
				BubbleTextView bubbleTextView = (BubbleTextView)Preferences.getInstance().pendingView;
				bubbleTextView.applyItemInfo(shortcutInfo, LauncherAppState.getInstance().getIconCache());
				bubbleTextView.updateLabel();
				bubbleTextView.invalidate();
			} else if ((Preferences.getInstance().pendingItem instanceof ShortcutItem)) {
				Bitmap intentShortcutIcon = intent.getParcelableExtra("android.intent.extra.shortcut.ICON");
				String intentShortcutName = intent.getStringExtra("android.intent.extra.shortcut.NAME");
				// Drawer shortcuts keep their current title or icon where the result leaves one
				// out. The cache and model are then updated with the merged values, and the model
				// is refreshed.
				boolean customName = intentShortcutName != null;
				boolean customIcon = intentShortcutIcon != null;
				ShortcutItem shortcutItem = (ShortcutItem)Preferences.getInstance().pendingItem;
				String key = shortcutItem.getKey();
				if (customName) {
					shortcutItem.title = intentShortcutName;
				} else {
					intentShortcutName = shortcutItem.title.toString();
				}
				if (customIcon) {
					shortcutItem.icon = intentShortcutIcon;
				} else {
					intentShortcutIcon = shortcutItem.icon;
				}
				LauncherAppState.getInstance().getIconCache().update(shortcutItem, intentShortcutIcon, intentShortcutName);
				Preferences.getInstance().getModel().updateShortcut(key, intentShortcutName, intentShortcutIcon);
				LauncherAppState.getInstance().model.refresh();
			} else if ((Preferences.getInstance().pendingItem instanceof FolderItem)) {
				// Folders take both icon and title straight from the result. The open folder's
				// title is updated too when the folder is loaded.
				FolderItem folderInfo = (FolderItem)Preferences.getInstance().pendingItem;
				folderInfo.setIcon(intent.getParcelableExtra("android.intent.extra.shortcut.ICON"));
				folderInfo.setTitle(intent.getStringExtra("android.intent.extra.shortcut.NAME"));
				ItemStore.save(launcher, folderInfo);
				FolderIcon icon = (FolderIcon)Preferences.getInstance().pendingView;
				if (icon.getFolder() != null) {
					icon.getFolder().setTitle(folderInfo.title.toString());
				}
				icon.setShowLabel(AppSettings.getInstance().showLabels);
				icon.refresh();
				icon.invalidate();
			}
			Preferences.getInstance().pendingItem = null;
			Preferences.getInstance().pendingView = null;
		}
	}
	
	/**
	 * SMALL, MEDIUM and LARGE map to dimension resources, and any other value gives 0. The same
	 * amount is applied to left and right and to top and bottom. When the setting is off, existing
	 * padding is left alone.
	 */
	public final void applyDrawerPadding(View drawerContent) {
		int paddingLeft = 0;
		int paddingTop = 0;
		if (AppSettings.getInstance().drawerPaddingEnabled) {
			Resources resources = launcher.getResources();
			String marginX = AppSettings.getInstance().drawerPaddingX;
			String marginY = AppSettings.getInstance().drawerPaddingY;
			if ("SMALL".equals(marginX)) {
				paddingLeft = resources.getDimensionPixelSize(R.dimen.drawer_margin_small);
			} else if ("MEDIUM".equals(marginX)) {
				paddingLeft = resources.getDimensionPixelSize(R.dimen.drawer_margin_medium);
			} else if ("LARGE".equals(marginX)) {
				paddingLeft = resources.getDimensionPixelSize(R.dimen.drawer_margin_large);
			}
			if ("SMALL".equals(marginY)) {
				paddingTop = resources.getDimensionPixelSize(R.dimen.drawer_margin_small);
			} else if ("MEDIUM".equals(marginY)) {
				paddingTop = resources.getDimensionPixelSize(R.dimen.drawer_margin_medium);
			} else if ("LARGE".equals(marginY)) {
				paddingTop = resources.getDimensionPixelSize(R.dimen.drawer_margin_large);
			}
			drawerContent.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
		}
	}
	
	/**
	 * Short-circuits, so the detector sees events only when unlocked, in the workspace and with a
	 * touch gesture configured. Otherwise it returns false so the event goes on to other handlers.
	 */
	public final boolean handleTouch(MotionEvent event) {
		return Preferences.getInstance().unlocked && launcher.isInWorkspace() && !"NONE".equals(AppSettings.getInstance().touchGesture) && gestureDetector.onTouchEvent(event);
	}
	
	/**
	 * Each call builds a new comparator around the collator for the default locale at that moment.
	 */
	public static final Comparator getCollatorComparator() {
		return new CollatorComparator(Collator.getInstance());
	}
	
	// Finds the installed dialer (type 1) or messaging (type 2) app by known activity
	// class names and remembers the result for the next lookup.
	static String resolveDefaultApp(LauncherActionController controller, int appType, String current) {
		// The lookup is skipped, and current returned unchanged, when type 1 matches the cached
		// dialer, type 2 matches the cached messaging app, or the type is neither 1 nor 2.
		if ((appType != 1 || !controller.dialerPackage.equalsIgnoreCase(current)) && (appType != 2 || !controller.messagingPackage.equalsIgnoreCase(current)) && (appType == 1 || appType == 2)) {
			String found = "";
			String[] dialerClasses = {"com.sonyericsson.android.socialphonebook.DialerEntryActivity",
					"com.sec.android.app.contacts.DialerEntryActivity",
					"com.sec.android.app.dialertab.calllog.MainLauncherLogsListActivity",
					"com.sec.android.app.dialertab.DialerTabDialerActivity",
					"com.sec.android.app.dialertab.DialerTabActivity", "com.android.htcdialer.DialerActivity",
					"com.android.htcdialer.Dialer", "com.android.htccontacts.DialerTabActivity",
					"com.google.android.dialer.extensions.GoogleDialtactsActivity",
					"com.android.dialer.DialtactsActivity", "com.android.contacts.activities.DialtactsActivity",
					"com.android.contacts.DialtactsActivity", "com.android.contacts.activities.TwelveKeyDialer",
					"com.android.contacts.TwelveKeyDialer", "com.android.contacts.DialerActivity"};
			String[] knownClasses = {"com.android.mms.ui.ConversationList",
					"com.sonyericsson.conversations.ui.ConversationListActivity",
					"com.android.mms.ui.ConversationComposer", "com.android.mms.ui.MmsTabActivity",
					"com.android.mms.ui.ComposeMessageActivity", "com.android.mms.ui.EntryActivity",
					"com.android.mms.ui.phone.MessageTabActivity", "com.android.mms.ui.MessageTabActivity",
					"com.android.mms.ui.VoiceMailTabActivity", "com.android.mms.ui.BootActivity",
					"com.android.mms.MainUISelection", "com.yulong.android.mms.ui.MmsMainListFormActivity",
					"com.android.mms.ui.UiController", "com.android.mms.ui.cellon.CellonMainTraditional",
					"com.ahong.base.AhongMmsMain", "com.android.mms.ui.MainLayerTabSwitchActivity",
					"com.android.mms.ui.traditional.MessageLaunchActivity", "com.android.mms.MultipleActivitiesMain",
					"com.android.mms.ui.LaunchActivity", "com.android.mms.ui.VissageActivity",
					"com.android.mms.ui.ModeActivity", "com.android.mms.ui.MessageLaunchActivity",
					"com.android.mms.ui.ViewControllerActivity", "com.android.mms.ui.MainActivity",
					"com.gionee.mms.ui.MmsSmsTabActivity", "com.gionee.mms.ui.TabActivity",
					"com.motorola.blur.conversations.ui.ConversationList", "com.skysms.msg.ui.ConversationList",
					"com.google.android.apps.messaging.ui.ConversationListActivity",
					"com.android.contacts.MmsConversationActivity"};
			// The dialer list replaces the messaging list only for type 1.
			if (appType == 1) {
				knownClasses = dialerClasses;
			}
			// Scans a copy of the model's app list so the loop is not affected by changes to the
			// model during the scan.
			ArrayList apps = new ArrayList(LauncherAppState.getInstance().model.allAppsList.data);
			if (apps.size() > 0) {
				// An app whose key equals current stops the scan and keeps current. A known class
				// match only breaks the inner loop, so a later matching app overwrites an earlier
				// one.
				for (ShortcutItem app : (ArrayList<ShortcutItem>) apps) {
					if (app.componentName == null) {
						continue;
					}
					String key = app.getKey();
					if (key.equalsIgnoreCase(current)) {
						found = current;
						break;
					}
					int length = knownClasses.length;
					for (int c = 0; c < length; c++) {
						if (knownClasses[c].equalsIgnoreCase(app.componentName.getClassName())) {
							found = key;
							break;
						}
					}
				}
				// With no match, current is kept. The cache is updated only when the app list was
				// non-empty.
				if (found.length() != 0) {
					current = found;
				}
				if (appType == 1) {
					controller.dialerPackage = current;
					return current;
				}
				controller.messagingPackage = current;
				return current;
			}
		}
		return current;
	}
	
	/**
	 * Replaces the icon on every app view whose component matches the update. A match means the
	 * flattened name equals it, ignoring case, or, when matchPackage is set, the package equals
	 * it. Folder icons are searched through each page of their folder by recursion. Returns true
	 * if any icon changed.
	 */
	private boolean updateMatchingIcons(PendingUpdate update, ItemContainer parent) {
		boolean result = false;
		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = parent.getChildAt(i);
			Object tag = view.getTag();
			if (view instanceof BubbleTextView) {
				if (tag instanceof AppItem) {
					AppItem appItem = (AppItem)tag;
					if (appItem.intent != null && appItem.intent.getComponent() != null && (appItem.intent.getComponent().flattenToString().equalsIgnoreCase(update.component) || (update.matchPackage && update.component.equals(appItem.intent.getComponent().getPackageName())))) {
						((BubbleTextView)view).setIcon(update.icon);
						result = true;
					}
				}
			} else if (view instanceof FolderIcon) {
				FolderIcon folderIcon = (FolderIcon)view;
				if (folderIcon.getFolder() != null && folderIcon.getFolder().pages != null && folderIcon.getFolder().pages.getChildCount() > 0) {
					for (int p = 0; p < folderIcon.getFolder().pages.getChildCount(); p++) {
						if (folderIcon.getFolder().pages.getChildAt(p) instanceof CellLayout) {
							ItemContainer folderPage = ((CellLayout)folderIcon.getFolder().pages.getChildAt(p)).getItemContainer();
							if (folderPage != null && updateMatchingIcons(update, folderPage)) {
								result = true;
							}
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Counts the attempt before searching, so a failed pass still moves the update toward its
	 * retry limit.
	 */
	private boolean updateIconsFor(PendingUpdate update) {
		update.retryCount++;
		if (launcher.getWorkspace() != null) {
			boolean result = false;
			ArrayList<ItemContainer> containers = launcher.getWorkspace().getItemContainers();
			for (ItemContainer parent : containers) {
				if (updateMatchingIcons(update, parent)) {
					result = true;
				}
			}
			return result;
		}
		return false;
	}
	
	/**
	 * Keeps at most one pending update per component, compared without case. The newest one
	 * replaces any older one and goes to the end.
	 */
	synchronized void replacePending(PendingUpdate pendingUpdate) {
		List newPending = new ArrayList(); 
		for (PendingUpdate pending : (List<PendingUpdate>)pendingRetries) {
			if (!pending.component.equalsIgnoreCase(pendingUpdate.component)) {
				newPending.add(pending);
			}
		}
		newPending.add(pendingUpdate);
		pendingRetries = newPending;
	}
	
	/**
	 * Read and replaced under the instance lock by replacePending and retryPending. The list is
	 * swapped for a new one rather than changed in place.
	 */
	private List pendingRetries = new ArrayList();
	
	/**
	 * Keeps updates that changed no icon and have fewer than 3 counted attempts. An update
	 * starting at 0 is dropped after its third failed pass. While any remain, another pass is
	 * posted 2000 ms later.
	 */
	final synchronized void retryPending() {
		List newPending = new ArrayList();
		for (PendingUpdate update : (List<PendingUpdate>)pendingRetries) {
			if (!updateIconsFor(update) && update.retryCount < 3) {
				newPending.add(update);
			}
		}
		pendingRetries = newPending;
		if (pendingRetries.size() > 0) {
			launcher.handler.postDelayed(new RetryRunnable(this), 2000);
		}
	}
	
	/**
	 * Posts the work to the launcher's handler instead of running it on the caller's thread.
	 */
	public final void postWidgetUpdate(int appWidgetId, String component, int imageId, boolean packageOnly) {
		launcher.handler.post(new WidgetUpdateRunnable(this, appWidgetId, component, imageId, packageOnly));
	}
	
	/**
	 * Reloads the desktop only when unlocked and only for a component listed in pendingComponents.
	 */
	public final void onComponentChanged(AppItem appInfo) {
		if (appInfo != null && appInfo.intent != null && appInfo.intent.getComponent() != null && Preferences.getInstance().unlocked) {
			String flattenToString = appInfo.intent.getComponent().flattenToString();
			if (pendingComponents.contains(flattenToString)) {
				onDesktopChanged();
			}
		}
	}
	
	/**
	 * Refreshes only when unlocked and the reloadOnChange setting is on.
	 */
	public final void onDesktopChanged() {
		if (Preferences.getInstance().unlocked && AppSettings.getInstance().reloadOnChange) {
			launcher.refreshDesktop();
		}
	}
}
