/*
 * Renders the home screen once, without a device. It starts Launcher with a HOME intent over the
 * PHONE apps, lays out and draws the window into a bitmap saved as a PNG, then walks every page of
 * the workspace and the hotseat and prints each item's cell and title.
 */
package com.android.launcher3;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (mvn test -Dtest=ShowHome): starts the Launcher as the system starts a HOME
 * activity on a phone with a few apps, writes the home screen to target/launcher.png and prints
 * the desktop's items.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowHome {
    @Test
    public void show() throws Exception {
        TestApps.install(TestApps.PHONE);
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        Launcher launcher = Robolectric.buildActivity(Launcher.class, home).setup().get();
        View root = launcher.getWindow().getDecorView();
        // 720x1280 pixels is the configured 360x640 dp at xhdpi's scale of 2; measuring and laying
        // out explicitly fixes the size before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, the project root under mvn test, and the
        // target folder must already exist or the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The hotseat is walked as another Workspace, page by page, like the main screens.
        for (Workspace ws : new Workspace[] {launcher.getWorkspace(), launcher.getHotseat()}) {
            for (int page = 0; page < ws.getPageCount(); page++) {
                ItemContainer items = ws.getPage(page).getItemContainer();
                for (int i = 0; i < items.getChildCount(); i++) {
                    // Every child is assumed to carry an ItemInfo tag and CellLayout params; any
                    // other child would make the casts throw.
                    ItemInfo info = (ItemInfo) items.getChildAt(i).getTag();
                    CellLayout.LayoutParams lp = (CellLayout.LayoutParams) items.getChildAt(i).getLayoutParams();
                    // Prints lines such as screen 0 cell 1,2: <class name> "Phone".
                    System.out.println((ws.container == -101 ? "hotseat" : "screen " + page) + " cell " + lp.cellX + "," + lp.cellY
                            + ": " + info.getClass().getSimpleName() + " \"" + info.title + "\"");
                }
            }
        }
    }
}
