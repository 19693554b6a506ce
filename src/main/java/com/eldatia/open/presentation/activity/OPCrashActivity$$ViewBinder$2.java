package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the ignore button; the debouncing base drops repeated taps that arrive close
 * together.
 */
class OPCrashActivity$$ViewBinder$2 extends DebouncingOnClickListener {
  final OPCrashActivity$$ViewBinder binder;

  final OPCrashActivity target;

  OPCrashActivity$$ViewBinder$2(OPCrashActivity$$ViewBinder binder, OPCrashActivity target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.exit();
  }
}
