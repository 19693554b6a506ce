/*
 * Attaches the toolbar and alias field of OPTopicModifyAliasActivity and sends
 * right-toolbar-button clicks to its submit method through a debouncing listener.
 */
package com.eldatia.open.presentation.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;

public class OPTopicModifyAliasActivity$$ViewBinder<T extends OPTopicModifyAliasActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.alias_et, "field 'aliasEt'");
    target.aliasEt = finder.castView(view, R.id.alias_et, "field 'aliasEt'");
    // The save button has no field, only a listener, so unbind leaves it alone.
    view = finder.findRequiredView(source, R.id.right_toolbar_btn, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.submit();
      }
    });
  }

  /**
   * Clears the two view fields; the listener stays attached to its view.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.aliasEt = null;
  }
}
