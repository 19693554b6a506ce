package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes a debounced click on the invite guest row to inviteGuest, so a double tap cannot start
 * two invite screens.
 */
class OPTopicSettingActivity$$ViewBinder$2 extends DebouncingOnClickListener {
  final OPTopicSettingActivity$$ViewBinder binder;
  final OPTopicSettingActivity target;

  OPTopicSettingActivity$$ViewBinder$2(OPTopicSettingActivity$$ViewBinder binder, OPTopicSettingActivity target)
  {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view)
  {
    this.target.inviteGuest();
  }
}
