package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends a debounced click on the photo button to uploadImg.
 */
class OPTopicInfoActivity$$ViewBinder$3 extends DebouncingOnClickListener {
  final OPTopicInfoActivity$$ViewBinder binder;
  final OPTopicInfoActivity activity;

  OPTopicInfoActivity$$ViewBinder$3(OPTopicInfoActivity$$ViewBinder binder, OPTopicInfoActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // Runs through the activity reference captured at bind time.
    activity.uploadImg();
  }
}
