/*
 * A LinearLayout whose width and height are read and set through plain int accessors on its layout
 * params. The getters return the stored values, which may be MATCH_PARENT or WRAP_CONTENT rather
 * than pixels. The setters change them and call requestLayout so the new size applies. Layout
 * params must already be assigned before any of these is called.
 */
package com.eldatia.open.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class OPStatementLinearLayout extends LinearLayout {

    public OPStatementLinearLayout(Context context) {
        super(context);
    }

    public OPStatementLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OPStatementLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getOpHeight(){
        return this.getLayoutParams().height;
    }

    public int getOpWidth(){
        return this.getLayoutParams().width;
    }

    public void setOpWidth(int width){
        getLayoutParams().width = width;
        requestLayout();
    }

    public void setOpHeight(int height){
        getLayoutParams().height = height;
        requestLayout();
    }
}
