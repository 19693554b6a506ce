package com.eldatia.open.presentation.fragment.dialogFragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced listener for the submit button. Rapid repeat taps within the debounce window reach
 * onClick only once.
 */
class OPProgramCommentDialog$$ViewBinder$1 extends DebouncingOnClickListener {
  final OPProgramCommentDialog$$ViewBinder binder;
  final OPProgramCommentDialog target;

  OPProgramCommentDialog$$ViewBinder$1(OPProgramCommentDialog$$ViewBinder binder, OPProgramCommentDialog target)
  {
    this.binder = binder;
    this.target = target;
  }

  public void doClick(View view)
  {
    this.target.onClick();
  }
}
