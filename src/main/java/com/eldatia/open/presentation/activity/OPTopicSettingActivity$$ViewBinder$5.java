package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes a debounced click on the modify alias row to modifyAlias, passing the current user to the
 * next screen.
 */
class OPTopicSettingActivity$$ViewBinder$5 extends DebouncingOnClickListener {
  final OPTopicSettingActivity$$ViewBinder binder;
  final OPTopicSettingActivity target;

  OPTopicSettingActivity$$ViewBinder$5(OPTopicSettingActivity$$ViewBinder binder, OPTopicSettingActivity target)
  {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view)
  {
    this.target.modifyAlias();
  }
}
