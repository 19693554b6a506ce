package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the Weibo entry. The debouncing base drops rapid repeat clicks before doClick
 * starts another Weibo share.
 */
class OPShareActivity$$ViewBinder$3 extends DebouncingOnClickListener {
  final OPShareActivity$$ViewBinder binder;

  final OPShareActivity target;

  OPShareActivity$$ViewBinder$3(OPShareActivity$$ViewBinder binder,
      OPShareActivity target) {
    super();
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(
    View view
  ) {
    target.shareWithWeibo();
  }
}
