/*
 * Binds the toolbar, search box, seat counter, search result list and selected-guest strip into an
 * OPInviteGuestActivity, and routes a debounced click on right_toolbar_btn to inviteGuest. The
 * button must exist in the activity's layout even though the binder keeps no reference to it.
 * unbind clears the five view fields but leaves the listener set.
 */
package com.eldatia.open.presentation.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;
import com.eldatia.open.presentation.widget.OPExRefreshView;

public class OPInviteGuestActivity$$ViewBinder<T extends OPInviteGuestActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.search_content_et, "field 'searchContentEt'");
    target.searchContentEt = finder.castView(view, R.id.search_content_et, "field 'searchContentEt'");
    view = finder.findRequiredView(source, R.id.left_place_tv, "field 'leftPlaceTv'");
    target.leftPlaceTv = finder.castView(view, R.id.left_place_tv, "field 'leftPlaceTv'");
    // castView converts to the field's declared type, OPExRefreshView, so the view under user_rv
    // in the layout must be of that type.
    view = finder.findRequiredView(source, R.id.user_rv, "field 'userRv'");
    target.userRv = finder.castView(view, R.id.user_rv, "field 'userRv'");
    view = finder.findRequiredView(source, R.id.candidate_guest_rv, "field 'candidateGuestRv'");
    target.candidateGuestRv = finder.castView(view, R.id.candidate_guest_rv, "field 'candidateGuestRv'");
    view = finder.findRequiredView(source, R.id.right_toolbar_btn, "method 'inviteGuest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.inviteGuest();
      }
    });
  }

  /**
   * The listener on the toolbar button survives unbind; only the fields are cleared.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.searchContentEt = null;
    target.leftPlaceTv = null;
    target.userRv = null;
    target.candidateGuestRv = null;
  }
}
