/*
 * Connects the event list and the notification area in the fragment's root view to
 * OPTopicEventsFragment, and routes clicks on either to its clickEventsLL method. bind looks up
 * each view by id in source, stores the list and spectator count views in the target's fields, and
 * attaches debouncing click listeners. unbind clears both fields again.
 */
package com.eldatia.open.presentation.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;

public class OPTopicEventsFragment$$ViewBinder<T extends com.eldatia.open.presentation.fragment.OPTopicEventsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.events_rv, "field 'eventsRv' and method 'clickEventsLL'");
    target.eventsRv = finder.castView(view, R.id.events_rv, "field 'eventsRv'");
    // The same view object serves as the eventsRv field and as the click source, so a click on the
    // list opens the events wall.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEventsLL();
      }
    });
    target.spectatorAmountTv = finder.castView(finder.findRequiredView(source, R.id.amount_of_spectator_tv, "field 'spectatorAmountTv'"), R.id.amount_of_spectator_tv, "field 'spectatorAmountTv'");
    view = finder.findRequiredView(source, R.id.notification_view, "method 'clickEventsLL'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEventsLL();
      }
    });
  }

  /**
   * Only the two fields are cleared. The click listeners stay on the views, which still hold a
   * reference to the target.
   */
  @Override public void unbind(T target) {
    target.eventsRv = null;
    target.spectatorAmountTv = null;
  }
}
