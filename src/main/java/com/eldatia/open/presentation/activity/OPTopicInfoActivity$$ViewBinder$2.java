package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends a debounced click on the right toolbar button to update.
 */
class OPTopicInfoActivity$$ViewBinder$2 extends DebouncingOnClickListener {
  final OPTopicInfoActivity$$ViewBinder binder;
  final OPTopicInfoActivity activity;

  OPTopicInfoActivity$$ViewBinder$2(OPTopicInfoActivity$$ViewBinder binder, OPTopicInfoActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // Runs through the activity reference captured at bind time.
    activity.update();
  }
}
