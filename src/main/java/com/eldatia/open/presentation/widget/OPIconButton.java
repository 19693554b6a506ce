package com.eldatia.open.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.eldatia.open.common.utils.OPIconUtil;

/**
 * Text button drawn with the app's icon font, so its text (the R.string.icon_* glyphs) shows as
 * icons.
 */
public class OPIconButton extends TextView {

    public OPIconButton(Context context) {
        super(context);
        init(context);
    }

    public OPIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OPIconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this, so the icon font is set however the view is made,
     * including when it is inflated from XML.
     */
    private void init(Context context) {
        setTypeface(OPIconUtil.getInstance(context).getTypeface());
    }
}
