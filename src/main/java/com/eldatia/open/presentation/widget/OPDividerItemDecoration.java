/*
 * A RecyclerView decoration that draws one drawable as a line under each child and as a line to
 * the right of children that stop short of the right edge. It can also add equal gaps on all four
 * sides of each item once a size is set. The drawable comes from the theme's listDivider, from the
 * constructor, or later from setDivider. Its intrinsic height sets the thickness of the horizontal
 * lines, and its intrinsic width sets the thickness of the vertical ones.
 */
package com.eldatia.open.presentation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class OPDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * One attribute, so the drawable is read at index 0 below.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;
    private Context context;
    private int dividerSize;
    /**
     * While false, getItemOffsets leaves the rect as RecyclerView passes it, so the lines are
     * drawn without reserved space.
     */
    private boolean sizeSet = false;

    /**
     * Default divider will be used
     */
    public OPDividerItemDecoration(Context context) {
        this.context = context;
        // Resolved against the context's theme. recycle must follow the read, because the
        // TypedArray is returned for reuse.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    /**
     * Custom divider will be used
     */
    public OPDividerItemDecoration(Context context, Drawable divider) {
        this.context = context;
        this.divider = divider;
    }

    public void setDivider(@DrawableRes int resId) {
        this.divider = context.getResources().getDrawable(resId);
    }

    /**
     * The dimension is resolved to whole pixels once. Calling this again overwrites the size, and
     * any call turns the offsets on.
     */
    public void setDividerSize(@DimenRes int resId) {
        this.sizeSet = true;
        this.dividerSize = context.getResources().getDimensionPixelSize(resId);
    }

    // Draws the dividers below and to the right of each child
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDraw paints beneath the item views. The horizontal pass runs first, so the vertical
        // lines are drawn over it where the two cross.
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        if (childCount == 0) return;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int top = child.getBottom();
            // Only bottoms strictly inside the padded area get a line. For example, with getBottom
            // 1000 and bottom padding 20, a child ending at 980 is skipped.
            if (top > parent.getPaddingTop() && top < parent.getBottom() - parent.getPaddingBottom()) {
                final int left = child.getLeft();
                final int right = child.getRight();
                final int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {

        if (parent.getChildCount() == 0) return;
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // The 2 px margin skips children that reach the right edge, so a full-width row or the
            // last column gets no vertical line. For example, with right 1080 and no padding, a
            // child ending at 540 gets a line and one ending at 1080 does not.
            if (child.getRight() < parent.getRight() - parent.getPaddingRight() - 2) {
                int top = child.getTop();

                if (top < parent.getPaddingTop()) {
                    top = parent.getPaddingTop();
                }
                int bottom = child.getBottom();
                // The line is lengthened by the horizontal line's height so it reaches the bottom
                // of the line drawn under the same child, then clamped to the padded area.
                bottom += divider.getIntrinsicHeight();
                if (bottom > parent.getBottom() - parent.getPaddingBottom()) {
                    bottom = parent.getBottom() - parent.getPaddingBottom();
                }
                final int left = child.getRight();
                final int right = left + divider.getIntrinsicWidth();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every side gets the same size, so two neighbouring items end up 2 × dividerSize apart.
        if (sizeSet)
            outRect.set(dividerSize, dividerSize, dividerSize, dividerSize);
    }

}
