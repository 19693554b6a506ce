/*
 * Loads the FontAwesome typeface from the app assets once and shares it, so views reuse one
 * Typeface instead of reading the font file for each view.
 */
package com.eldatia.open.common.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.joanzapata.iconify.fonts.FontAwesomeModule;

/**
 * Holds the icon font (FontAwesome, shipped by Iconify) that shows the R.string.icon_* glyphs.
 */
public class OPIconUtil {

    private static OPIconUtil instance;

    private final Typeface typeface;

    private OPIconUtil(Context context) {
        typeface = Typeface.createFromAsset(context.getAssets(), new FontAwesomeModule().ttfFileName());
    }

    public static synchronized OPIconUtil getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the activity passed in is not held.
            instance = new OPIconUtil(context.getApplicationContext());
        }
        return instance;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
