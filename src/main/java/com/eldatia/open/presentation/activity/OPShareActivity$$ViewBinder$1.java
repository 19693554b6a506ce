package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the cancel button. The debouncing base drops rapid repeat clicks before they
 * reach doClick, which closes the share screen.
 */
class OPShareActivity$$ViewBinder$1 extends DebouncingOnClickListener {
  final OPShareActivity$$ViewBinder binder;

  final OPShareActivity target;

  OPShareActivity$$ViewBinder$1(OPShareActivity$$ViewBinder binder, OPShareActivity target) {
    super();
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(
    View view
  ) {
    target.cancel();
  }
}
