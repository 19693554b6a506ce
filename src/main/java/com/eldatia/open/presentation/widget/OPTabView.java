/*
 * Inflates a two-line tab into itself and reads the label once from the layout attribute. After
 * that only the number changes, through setTitle, and select and unselect recolour both lines
 * together. A new tab starts unselected, so a caller has to select one explicitly.
 */
package com.eldatia.open.presentation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.open.R;

/**
 * Counter tab: a number (the title) above a fixed label, which comes from android:text in the
 * layout. The selected tab is drawn black, the others grey.
 */
public class OPTabView extends LinearLayout {

    private TextView titleTv;
    private TextView labelTv;

    public OPTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.view_tab, this, true);
        titleTv = (TextView) findViewById(R.id.tab_title_tv);
        labelTv = (TextView) findViewById(R.id.tab_label_tv);

        // Only android:text is requested, so index 0 is that attribute; when it is absent the
        // label is left empty.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        labelTv.setText(typedArray.getText(0));
        // The TypedArray has to be recycled once its value has been read.
        typedArray.recycle();
        unselect();
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void select() {
        titleTv.setTextColor(getResources().getColor(R.color.black));
        labelTv.setTextColor(getResources().getColor(R.color.black));
    }

    public void unselect() {
        titleTv.setTextColor(getResources().getColor(R.color.text_grey));
        labelTv.setTextColor(getResources().getColor(R.color.text_grey));
    }
}
