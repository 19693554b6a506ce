/*
 * Starts the local API server, launches the app through its launcher activity and lets three
 * seconds of main-looper time pass, starting each activity that gets started on the way. It then
 * prints the class of the activity in front and every visible, non-empty text in its window, and
 * renders that window into a PNG under target/.
 */
package com.eldatia.open;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.OPApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app (README: the start command): the launcher activity, the splash delay, then prints
 * the screen in front with its texts and saves a PNG of its window under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OPLauncher {
    @Test
    public void start() throws Exception {
        OPApiServer.start();
        Activity front = OPStart.launch(3000);
        System.out.println("screen: " + front.getClass().getName());
        View root = front.getWindow().getDecorView();
        printTexts(root);
        // The size comes from the laid-out decor view. A width or height of 0 would make
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Under NATIVE graphics mode, draw paints real pixels into the bitmap rather than
        // recording calls.
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if target/ does not exist.
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("png: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so hidden labels are
        // skipped, and so are empty ones.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        // This is a pre-order, depth-first walk, so texts print in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
