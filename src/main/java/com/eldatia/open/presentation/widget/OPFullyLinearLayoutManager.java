package com.eldatia.open.presentation.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager that measures all rows, so a RecyclerView using it can sit inside a
 * scrolling parent and take the full height of its rows.
 */
public class OPFullyLinearLayoutManager extends LinearLayoutManager {

    public OPFullyLinearLayoutManager(Context context) {
        super(context);
        // Auto-measure lets a wrap_content RecyclerView take the height of all its rows.
        setAutoMeasureEnabled(true);
    }
}
