package com.eldatia.open.presentation.fragment.dialogFragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener for the weibo button. It forwards the click to the fragment's shared onClick
 * handler.
 */
class OPJoinedDialogFragment$$ViewBinder$3 extends DebouncingOnClickListener {
  final OPJoinedDialogFragment$$ViewBinder binder;
  final OPJoinedDialogFragment target;

  OPJoinedDialogFragment$$ViewBinder$3(OPJoinedDialogFragment$$ViewBinder binder, OPJoinedDialogFragment target)
  {
    this.binder = binder;
    this.target = target;
  }

  public void doClick(View view)
  {
    this.target.onClick(view);
  }
}
