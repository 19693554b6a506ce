/*
 * Binds the contact friends screen's list, toolbar, right-hand commit button, empty-state stub and
 * prompt text into the target's fields, and wires the commit button's click to target.commit().
 * unbind nulls the same five fields but does not remove the click listener from the button view.
 */
package com.eldatia.open.presentation.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;

public class OPContactFriendsActivity$$ViewBinder<T extends OPContactFriendsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contact_friends_rv, "field 'contactFriendsRv'");
    target.contactFriendsRv = finder.castView(view, R.id.contact_friends_rv, "field 'contactFriendsRv'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The right toolbar view is both stored as commitBtn and given the click handler; the
    // debouncing listener ignores rapid repeat taps.
    view = finder.findRequiredView(source, R.id.right_toolbar_btn, "field 'commitBtn' and method 'commit'");
    target.commitBtn = finder.castView(view, R.id.right_toolbar_btn, "field 'commitBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
    // The stub stays uninflated until the activity shows the empty state.
    view = finder.findRequiredView(source, R.id.empty_vs, "field 'emptyVs'");
    target.emptyVs = finder.castView(view, R.id.empty_vs, "field 'emptyVs'");
    view = finder.findRequiredView(source, R.id.prompt_tv, "field 'tipTv'");
    target.tipTv = finder.castView(view, R.id.prompt_tv, "field 'tipTv'");
  }

  @Override public void unbind(T target) {
    target.contactFriendsRv = null;
    target.toolbar = null;
    target.commitBtn = null;
    target.emptyVs = null;
    target.tipTv = null;
  }
}
