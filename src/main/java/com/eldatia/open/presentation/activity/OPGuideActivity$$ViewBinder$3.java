package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * WeChat button handler; it calls the shared onClick, which switches on the view id.
 */
class OPGuideActivity$$ViewBinder$3 extends DebouncingOnClickListener {
  final OPGuideActivity$$ViewBinder binder;

  final OPGuideActivity target;

  OPGuideActivity$$ViewBinder$3(OPGuideActivity$$ViewBinder binder, OPGuideActivity target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onClick(view);
  }
}
