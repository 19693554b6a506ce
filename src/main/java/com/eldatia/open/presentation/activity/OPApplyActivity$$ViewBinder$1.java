package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OPApplyActivity$$ViewBinder$1 extends DebouncingOnClickListener {
  final OPApplyActivity$$ViewBinder binder;

  final OPApplyActivity target;

  OPApplyActivity$$ViewBinder$1(OPApplyActivity$$ViewBinder binder, OPApplyActivity target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View v) {
    target.submit();
  }
}
