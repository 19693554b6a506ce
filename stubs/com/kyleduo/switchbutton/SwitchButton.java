// Stand-in for kyleduo SwitchButton (com.kyleduo.switchbutton), which is not served: a plain
// toggle. Setting its state tells the OnCheckedChangeListener, as a click does.
package com.kyleduo.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class SwitchButton extends CheckBox {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the state without animation; a plain toggle has none. */
    public void setCheckedImmediately(boolean checked) {
        setChecked(checked);
    }
}
