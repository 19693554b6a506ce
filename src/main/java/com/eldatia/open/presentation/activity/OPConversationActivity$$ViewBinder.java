/*
 * Binds the conversation screen's toolbar and settings button into the target's fields and routes
 * the button's taps through a debouncing listener to target.setting(); unbind nulls both fields.
 */
package com.eldatia.open.presentation.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;
import com.eldatia.open.presentation.widget.OPIconButton;

public class OPConversationActivity$$ViewBinder<T extends OPConversationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The settings button must be in the layout even for users who never see it, because
    // findRequiredView throws when the id is missing.
    view = finder.findRequiredView(source, R.id.setting_btn, "field 'menuBtn' and method 'setting'");
    target.menuBtn = finder.castView(view, R.id.setting_btn, "field 'menuBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.menuBtn = null;
  }
}
