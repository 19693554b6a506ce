// Stand-in for Dragger (com.github.ppamorim.dragger), which is not served: a plain container that
// cannot be dragged. Closing it (e(), short name as the callers use it) finishes its activity.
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

    public void e() {
        ((Activity) getContext()).finish();
    }
}
