package com.eldatia.open.presentation.fragment.dialogFragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the exit button. Repeated taps in quick succession are dropped after the
 * first, so exit() runs once.
 */
class OPAchievementDialogFragment$$ViewBinder$1 extends DebouncingOnClickListener {
  final OPAchievementDialogFragment$$ViewBinder binder;

  final OPAchievementDialogFragment target;

  OPAchievementDialogFragment$$ViewBinder$1(OPAchievementDialogFragment$$ViewBinder binder, OPAchievementDialogFragment target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.exit();
  }
}
