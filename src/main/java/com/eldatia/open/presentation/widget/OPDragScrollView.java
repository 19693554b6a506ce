/*
 * A ScrollView that reports, on every move, how far the finger has travelled vertically since it
 * went down, and signals when it lifts. Each event then goes on to the normal ScrollView handling,
 * so scrolling still works.
 */
package com.eldatia.open.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class OPDragScrollView extends ScrollView {

    private OnDragListener listener;

    /**
     * Stored in raw screen coordinates, so the offset is not changed by this view's own scrolling.
     */
    private int downY;
    boolean allowIntercept = true;

    public OPDragScrollView(Context context) {
        super(context);
    }

    public OPDragScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OPDragScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDragListener(OnDragListener listener) {
        this.listener = listener;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downY = (int) ev.getRawY();
                allowIntercept = true;
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                int moveY = (int) ev.getRawY();
                // The offset is positive when dragging down. For example, down at 400 and a move
                // to 350 gives -50.
                int delta = moveY - downY;

                if (listener != null) {
                    listener.onDragMove(delta);
                }
                break;
            }
            // Only ACTION_UP reports the end. A cancelled gesture gets no onDragEnd call.
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onDragEnd();
                }
                break;
        }
        // Tell the parent whether it may intercept this touch sequence
        getParent().requestDisallowInterceptTouchEvent(allowIntercept);
        // allowIntercept is passed as the "disallow" flag, so true keeps ancestors from
        // intercepting the gesture. Each down resets it to true.
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Interface definition for listeners
     */
    public interface OnDragListener {
        /**
         * 拖动的回调函数
         *
         * @param offset 偏移量
         */
        void onDragMove(int offset);

        /**
         * 抬起的回调函数
         */
        void onDragEnd();
    }
}
