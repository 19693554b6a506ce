package com.eldatia.open.presentation.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Horizontal pager of the topic detail page, which sits inside the vertical OPVerticalViewPager.
 */
public class OPHorizontalViewPager extends ViewPager {

    public OPHorizontalViewPager(Context context) {
        super(context);
    }

    /**
     * This constructor is the one used when the pager is inflated from XML.
     */
    public OPHorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
