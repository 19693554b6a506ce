/*
 * Draws a grey arc whose sweep is read from the drawable's level on each draw. Setting a new level
 * triggers onLevelChange, which requests a redraw. The arc is centred in the bounds with a fixed
 * radius, so it does not grow with the image.
 */
package com.eldatia.open.presentation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.eldatia.open.R;

/**
 * Progress image for Fresco drawee views: an arc in the middle of the image that closes into a
 * ring as the level goes from 0 to 10000.
 */
public class OPLoadingProgressDrawable extends Drawable {

    private static final int MAX_LEVEL = 10000;
    private static final int RADIUS_DP = 16;
    private static final int STROKE_DP = 2;

    private final Paint paint;
    private final float radius;

    public OPLoadingProgressDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and converted by screen density, so density 3 gives a 48 px radius
        // and a 6 px stroke.
        radius = RADIUS_DP * density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_DP * density);
        paint.setColor(context.getResources().getColor(R.color.text_grey));
    }

    @Override
    public void draw(Canvas canvas) {
        int level = getLevel();
        if (level <= 0) {
            return;
        }
        Rect bounds = getBounds();
        RectF oval = new RectF(bounds.exactCenterX() - radius, bounds.exactCenterY() - radius,
                bounds.exactCenterX() + radius, bounds.exactCenterY() + radius);
        // The sweep starts at -90 degrees, the top, and runs clockwise. Level 2500 gives 360 *
        // 2500 / 10000 = 90 degrees, a quarter ring. The float literal keeps the product from
        // integer division.
        canvas.drawArc(oval, -90, 360f * level / MAX_LEVEL, false, paint);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
