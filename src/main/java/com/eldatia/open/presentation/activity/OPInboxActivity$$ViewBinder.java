/*
 * Wires OPInboxActivity's views for ButterKnife. bind finds each required view by id and casts it
 * into the matching field. For the two tab labels and the chat button, it also attaches a
 * debouncing click listener that calls selectNotification, selectChat or chatWithGM. Each lookup's
 * description string names what needed the view, for the error raised when the id is absent.
 */
package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;

public class OPInboxActivity$$ViewBinder<T extends OPInboxActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.inbox_vp, "field 'inboxVp'");
    target.inboxVp = finder.castView(view, R.id.inbox_vp, "field 'inboxVp'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // One lookup serves both the field and the click listener, so the same view object receives
    // both.
    view = finder.findRequiredView(source, R.id.notification_tv, "field 'notificationTv' and method 'selectNotification'");
    target.notificationTv = finder.castView(view, R.id.notification_tv, "field 'notificationTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectNotification();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_tv, "field 'chatTv' and method 'selectChat'");
    target.chatTv = finder.castView(view, R.id.chat_tv, "field 'chatTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectChat();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_btn, "field 'chatBtn' and method 'chatWithGM'");
    target.chatBtn = finder.castView(view, R.id.chat_btn, "field 'chatBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chatWithGM();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_layout, "field 'chatLayout'");
    target.chatLayout = finder.castView(view, R.id.chat_layout, "field 'chatLayout'");
  }

  @Override
  public void unbind(T target) {
    // All six fields are nulled, while the click listeners stay attached to their views.
    target.inboxVp = null;
    target.toolbar = null;
    target.notificationTv = null;
    target.chatTv = null;
    target.chatBtn = null;
    target.chatLayout = null;
  }
}
