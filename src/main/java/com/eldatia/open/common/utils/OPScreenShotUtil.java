package com.eldatia.open.common.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws views into bitmaps for sharing and saving.
 */
public class OPScreenShotUtil {

    /**
     * Lays out a view that is not on screen at exactly w x h pixels and draws it.
     */
    public static Bitmap captureView(View view, int w, int h) {
        // EXACTLY forces the size whatever the view's layout params say. The view must be measured
        // and laid out here, or it draws nothing.
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Draws the whole content of a scroll view from its top, whatever part is scrolled into view,
     * cut at maxHeight pixels, on a white background.
     */
    public static Bitmap takeScreenShot(View scrollView, int maxHeight) {
        // A scroll view's first child holds the whole content. Drawing that child directly ignores
        // the scroll offset, so the picture starts at the top.
        View content = scrollView instanceof ViewGroup && ((ViewGroup) scrollView).getChildCount() > 0
                ? ((ViewGroup) scrollView).getChildAt(0) : scrollView;
        // Bitmap.createBitmap throws when a size is 0, so call this only after the content has
        // been laid out.
        Bitmap bitmap = Bitmap.createBitmap(content.getWidth(),
                Math.min(content.getHeight(), maxHeight), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Gives a white background where the content's own pixels are transparent.
        canvas.drawColor(Color.WHITE);
        content.draw(canvas);
        return bitmap;
    }

    /**
     * Draws the activity's window as it is shown now.
     */
    public static Bitmap takeScreenShot(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Zero before the first layout, in which case createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(),
                Bitmap.Config.ARGB_8888);
        decorView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
