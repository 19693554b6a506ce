/*
 * Binds the two annotated fields of OPApplyManagerActivity from its inflated layout.
 */
package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.eldatia.open.R;

/**
 * Binder that fills the toolbar and applicant list fields from the layout.
 */
public class OPApplyManagerActivity$$ViewBinder<T extends OPApplyManagerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Both lookups are required, so a layout without either id fails here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.apply_guest_rv, "field 'applyGuestRv'");
    target.applyGuestRv = finder.castView(view, R.id.apply_guest_rv, "field 'applyGuestRv'");
  }

  /**
   * Clears the fields so the views can be released after the activity unbinds.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.applyGuestRv = null;
  }
}
