package com.eldatia.open.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public class OPSoftInputUtil {

    /**
     * Hides the keyboard for whatever view of the activity has the focus; does nothing when no
     * view has it.
     */
    public static void hideSoftInput(Activity activity) {
        // The keyboard is hidden through the focused view's window token, so it needs a focused
        // view.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
