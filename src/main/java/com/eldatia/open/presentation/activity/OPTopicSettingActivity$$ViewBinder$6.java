package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes a debounced click on the modify declaration row to modifyDeclaration, passing the current
 * user along.
 */
class OPTopicSettingActivity$$ViewBinder$6 extends DebouncingOnClickListener {
  final OPTopicSettingActivity$$ViewBinder binder;
  final OPTopicSettingActivity target;

  OPTopicSettingActivity$$ViewBinder$6(OPTopicSettingActivity$$ViewBinder binder, OPTopicSettingActivity target)
  {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view)
  {
    this.target.modifyDeclaration();
  }
}
