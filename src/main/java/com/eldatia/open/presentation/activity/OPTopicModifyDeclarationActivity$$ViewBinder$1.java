package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends a debounced click on the save button to submit.
 */
class OPTopicModifyDeclarationActivity$$ViewBinder$1 extends DebouncingOnClickListener {
  final OPTopicModifyDeclarationActivity$$ViewBinder binder;
  final OPTopicModifyDeclarationActivity activity;

  OPTopicModifyDeclarationActivity$$ViewBinder$1(OPTopicModifyDeclarationActivity$$ViewBinder binder, OPTopicModifyDeclarationActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // Runs through the activity reference captured at bind time, with rapid repeat taps debounced.
    activity.submit();
  }
}
