/*
 * Attaches the history dialog's statement list and scroll indicator to an
 * OPHistoryStatementDialogFragment from the given source view, and clears both fields on unbind.
 */
package com.eldatia.open.presentation.fragment.dialogFragment;

import android.view.View;

import butterknife.ButterKnife;

import com.eldatia.open.R;

public class OPHistoryStatementDialogFragment$$ViewBinder<T extends com.eldatia.open.presentation.fragment.dialogFragment.OPHistoryStatementDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both views are looked up as required, so the dialog layout must contain both ids.
    view = finder.findRequiredView(source, R.id.statements_rv, "field 'statementRv'");
    target.statementRv = finder.castView(view, R.id.statements_rv, "field 'statementRv'");
    view = finder.findRequiredView(source, R.id.scrollbar, "field 'scrollBar'");
    target.scrollBar = finder.castView(view, R.id.scrollbar, "field 'scrollBar'");
  }

  @Override public void unbind(T target) {
    target.statementRv = null;
    target.scrollBar = null;
  }
}
