/*
 * Builds the dialog that asks how an item's icon should change, and acts on the choice through the
 * owning edit-icon activity. createDialog fills an adapter of labels and a parallel list of keys
 * in the same order, so a clicked position maps to its key. onClick has branches that reset the
 * icon, launch an image picker with request code 1, launch a cropping picker with request code 2,
 * or open the activity's dialog 2. The launched pickers return their results to the activity, and
 * the cancel, dismiss and show callbacks do nothing.
 */
package com.android.launcher3;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.ios.i.launcher.R;

import java.util.ArrayList;
import java.util.List;

final class IconTypeDialog implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
    private ArrayAdapter adapter;
    private EditIconActivity activity;
    /**
     * onClick compares these keys to the stored key with equals; they are set once in the
     * constructor.
     */
    private String cropPictureKey;
    private String defaultIconKey;
    private String iconPackKey;
    private String selectPictureKey;
    /**
     * Kept in the same order as the adapter's entries, so index i in one matches index i in the
     * other.
     */
    private List values;

    IconTypeDialog(EditIconActivity activity) {
        this.activity = activity;
        this.defaultIconKey = "default_icon";
        this.selectPictureKey = "select_picture";
        this.cropPictureKey = "crop_picture";
        this.iconPackKey = "icon_pack";
    }

    /**
     * Rebuilds both lists on every call, so a second call starts them afresh.
     */
    final Dialog createDialog() {
        this.values = new ArrayList();
        this.adapter = new ArrayAdapter(this.activity, R.layout.add_list_item);
        this.adapter.add(this.activity.getString(R.string.default_icon));
        this.values.add(this.defaultIconKey);
        this.adapter.add(this.activity.getString(R.string.select_picture));
        this.values.add(this.selectPictureKey);
        this.adapter.add(this.activity.getString(R.string.icon_pack));
        this.values.add(this.iconPackKey);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(this.activity.getString(R.string.icon_type));
        builder.setAdapter(this.adapter, this);
        // A back press does not close the dialog.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        // Positions outside the key list are ignored.
        if (position >= 0 && position < this.values.size()) {
            String key = (String) this.values.get(position);
            if (this.defaultIconKey.equals(key)) {
                // Marks a reset and a changed icon in the shared preferences before the preview is
                // updated below.
                Preferences.getInstance().resetIcon = true;
                Preferences.getInstance().iconDirty = true;
                if (this.activity.itemInfo instanceof AppItem) {
                    // For an app, a bundled icon for its component comes first; otherwise the
                    // activity's default icon resource is loaded by name from its own package.
                    if (ResourceIconHelper.hasIcon(((AppItem) this.activity.itemInfo).componentName)) {
                        this.activity.iconBitmap = Utilities.createIconBitmap(this.activity.getResources().getDrawable(ResourceIconHelper.getIconResId(((AppItem) this.activity.itemInfo).componentName)), this.activity);
                        this.activity.iconView.setImageBitmap(this.activity.iconBitmap);
                    } else if (this.activity.defaultIconResource != null) {
                        this.activity.iconResource = this.activity.defaultIconResource;
                        Resources resources = null;
                        try {
                            // If the package cannot be found, resources stays null and the preview
                            // is left unchanged.
                            resources = this.activity.packageManager.getResourcesForApplication(this.activity.iconResource.packageName);
                        } catch (PackageManager.NameNotFoundException e) {
                        }
                        if (resources != null) {
                            // With a null type and package, the name must be fully qualified as
                            // package:type/entry; a result of 0 means not found, and the preview
                            // stays as it was.
                            int resourceId = resources.getIdentifier(this.activity.iconResource.resourceName, null, null);
                            if (resourceId != 0) {
                                this.activity.iconBitmap = Utilities.createIconBitmap(resources.getDrawable(resourceId), this.activity);
                                this.activity.iconView.setImageBitmap(this.activity.iconBitmap);
                            }
                        }
                    }
                } else if (this.activity.itemInfo instanceof ShortcutItem) {
                    // For a shortcut, the preview changes only when the cache returns an icon.
                    Bitmap icon = this.activity.appState.getIconCache().getIcon((ShortcutItem) this.activity.itemInfo);
                    if (icon != null) {
                        this.activity.iconBitmap = icon;
                        this.activity.iconView.setImageBitmap(this.activity.iconBitmap);
                    }
                } else if (this.activity.itemInfo instanceof FolderItem) {
                    EditIconActivity.resetFolderIcon(this.activity, (FolderItem) this.activity.itemInfo);
                }
            } else if (this.selectPictureKey.equals(key)) {
                // Opens a chooser over any image picker, whose result returns with request code 1;
                // if the launch throws, a short toast is shown instead.
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                try {
                    this.activity.startActivityForResult(Intent.createChooser(intent, this.activity.getString(R.string.select_icon)), 1);
                } catch (Exception e) {
                    Toast.makeText(this.activity, "Error", Toast.LENGTH_SHORT).show();
                }
            } else if (this.cropPictureKey.equals(key)) {
                // Asks the picker to crop a square of iconSize and return the image data: iconSize
                // 192 sets both outputs and both aspect values to 192, a 1:1 ratio.
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                int size = this.activity.iconSize;
                intent.putExtra("crop", "true");
                intent.putExtra("outputX", size);
                intent.putExtra("outputY", size);
                intent.putExtra("aspectX", size);
                intent.putExtra("aspectY", size);
                intent.putExtra("noFaceDetection", true);
                intent.putExtra("return-data", true);
                try {
                    this.activity.startActivityForResult(intent, 2);
                } catch (Exception e) {
                    Toast.makeText(this.activity, "Error", Toast.LENGTH_SHORT).show();
                }
            } else if (this.iconPackKey.equals(key)) {
                // Hands off to the activity's managed dialog with id 2.
                this.activity.showDialog(2);
            }
        }
    }

    @Override
    public final void onShow(DialogInterface dialog) {
    }
}
