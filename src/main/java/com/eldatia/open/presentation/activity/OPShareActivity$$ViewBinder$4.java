package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the WeChat chat entry. The debouncing base drops rapid repeat clicks before
 * doClick starts another WeChat share.
 */
class OPShareActivity$$ViewBinder$4 extends DebouncingOnClickListener {
  final OPShareActivity$$ViewBinder binder;

  final OPShareActivity target;

  OPShareActivity$$ViewBinder$4(OPShareActivity$$ViewBinder binder,
      OPShareActivity target) {
    super();
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(
    View view
  ) {
    target.shareWithWechat();
  }
}
