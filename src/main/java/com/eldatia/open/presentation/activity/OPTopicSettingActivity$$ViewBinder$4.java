package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes a debounced click on the close button to closeTopic. Only one confirmation dialog is
 * opened per tap burst.
 */
class OPTopicSettingActivity$$ViewBinder$4 extends DebouncingOnClickListener {
  final OPTopicSettingActivity$$ViewBinder binder;
  final OPTopicSettingActivity target;

  OPTopicSettingActivity$$ViewBinder$4(OPTopicSettingActivity$$ViewBinder binder, OPTopicSettingActivity target)
  {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view)
  {
    this.target.closeTopic();
  }
}
