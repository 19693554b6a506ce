package com.eldatia.open.presentation.fragment.dialogFragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the submit view. Repeated taps in quick succession are dropped after the
 * first, so submit() runs once.
 */
class OPCommentDialogFragment$$ViewBinder$1 extends DebouncingOnClickListener {
  final OPCommentDialogFragment$$ViewBinder binder;

  final OPCommentDialogFragment target;

  OPCommentDialogFragment$$ViewBinder$1(OPCommentDialogFragment$$ViewBinder binder, OPCommentDialogFragment target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.submit();
  }
}
