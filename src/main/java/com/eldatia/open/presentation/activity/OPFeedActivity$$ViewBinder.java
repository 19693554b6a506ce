/*
 * Connects OPFeedActivity to its layout for ButterKnife. bind finds four views by id and assigns
 * them directly to the activity's fields, so those fields cannot be private. It also attaches
 * debouncing click listeners that call five handler methods, including scrolling to the top when
 * the toolbar is tapped. unbind nulls the four fields but leaves the listeners on the views.
 */
package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;

public class OPFeedActivity$$ViewBinder<T extends OPFeedActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the layout; the text names the member for that
    // error message.
    view = finder.findRequiredView(source, R.id.feed_rv, "field 'mFeedRv'");
    target.mFeedRv = finder.castView(view, R.id.feed_rv, "field 'mFeedRv'");
    view = finder.findRequiredView(source, R.id.badge_view, "field 'badgeView'");
    target.badgeView = finder.castView(view, R.id.badge_view, "field 'badgeView'");
    view = finder.findRequiredView(source, R.id.inbox_layout, "field 'inboxLayout'");
    target.inboxLayout = finder.castView(view, R.id.inbox_layout, "field 'inboxLayout'");
    // invite_tv is both a field and a click target, so one lookup serves both and its description
    // names both.
    view = finder.findRequiredView(source, R.id.invite_tv, "field 'inviteTv' and method 'toInvitationView'");
    target.inviteTv = finder.castView(view, R.id.invite_tv, "field 'inviteTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toInvitationView();
      }
    });
    // Buttons without a field are looked up only to receive listeners.
    view = finder.findRequiredView(source, R.id.profile_btn, "method 'toProfileView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toProfileView();
      }
    });
    view = finder.findRequiredView(source, R.id.search_btn, "method 'toSearchView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSearchView();
      }
    });
    view = finder.findRequiredView(source, R.id.inbox_btn, "method 'toInboxView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toInboxView();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "method 'smoothToTop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.smoothToTop();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mFeedRv = null;
    target.badgeView = null;
    target.inboxLayout = null;
    target.inviteTv = null;
  }
}
