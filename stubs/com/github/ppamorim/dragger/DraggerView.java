// Stand-in for Dragger (com.github.ppamorim.dragger), which is not served: a plain container that
// cannot be dragged. Closing it (closeActivity()) finishes its activity.
package com.github.ppamorim.dragger;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DraggerView extends FrameLayout {

    public DraggerView(Context context) {
        super(context);
    }

    public DraggerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No dragging in a plain container. */
    public void setSlideEnabled(boolean enabled) {
    }

    /** No dragging in a plain container. */
    public void setDraggerLimit(float limit) {
    }

    public void closeActivity() {
        ((Activity) getContext()).finish();
    }
}
