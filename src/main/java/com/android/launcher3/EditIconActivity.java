/*
 * Reads the item from Preferences.pendingItem, finishing at once if there is none, and shows its
 * icon, or a folder or default drawable, and its title for editing. Tapping the icon opens
 * IconTypeDialog; replacement bitmaps come back through onActivityResult and mark the icon dirty.
 * OK returns the label, icon bitmap and icon resource as shortcut extras with RESULT_OK. The
 * resetIcon, iconDirty and forceResourceIcon flags in Preferences are state shared with the
 * dialogs and the launcher, which is why onCreate clears resetIcon and iconDirty first.
 */
package com.android.launcher3;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ios.i.launcher.R;

/**
 * Edits the label and icon of the item parked in Preferences.pendingItem; returns them to the launcher.
 */
public class EditIconActivity extends AppCompatActivity implements View.OnClickListener {
    ItemInfo itemInfo;
    Bitmap iconBitmap;
    ImageView iconView;
    Intent.ShortcutIconResource iconResource;
    Intent.ShortcutIconResource defaultIconResource;
    PackageManager packageManager;
    LauncherAppState appState;
    int iconSize;
    LayoutInflater inflater;
    // Category every ADW icon pack activity declares.
    String themeFilter = Intent.CATEGORY_DEFAULT;
    /**
     * Set through setFinishOnDismiss; when true, a cancelled or empty result closes this activity
     * as well.
     */
    private boolean finishOnDismiss;
    private EditText labelView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Preferences prefs = Preferences.getInstance();
        this.itemInfo = prefs.pendingItem;
        if (this.itemInfo == null) {
            finish();
            return;
        }
        // Without this, flags left by an earlier edit would decide what this edit sends.
        prefs.resetIcon = false;
        prefs.iconDirty = false;
        this.packageManager = getPackageManager();
        this.appState = LauncherAppState.getInstance();
        this.iconSize = prefs.iconSizePx;
        this.inflater = getLayoutInflater();
        setContentView(R.layout.edit_icon);
        this.iconView = (ImageView) findViewById(R.id.edit_icon);
        this.labelView = (EditText) findViewById(R.id.edit_label);
        if (this.itemInfo instanceof AppItem) {
            this.iconBitmap = ((AppItem) this.itemInfo).icon;
            // defaultIconResource keeps the item's original resource while iconResource may be
            // replaced later.
            this.iconResource = this.defaultIconResource = ((AppItem) this.itemInfo).iconResource;
        } else if (this.itemInfo instanceof ShortcutItem) {
            this.iconBitmap = ((ShortcutItem) this.itemInfo).icon;
        } else if (this.itemInfo instanceof FolderItem) {
            this.iconBitmap = ((FolderItem) this.itemInfo).icon;
        }
        if (this.iconBitmap != null) {
            this.iconView.setImageBitmap(this.iconBitmap);
        } else {
            // Used only when the item carries no bitmap.
            this.iconView.setImageResource(this.itemInfo instanceof FolderItem ? R.drawable.ic_folder : prefs.defaultIconResId);
        }
        if (this.itemInfo.title != null) {
            this.labelView.setText(this.itemInfo.title);
        }
        this.iconView.setOnClickListener(this);
        findViewById(R.id.edit_ok).setOnClickListener(this);
        findViewById(R.id.edit_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_icon) {
            // Dialog ids map to builders in onCreateDialog: 1 is the icon type choice, 2 the theme
            // picker.
            showDialog(1);
        } else if (id == R.id.edit_ok) {
            Preferences prefs = Preferences.getInstance();
            // Unchanged app and shortcut icons are not sent, so the launcher keeps or re-resolves its own.
            boolean keep = this.itemInfo instanceof FolderItem || this.itemInfo instanceof AppItem && ((AppItem) this.itemInfo).customIcon;
            // A reset app icon that IconTypeDialog took from the bundled icons is sent as that resource.
            if (prefs.resetIcon && this.itemInfo instanceof AppItem && ResourceIconHelper.hasIcon(((AppItem) this.itemInfo).componentName)) {
                this.iconResource = Intent.ShortcutIconResource.fromContext(this, ResourceIconHelper.getIconResId(((AppItem) this.itemInfo).componentName));
            }
            Intent data = new Intent();
            data.putExtra(Intent.EXTRA_SHORTCUT_NAME, this.labelView.getText().toString());
            // For a plain app item whose icon was untouched, iconDirty and keep are false, so the
            // icon extra is null; after a picked image sets iconDirty, the new bitmap is sent.
            data.putExtra(Intent.EXTRA_SHORTCUT_ICON, prefs.iconDirty || keep ? this.iconBitmap : null);
            data.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, this.iconResource);
            // Copies resetIcon so the launcher can tell that the user asked for the icon to be
            // reset.
            prefs.forceResourceIcon = prefs.resetIcon;
            setResult(RESULT_OK, data);
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 1) {
            return new IconTypeDialog(this).createDialog();
        }
        if (id == 2) {
            return new ThemePickerDialog(this).createDialog();
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result or a missing Intent changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            if (this.finishOnDismiss) {
                finish();
            }
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == 1) {
            try {
                // The image at the returned URI is decoded and scaled to an iconSize square with
                // filtering; any failure leaves bitmap null, so the icon stays as it was.
                bitmap = Bitmap.createScaledBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData()), this.iconSize, this.iconSize, true);
            } catch (Exception e) {
            }
        } else if (requestCode == 2) {
            // This request returns its bitmap in the "data" extra; the next one uses "icon".
            bitmap = (Bitmap) data.getParcelableExtra("data");
        } else if (requestCode == 3) {
            bitmap = (Bitmap) data.getParcelableExtra("icon");
        }
        if (bitmap != null) {
            this.iconBitmap = bitmap;
            this.iconView.setImageBitmap(bitmap);
            // A newly chosen bitmap cancels an earlier reset and marks the icon for sending.
            Preferences.getInstance().resetIcon = false;
            Preferences.getInstance().iconDirty = true;
        }
    }

    static void resetFolderIcon(EditIconActivity activity, FolderItem folder) {
        // Rebuilds the stock folder bitmap and shows it; iconDirty is left alone because folder
        // icons are sent anyway.
        activity.iconBitmap = Utilities.createIconBitmap(activity.getResources().getDrawable(R.drawable.ic_folder), activity);
        activity.iconView.setImageBitmap(activity.iconBitmap);
    }

    static void setFinishOnDismiss(EditIconActivity activity, boolean finish) {
        // Lets the dialogs decide whether dismissing a pick should also close this activity.
        activity.finishOnDismiss = finish;
    }
}
