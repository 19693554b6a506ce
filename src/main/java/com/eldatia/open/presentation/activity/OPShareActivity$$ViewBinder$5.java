package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the WeChat Moments entry. The debouncing base drops rapid repeat clicks before
 * doClick starts another Moments share.
 */
class OPShareActivity$$ViewBinder$5 extends DebouncingOnClickListener {
  final OPShareActivity$$ViewBinder binder;

  final OPShareActivity target;

  OPShareActivity$$ViewBinder$5(OPShareActivity$$ViewBinder binder,
      OPShareActivity target) {
    super();
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(
    View view
  ) {
    target.shareWithWechatFriends();
  }
}
