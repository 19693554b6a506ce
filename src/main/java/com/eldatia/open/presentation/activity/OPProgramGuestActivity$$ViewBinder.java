/*
 * Connects the guest screen's toolbar and guest list to the activity's fields in bind, failing if
 * either id is missing from the layout, and sets both fields back to null in unbind.
 */
package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.eldatia.open.R;

public class OPProgramGuestActivity$$ViewBinder<T extends com.eldatia.open.presentation.activity.OPProgramGuestActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.guest_rv, "field 'guestRv'");
    target.guestRv = finder.castView(view, R.id.guest_rv, "field 'guestRv'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.guestRv = null;
  }
}
