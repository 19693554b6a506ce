/*
 * Attaches the alias screen's views and click handler to an OPTopicSetAliasActivity. bind looks up
 * the toolbar and alias input in the source and stores them in the target's fields, then wires the
 * right toolbar button to submit through a debouncing listener; unbind clears both fields.
 */
package com.eldatia.open.presentation.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eldatia.open.R;

public class OPTopicSetAliasActivity$$ViewBinder<T extends com.eldatia.open.presentation.activity.OPTopicSetAliasActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.alias_et, "field 'aliasEt'");
    target.aliasEt = finder.castView(view, R.id.alias_et, "field 'aliasEt'");
    // The button is looked up only to attach its listener, and no field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.right_toolbar_btn, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.aliasEt = null;
  }
}
