/*
 * Wires OPHistoryStatementActivity's views for ButterKnife. bind looks up the list and the drag
 * layout by id and casts them into the activity's fields. It attaches debouncing click listeners
 * so the exit button calls exit and the toolbar calls scrollToTop. findRequiredView fails with the
 * given description if an id is missing from the layout.
 */
package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;

public class OPHistoryStatementActivity$$ViewBinder<T extends OPHistoryStatementActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.statements_rv, "field 'statementRv'");
    target.statementRv = finder.castView(view, R.id.statements_rv, "field 'statementRv'");
    view = finder.findRequiredView(source, R.id.drag_layout, "field 'draggerView'");
    target.draggerView = finder.castView(view, R.id.drag_layout, "field 'draggerView'");
    view = finder.findRequiredView(source, R.id.exit_btn, "method 'exit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "method 'scrollToTop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scrollToTop();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the two fields are cleared; the listeners set in bind stay on their views.
    target.statementRv = null;
    target.draggerView = null;
  }
}
