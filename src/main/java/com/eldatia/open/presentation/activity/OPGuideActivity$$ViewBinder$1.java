package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Skip handler; the debouncing base drops rapid repeat taps.
 */
class OPGuideActivity$$ViewBinder$1 extends DebouncingOnClickListener {
  final OPGuideActivity$$ViewBinder binder;

  final OPGuideActivity target;

  OPGuideActivity$$ViewBinder$1(OPGuideActivity$$ViewBinder binder, OPGuideActivity target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.skip();
  }
}
