package com.eldatia.open.presentation.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.eldatia.open.R;

/**
 * An extended {@link ImageView} that behaves like a circular button. If a {@code src} is used,
 * it will be drawn over the solid background. If no {@code src} is set, drawing a colored circle
 * is the only thing the widget does.
 */
public class OPCircleButton extends ImageView {

    private static final int PRESSED_COLOR_DELTA = 10;

    /**
     * Alpha value of the ring stroke.
     */
    private static final int RING_ALPHA = 75;

    private static final int DEFAULT_RING_WIDTH_DP = 4;

    /**
     * Resource id of the default animation duration.
     */
    private static final int DEFAULT_ANIM_DURATION = android.R.integer.config_shortAnimTime;

    private Paint fillPaint, strokePaint;

    private int color = Color.BLACK;

    /**
     * The upper bound for radius's addition when animating.
     */
    private int strokeWidth;

    private int centerX, centerY;

    /**
     * Overall radius of the view.
     */
    private int outerRadius;

    /**
     * Radius of the circle in the middle of the ring.
     */
    private int ringRadius;

    /**
     * This property is changed by ObjectAnimator and is read by {@link #onDraw}.
     */
    private float animationProgress;

    private int pressedColor;

    private ObjectAnimator animator;

    public OPCircleButton(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public OPCircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public OPCircleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w / 2;
        centerY = h / 2;
        outerRadius = Math.min(w, h) / 2;
        // At rest, the stroke ring sits hidden under the fill circle. Example: 96px square with
        // strokeWidth 8 gives outerRadius 48 and ringRadius 36, so the stroke spans 32..40 and the
        // fill covers 0..40. At full progress (8) the stroke spans 40..48 and just reaches the
        // edge.
        ringRadius = outerRadius - strokeWidth - strokeWidth / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring is drawn first so the fill covers its inner half, and the image source draws
        // last over both.
        canvas.drawCircle(centerX, centerY, ringRadius + animationProgress, strokePaint);
        canvas.drawCircle(centerX, centerY, outerRadius - strokeWidth, fillPaint);
        super.onDraw(canvas);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);

        // fillPaint is only non-null once initAttributes has run.
        if (fillPaint != null) {
            fillPaint.setColor(pressed ? pressedColor : color);
        }

        if (pressed) {
            expandRing();
        } else {
            collapseRing();
        }
    }

    public float getAnimationProgress() {
        return animationProgress;
    }

    public void setAnimationProgress(float animationProgress) {
        this.animationProgress = animationProgress;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        this.pressedColor = lighten(this.color, PRESSED_COLOR_DELTA);
        fillPaint.setColor(this.color);
        strokePaint.setColor(this.color);
        // Must follow setColor on the paint, because setting an ARGB colour also overwrites the
        // paint's alpha.
        strokePaint.setAlpha(RING_ALPHA);
        invalidate();
    }

    private void collapseRing() {
        animator.setFloatValues(strokeWidth, 0);
        animator.start();
    }

    private void expandRing() {
        // Starts from the current progress, so pressing again partway through a collapse continues
        // from where the ring is.
        animator.setFloatValues(animationProgress, strokeWidth);
        animator.start();
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        setFocusable(true);

        setScaleType(ScaleType.CENTER_INSIDE);

        setClickable(true);

        // The paints are created before setColor below, because setColor dereferences both of
        // them.
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);

        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_RING_WIDTH_DP, getResources().getDisplayMetrics());

        int color = Color.BLACK;
        if (attributeSet != null) {
            TypedArray attr = context.obtainStyledAttributes(attributeSet, R.styleable.CircleButton);
            // Indices follow the attribute order in R.styleable.CircleButton: 0 is the colour, 1
            // the ring width.
            color = attr.getColor(R.styleable.CircleButton_cb_color, Color.BLACK);
            strokeWidth = (int) attr.getDimension(R.styleable.CircleButton_cb_pressedRingWidth, strokeWidth);
            attr.recycle();
        }
        setColor(color);
        strokePaint.setStrokeWidth(strokeWidth);

        int animDuration = getResources().getInteger(DEFAULT_ANIM_DURATION);
        // The property name is resolved by reflection to get/setAnimationProgress. Renaming those
        // methods stops the animation.
        animator = ObjectAnimator.ofFloat(this, "animationProgress", 0, 0);
        animator.setDuration(animDuration);
    }

    /**
     * Lightens 'color' by adding the delta to each RGB channel, capped at 255.
     */
    private int lighten(int color, int percentDelta) {
        // Example with delta 10: 0xFF102030 becomes 0xFF1A2A3A, and a channel at 250 caps at 255.
        // Alpha is kept unchanged.
        int a = Math.min(255, Color.alpha(color));
        int r = Math.min(255, Color.red(color) + percentDelta);
        int g = Math.min(255, Color.green(color) + percentDelta);
        int b = Math.min(255, Color.blue(color) + percentDelta);
        return Color.argb(a, r, g, b);
    }

}
