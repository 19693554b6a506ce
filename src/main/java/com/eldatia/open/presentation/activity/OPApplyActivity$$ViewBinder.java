/*
 * Binds OPApplyActivity's views for ButterKnife. bind looks up the toolbar and the reason field by
 * id and stores them in the activity's package-visible fields. It then wires the right toolbar
 * button to submit through a debouncing listener. unbind clears both fields but leaves the
 * listener on the button.
 */
package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;

public class OPApplyActivity$$ViewBinder<T extends OPApplyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.apply_content_et, "field 'applyContentEt'");
    target.applyContentEt = finder.castView(view, R.id.apply_content_et, "field 'applyContentEt'");
    // The button has no field and is looked up only to attach the click handler.
    view = finder.findRequiredView(source, R.id.right_toolbar_btn, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.applyContentEt = null;
  }
}
