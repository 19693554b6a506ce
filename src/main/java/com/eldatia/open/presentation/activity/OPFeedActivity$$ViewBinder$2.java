package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OPFeedActivity$$ViewBinder$2 extends DebouncingOnClickListener {
  final OPFeedActivity$$ViewBinder binder;

  final OPFeedActivity target;

  OPFeedActivity$$ViewBinder$2(OPFeedActivity$$ViewBinder binder, OPFeedActivity target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View v) {
    target.toProfileView();
  }
}
