/*
 * Wraps the platform's checked-change callback in a two-method listener and filters out changes
 * made by code. The settingState flag is raised only while setState's setChecked call runs, so the
 * single internal callback can tell a programmatic change from a user one. All reporting goes
 * through that callback.
 */
package com.eldatia.open.presentation.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch that reports only the user's changes. setState moves the switch without calling
 * the listener, so a listener may set the state again without looping.
 */
public class OPSwitchButton extends SwitchCompat {

    /**
     * True only while setState runs. setChecked calls the checked-change callback before it
     * returns, so the flag is still raised when the callback checks it.
     */
    private boolean settingState;
    private OnStateChangedListener onStateChangedListener;

    public interface OnStateChangedListener {
        void onChecked();

        void onUnchecked();
    }

    public OPSwitchButton(Context context) {
        super(context);
        init();
    }

    public OPSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With no listener set, the change is simply dropped.
                if (settingState || onStateChangedListener == null) {
                    return;
                }
                if (isChecked) {
                    onStateChangedListener.onChecked();
                } else {
                    onStateChangedListener.onUnchecked();
                }
            }
        });
    }

    public void setState(boolean state) {
        settingState = true;
        // If the switch already has the given state, setChecked fires no callback at all.
        setChecked(state);
        settingState = false;
    }

    public void setOnStateChangedListener(OnStateChangedListener onStateChangedListener) {
        this.onStateChangedListener = onStateChangedListener;
    }
}
