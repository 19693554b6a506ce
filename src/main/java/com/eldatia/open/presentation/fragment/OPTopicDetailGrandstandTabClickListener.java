/*
 * Debounced click listener for the grandstand tab. It passes the clicked view to the fragment's
 * clickTab, which matches the grandstand id and selects page 1.
 */
package com.eldatia.open.presentation.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OPTopicDetailGrandstandTabClickListener extends DebouncingOnClickListener {
  final OPTopicDetailFragment$$ViewBinder binder;
  final OPTopicDetailFragment fragment;

  OPTopicDetailGrandstandTabClickListener(OPTopicDetailFragment$$ViewBinder binder, OPTopicDetailFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.clickTab(view);
  }
}
