package com.eldatia.open.presentation.adapters.base;

import android.view.View;

/**
 * Called by OPBaseRecyclerViewAdapter when a row is tapped, with the row view, its item and its
 * position.
 */
public interface OPOnItemClickListener<T> {
    /**
     * position is the row's position when it was last bound.
     */
    void onItemClick(View view, T item, int position);
}
