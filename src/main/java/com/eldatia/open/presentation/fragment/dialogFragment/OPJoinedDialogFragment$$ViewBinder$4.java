package com.eldatia.open.presentation.fragment.dialogFragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener for the more button. It forwards the click to the fragment's shared onClick
 * handler.
 */
class OPJoinedDialogFragment$$ViewBinder$4 extends DebouncingOnClickListener {
  final OPJoinedDialogFragment$$ViewBinder binder;
  final OPJoinedDialogFragment target;

  OPJoinedDialogFragment$$ViewBinder$4(OPJoinedDialogFragment$$ViewBinder binder, OPJoinedDialogFragment target)
  {
    this.binder = binder;
    this.target = target;
  }

  public void doClick(View view)
  {
    this.target.onClick(view);
  }
}
