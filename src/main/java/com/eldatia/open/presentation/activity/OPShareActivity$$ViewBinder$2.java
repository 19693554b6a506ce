package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the gallery button. The debouncing base drops rapid repeat clicks, so the
 * screenshot is saved only once per tap.
 */
class OPShareActivity$$ViewBinder$2 extends DebouncingOnClickListener {
  final OPShareActivity$$ViewBinder binder;

  final OPShareActivity target;

  OPShareActivity$$ViewBinder$2(OPShareActivity$$ViewBinder binder,
      OPShareActivity target) {
    super();
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(
    View view
  ) {
    target.saveToGallery();
  }
}
