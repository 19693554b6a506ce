package com.eldatia.open.presentation.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Layout that tells its listener when the soft keyboard opens or closes, judged from how much of
 * the window the keyboard covers.
 */
public class OPKeyboardLayout extends FrameLayout {

    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_SHOW = -3;

    private boolean keyboardShown;
    private OnKeyboardChangeListener onKeyboardChangeListener;

    public interface OnKeyboardChangeListener {
        void onKeyboardStateChanged(int state);
    }

    public OPKeyboardLayout(Context context) {
        super(context);
        init();
    }

    public OPKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Global layout fires on every layout pass, including when the keyboard resizes the
        // window.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkKeyboard();
            }
        });
    }

    /**
     * The keyboard is taken as shown when the visible part of the window ends more than a quarter
     * of the screen above its bottom; the system bars alone take less than that.
     */
    private void checkKeyboard() {
        Rect visibleFrame = new Rect();
        getWindowVisibleDisplayFrame(visibleFrame);
        int screenHeight = getRootView().getHeight();
        // For example, with a 1920 px root and the visible bottom at 1100, 820 > 480, so the
        // keyboard counts as shown. With the bottom at 1800, the gap of 120 does not.
        boolean shown = screenHeight - visibleFrame.bottom > screenHeight / 4;
        // The listener hears only changes, not every layout pass.
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (onKeyboardChangeListener != null) {
                onKeyboardChangeListener.onKeyboardStateChanged(shown ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
            }
        }
    }

    /**
     * A state found before the listener is set is not replayed to it.
     */
    public void setOnKeyboardStateListener(OnKeyboardChangeListener onKeyboardChangeListener) {
        this.onKeyboardChangeListener = onKeyboardChangeListener;
    }
}
