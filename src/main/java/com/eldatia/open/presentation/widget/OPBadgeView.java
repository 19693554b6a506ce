package com.eldatia.open.presentation.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldatia.open.common.utils.OPDisplayUtil;

/**
 * Count badge laid over a corner of a target view. A count of zero or less hides it.
 */
public class OPBadgeView extends TextView {

    /**
     * The badge starts hidden and pinned to the top-right corner. FrameLayout params are used
     * because setTargetView puts the badge only into a FrameLayout, and setBadgeGravity casts to
     * them.
     */
    public OPBadgeView(Context context) {
        super(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        setLayoutParams(params);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setPadding(OPDisplayUtil.dpToPx(5), 0, OPDisplayUtil.dpToPx(5), 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(OPDisplayUtil.dpToPx(8));
        setBackgroundDrawable(background);
        setVisibility(GONE);
    }

    /**
     * Puts the badge over the target. A target inside a FrameLayout gets the badge as a sibling;
     * any other target is first wrapped in a new FrameLayout that takes its place and layout
     * params.
     */
    public void setTargetView(View target) {
        // A badge sits on one target at a time, so it is taken off its current parent first.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // A target with no parent gets no badge. The badge, already removed, then shows nowhere.
        if (target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).addView(this);
        } else if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            // The wrapper takes the target's index and layout params, so the parent places it
            // exactly where the target was.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            parent.addView(container, index, targetParams);
            container.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this);
        }
    }

    public void setBadgeGravity(int gravity) {
        // The cast relies on the FrameLayout params set in the constructor.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    public void setBadgeCount(int count) {
        // The text is set even for counts of zero or less, which are only hidden. For example, 0
        // sets "0" and GONE.
        setText(String.valueOf(count));
        setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
