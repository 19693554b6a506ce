/*
 * Connects OPUserIntroSettingActivity's toolbar and intro input to the views in its layout, and
 * sends taps on the right toolbar button to submit through a debouncing listener; unbind clears
 * both view fields.
 */
package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;

public class OPUserIntroSettingActivity$$ViewBinder<T extends OPUserIntroSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.introEt = finder.castView(finder.findRequiredView(source, R.id.intro_et, "field 'introEt'"), R.id.intro_et, "field 'introEt'");
    // The button has no field of its own; the view is looked up only to attach the click handler
    // to it.
    view = finder.findRequiredView(source, R.id.right_toolbar_btn, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.introEt = null;
  }
}
