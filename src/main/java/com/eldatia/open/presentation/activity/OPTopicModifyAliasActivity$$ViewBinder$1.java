package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends a debounced click on the save button to submit.
 */
class OPTopicModifyAliasActivity$$ViewBinder$1 extends DebouncingOnClickListener {
  final OPTopicModifyAliasActivity$$ViewBinder binder;
  final OPTopicModifyAliasActivity activity;

  OPTopicModifyAliasActivity$$ViewBinder$1(OPTopicModifyAliasActivity$$ViewBinder binder, OPTopicModifyAliasActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // Runs through the activity reference captured at bind time.
    activity.submit();
  }
}
