/*
 * Binds the refresh frame and the recycler view by id into the target's fields, failing if either
 * is missing or of the wrong type.
 */
package com.eldatia.open.presentation.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.eldatia.open.R;

public class OPExRefreshView$$ViewBinder<T extends OPExRefreshView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_frame, "field 'refreshFrame'");
    target.refreshFrame = finder.castView(view, R.id.refresh_frame, "field 'refreshFrame'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  /**
   * Clears both fields so the target keeps no view references.
   */
  @Override public void unbind(T target) {
    target.refreshFrame = null;
    target.recyclerView = null;
  }
}
