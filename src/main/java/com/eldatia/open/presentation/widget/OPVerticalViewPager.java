package com.eldatia.open.presentation.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager that pages up and down. Touch events reach the ViewPager with x and y swapped, and
 * each page is moved back from the horizontal offset to a vertical one.
 */
public class OPVerticalViewPager extends ViewPager {

    public OPVerticalViewPager(Context context) {
        super(context);
        init();
    }

    public OPVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Each page is moved down by its own height for each page of offset. For example, position
        // -1 puts a page one full height above the view.
        setPageTransformer(true, new BaseTransformer() {
            @Override
            protected void applyTransformation(View view, float position) {
                view.setTranslationY(position * view.getHeight());
            }
        });
        // The pager treats its scrolling as horizontal, so no edge glow is drawn.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Maps the event's x onto the height and its y onto the width, so a vertical drag reads as a
     * horizontal one. Applying it twice gives the original event back.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        // Before layout the size is 0, and the float division gives NaN or infinity.
        float width = getWidth();
        float height = getHeight();
        // With width 1080 and height 1920, a touch at (540, 480) becomes (270, 960), and swapping
        // again gives (540, 480).
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The pager decides on the swapped event and then restores the event for the children.
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Children get the event with its own coordinates.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The event is not swapped back here, because the pager itself consumes it.
        return super.onTouchEvent(swapXY(ev));
    }
}
