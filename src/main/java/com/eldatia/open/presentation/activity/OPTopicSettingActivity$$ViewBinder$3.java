package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes a debounced click on the apply row to clickApplyLl, which opens the apply manager and
 * logs the event once.
 */
class OPTopicSettingActivity$$ViewBinder$3 extends DebouncingOnClickListener {
  final OPTopicSettingActivity$$ViewBinder binder;
  final OPTopicSettingActivity target;

  OPTopicSettingActivity$$ViewBinder$3(OPTopicSettingActivity$$ViewBinder binder, OPTopicSettingActivity target)
  {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view)
  {
    this.target.clickApplyLl();
  }
}
