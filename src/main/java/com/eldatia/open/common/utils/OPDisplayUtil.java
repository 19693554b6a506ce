package com.eldatia.open.common.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen sizes and dp conversion, all in pixels.
 */
public class OPDisplayUtil {

    /**
     * Height of the tab bar under the topic cover, in dp.
     */
    private static final int TAB_HEIGHT_DP = 50;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Uses the system display density, so no Context is needed; rounds to the nearest pixel.
     */
    public static int dpToPx(float dp) {
        // Example: 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getTabHeight(Context context) {
        // Uses the given context's density. Example: 50 dp at density 3 gives 150 px.
        return Math.round(TAB_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
    }
}
